// Stand-in for io.github.manasmods.tensura.ability.battlewill.Battlewill.
package io.github.manasmods.tensura.ability.battlewill;

import io.github.manasmods.tensura.ability.TensuraSkill;

public class Battlewill extends TensuraSkill {
}
