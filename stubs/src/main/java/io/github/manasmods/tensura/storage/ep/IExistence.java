// Stand-in for io.github.manasmods.tensura.storage.ep.IExistence.
package io.github.manasmods.tensura.storage.ep;

import io.github.manasmods.manascore.skill.api.ManasSkill;
import io.github.manasmods.tensura.storage.Alignment;
import java.util.UUID;

public interface IExistence {
    double getEP();

    double getMagicule();

    void setMagicule(double magicule);

    double getAura();

    void setAura(double aura);

    void setSpiritualHealth(double spiritualHealth);

    void setGainedEP(double gainedEP);

    void setPermanentOwner(UUID owner);

    void setAlignment(Alignment alignment);

    boolean isTrueDemonLord();

    void setTrueDemonLord(boolean trueDemonLord);

    int getSummonedSecond();

    void setSummonedSecond(int seconds);

    void setSummoner(UUID summoner);

    void setSummonedAbility(ManasSkill ability, int mode);

    void markDirty();
}
