/*
 * Defines a template gacha character whose single punch attack is declared as a misc animation and
 * offered to the attack selector. The animation array goes to the superclass constructor,
 * getPossibleAttackOptions returns the raw option list, and a weighted list is stored through
 * setAttackOptions and read back by getAvailableAttackOptions. Movement is animated by a walk
 * controller registered after the superclass controllers, and crossing an EP threshold grants an
 * extra skill.
 */
package com.quateto.entity;

import com.quateto.entity.misc.AttackSelector;
import com.quateto.entity.misc.ExtendedSkillUtils;

import io.github.manasmods.tensura.registry.skill.CommonSkills;

import java.util.List;

import net.minecraft.util.random.SimpleWeightedRandomList;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.PlayState;
import software.bernie.geckolib.constant.DefaultAnimations;
import software.bernie.geckolib.util.GeckoLibUtil;

public class TemplateEntity extends GachaCharacterEntity implements AttackSelector<TemplateEntity> {

    // Animation Info
    public static final RegisterableAnim PUNCH_ATTACK = RegisterableAnim.simple("attack.punch", 4 * 10);
    /**
     * Every misc animation of this entity reaches the superclass constructor through this array.
     */
    public static final RegisterableAnim[] miscAnims = {PUNCH_ATTACK};

    // Attack options list.
    public static final List<AttackOption<TemplateEntity>> RAW_ATTACK_OPTIONS_LIST = List.of(
            new AttackOption<>(PUNCH_ATTACK.animationName, 0.00, 5, e -> e.distanceTo(e.getTarget()) < 6)
    );

    public static final HeroTier heroTier = HeroTier.S_CLASS;

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    protected TemplateEntity(EntityType<TemplateEntity> entityType, Level level) {
        super(entityType, level, miscAnims);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return GachaCharacterEntity.createGachaMobAttributes(heroTier).add(Attributes.MOVEMENT_SPEED, 0.25D);
    }

    @Override
    public HeroTier getTier() {
        return heroTier;
    }

    @Override
    public void unlockSkills(double currentEP) {
        super.unlockSkills(currentEP);
        // Strictly greater than: at exactly 10000 EP self-regeneration is not granted, at 10001 it
        // is, after whatever the superclass unlocked.
        if (currentEP > 10000) {
            ExtendedSkillUtils.grantSkill(this, CommonSkills.SELF_REGENERATION.get());
        }
    }

    @Override
    public void processAnimationTicks(int currentAnimationTicks, String currentMiscAnimation) {
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }

    /**
     * Built once per entity as a field. It yields to triggered misc animations, plays RUN when
     * moving while angry and WALK when moving otherwise, and stops when standing still.
     */
    AnimationController<TemplateEntity> walkController = new AnimationController<>(this, "walkController", 4, (state) -> {
        if (state.getAnimatable().miscAnimationController.isPlayingTriggeredAnimation()) {
            return PlayState.STOP;
        }
        if (state.isMoving()) {
            if (state.getAnimatable().isAngry()) {
                return state.setAndContinue(DefaultAnimations.RUN);
            }
            return state.setAndContinue(DefaultAnimations.WALK);
        }

        return PlayState.STOP;
    });

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllerRegistrar) {
        // Superclass controllers are added first, then the walk controller.
        super.registerControllers(controllerRegistrar);
        controllerRegistrar.add(walkController);
    }

    /**
     * Stays null until setAttackOptions stores the weighted list.
     */
    private SimpleWeightedRandomList<AttackOption<TemplateEntity>> attackOptions;

    @Override
    public List<AttackOption<TemplateEntity>> getPossibleAttackOptions() {
        return RAW_ATTACK_OPTIONS_LIST;
    }

    @Override
    public void refreshAttackOptions(double currentEP) {
        AttackSelector.super.refreshAttackOptions(currentEP);
    }

    @Override
    public void setAttackOptions(SimpleWeightedRandomList<AttackOption<TemplateEntity>> options) {
        this.attackOptions = options;
    }

    @Override
    public SimpleWeightedRandomList<AttackOption<TemplateEntity>> getAvailableAttackOptions() {
        return attackOptions;
    }
}
