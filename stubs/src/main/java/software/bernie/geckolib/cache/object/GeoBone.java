// Stand-in for software.bernie.geckolib.cache.object.GeoBone (SKELETON: not yet written).
package software.bernie.geckolib.cache.object;

public class GeoBone {
}
