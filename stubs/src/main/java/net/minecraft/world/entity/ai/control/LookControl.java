// Stand-in for net.minecraft.world.entity.ai.control.LookControl.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

public class LookControl {
    protected final Mob mob;
    protected double wantedX;
    protected double wantedY;
    protected double wantedZ;
    protected boolean lookAtCooldown;

    public LookControl(Mob mob) {
        this.mob = mob;
    }

    /**
     * Both rotation limits are ignored; the game stores them for turning.
     */
    public void setLookAt(Entity entity, float yMaxRotSpeed, float xMaxRotAngle) {
        this.wantedX = entity.getX();
        this.wantedY = entity.getEyeY();
        this.wantedZ = entity.getZ();
        this.lookAtCooldown = true;
    }
}
