/*
 * Moves a character that can fly toward the entity returned by method_35057, switching between
 * ground navigation at walkingSpeed and a built flight path at flyingSpeed. method_6268 does the
 * work each call, but it only replans when the timeToRecalcPath countdown runs out. method_6269
 * zeroes that countdown, and method_6270 may clear the flying flag. The entity's setFLying flag is
 * shared state, and it decides which branch the next replan takes.
 */
package com.quateto.entity.misc;

import com.quateto.entity.FlyingGachaCharacterEntity;

import io.github.manasmods.manascore.skill.api.ManasSkill;
import io.github.manasmods.tensura.ability.SkillUtils;
import io.github.manasmods.tensura.registry.skill.ExtraSkills;

import net.minecraft.class_11;
import net.minecraft.class_1308;
import net.minecraft.class_1350;
import net.minecraft.class_1407;
import net.minecraft.class_2338;
import net.minecraft.class_5132;
import net.minecraft.class_5134;

public class MaybeFlyFollowOwnerGoal extends class_1350 {
    protected final FlyingGachaCharacterEntity entity;
    /**
     * Counts down the calls left before the next path decision in method_6268.
     */
    private int timeToRecalcPath;
    final double walkingSpeed;
    final double flyingSpeed;
    /**
     * When true, taking off needs the GRAVITY_MANIPULATION extra skill; when false, taking off has
     * no skill check.
     */
    final boolean requiresGravManipulation;

    public MaybeFlyFollowOwnerGoal(FlyingGachaCharacterEntity entity, double walkingSpeed, double flyingSpeed, float startDistance, float stopDistance, boolean gravityManipulation) {
        super(entity, walkingSpeed, startDistance, stopDistance);
        this.entity = entity;
        this.walkingSpeed = walkingSpeed;
        this.flyingSpeed = flyingSpeed;
        this.requiresGravManipulation = gravityManipulation;
    }

    public boolean method_6264() {
        return (!this.entity.method_6113()) && (!this.entity.method_24345()) && super.method_6264() && !this.entity.isPlayingMiscAnimation();
    }

    /**
     * Uses the same extra checks as method_6264, so a running goal ends once either entity flag is
     * set or a misc animation starts.
     */
    public boolean method_6266() {
        return (!this.entity.method_6113()) && (!this.entity.method_24345()) && (super.method_6266()) && !this.entity.isPlayingMiscAnimation();
    }

    public void method_6269() {
        super.method_6269();
        // With the counter at zero, the first method_6268 call decrements it to -1 and replans at
        // once.
        this.timeToRecalcPath = 0;
    }

    /**
     * Builds a new class_1407 for the entity's level on every call, rather than reusing the
     * entity's own navigation, and asks it for a path to targetPos with argument 4.
     */
    private class_11 getFlightPath(class_2338 targetPos) {
        return new class_1407(this.entity, this.entity.method_37908()).method_6348(targetPos, 4);
    }


    /**
     * Static builder that starts from class_1308 defaults and sets field_23720 to 0.6; it does not
     * touch any goal state.
     */
    public static class_5132.class_5133 createAttributes() {
        return class_1308.method_26828().method_26868(class_5134.field_23720, 0.6);
    }
    @Override
    public void method_6270() {
        super.method_6270();
        // Flying is cleared only when the block at the entity's position fails method_26215;
        // otherwise the flag stays set.
        if (!this.entity.method_37908().method_8320(this.entity.method_23312()).method_26215()) {
            this.entity.setFLying(false);
        }
    }

    @SuppressWarnings("VectorUsage")
    public void method_6268() {
        if (this.entity.method_35057() == null) {
            return;
        }
        // When method_60714 is true, the look control is skipped and the replan takes the branch
        // below.
        boolean unableToMove = this.entity.method_60714();
        if (!unableToMove)
            this.entity.method_5988().method_6226(this.entity.method_35057(), 10.0F, this.entity.method_5978());
        class_2338 targetPos = this.entity.method_35057().method_23312();
        this.entity.method_38785();
        if (--this.timeToRecalcPath <= 0) {
            this.timeToRecalcPath = this.method_38847(10);
            if (unableToMove) {
                if (this.entity.isFlying())
                    this.entity.method_5859(targetPos.method_10263(), targetPos.method_10264(), targetPos.method_10260());
                else
                    this.entity.method_60713();
            } else {
                // Returns before any navigation change when the level's field_9236 flag is set.
                if (this.entity.method_37908().field_9236) return;
                if (this.entity.isFlying()) {
                    class_2338 currentPos = this.entity.method_23312();
                    // Lands only if neither the owner's nor the entity's position passes isInAir
                    // with 4; if either one does, it keeps following a flight path.
                    if (!this.entity.isInAir(targetPos, 4) && !this.entity.isInAir(currentPos, 4)) {
                        this.entity.setFLying(false);
                        this.entity.method_5942().method_6335(this.entity.method_35057(), this.walkingSpeed);
                    } else {
                        this.entity.method_5942().method_6334(this.getFlightPath(targetPos), this.flyingSpeed);
                    }
                } else if (!this.requiresGravManipulation || SkillUtils.hasSkill(this.entity, (ManasSkill) ExtraSkills.GRAVITY_MANIPULATION.get())) {
                    // Take off only when the owner is airborne and more than 5 blocks away
                    if (this.entity.isInAir(targetPos, 4) && targetPos.method_46558().method_1025(this.entity.method_19538()) > 25) {
                        // method_1025 gives a squared distance, so an owner 6 blocks away gives 36
                        // and the entity takes off, while 4 blocks away gives 16 and it walks.
                        this.entity.setFLying(true);
                        this.entity.method_5942().method_6334(this.getFlightPath(targetPos), this.flyingSpeed);
                    } else {
                        this.entity.method_5942().method_6335(this.entity.method_35057(), this.walkingSpeed);
                    }
                } else {
                    // Reached when the skill is required but missing, so the entity can only walk.
                    this.entity.method_5942().method_6335(this.entity.method_35057(), this.walkingSpeed);
                }
            }
        }
    }
}
