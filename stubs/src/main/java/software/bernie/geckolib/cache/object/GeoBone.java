// Stand-in for software.bernie.geckolib.cache.object.GeoBone.
package software.bernie.geckolib.cache.object;

public class GeoBone {
    private final String name;
    private boolean hidden;
    private float rotX;
    private float rotY;
    private float scaleX = 1;
    private float scaleY = 1;
    private float scaleZ = 1;

    public GeoBone(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    /**
     * These setters only store; unlike GeckoLib's GeoBone there are no getters, so set values are
     * never read.
     */
    public void setRotX(float rotX) {
        this.rotX = rotX;
    }

    public void setRotY(float rotY) {
        this.rotY = rotY;
    }

    public void setScaleX(float scaleX) {
        this.scaleX = scaleX;
    }

    public void setScaleY(float scaleY) {
        this.scaleY = scaleY;
    }

    public void setScaleZ(float scaleZ) {
        this.scaleZ = scaleZ;
    }
}
