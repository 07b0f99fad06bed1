// Stand-in for net.minecraft.world.damagesource.DamageSource.
package net.minecraft.world.damagesource;

import io.github.manasmods.tensura.ability.magic.Element;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;

public class DamageSource {
    private final Holder<DamageType> type;
    private final Entity causingEntity;
    private final Entity directEntity;
    // State that Tensura attaches to damage sources through a mixin.
    private Element element;
    private boolean dodgeBypass;
    private String customMessage;
    private double barrierBypassLevel;

    public DamageSource(Holder<DamageType> type, Entity directEntity, Entity causingEntity) {
        this.type = type;
        this.directEntity = directEntity;
        this.causingEntity = causingEntity;
    }

    public DamageSource(Holder<DamageType> type, Entity entity) {
        this(type, entity, entity);
    }

    public DamageSource(Holder<DamageType> type) {
        this(type, null, null);
    }

    public Entity getEntity() {
        return causingEntity;
    }

    public boolean is(TagKey<DamageType> tag) {
        return type.is(tag);
    }

    public boolean is(ResourceKey<DamageType> key) {
        return type.is(key);
    }

    public DamageSource tensura$setElement(Element element) {
        this.element = element;
        return this;
    }

    public DamageSource tensura$setDodgeBypass() {
        this.dodgeBypass = true;
        return this;
    }

    public DamageSource tensura$setCustomMessage(String message) {
        this.customMessage = message;
        return this;
    }

    public double tensura$getBarrierBypassLevel() {
        return barrierBypassLevel;
    }
}
