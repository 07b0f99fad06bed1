// Stand-in for software.bernie.geckolib.cache.object.BakedGeoModel (SKELETON: not yet written).
package software.bernie.geckolib.cache.object;

public class BakedGeoModel {
}
