// Stand-in for software.bernie.geckolib.model.GeoModel (SKELETON: not yet written).
package software.bernie.geckolib.model;

public class GeoModel<T0> {
}
