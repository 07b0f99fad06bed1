// Stand-in for software.bernie.geckolib.renderer.GeoEntityRenderer (SKELETON: not yet written).
package software.bernie.geckolib.renderer;

public class GeoEntityRenderer<T0> {
}
