// Stand-in for software.bernie.geckolib.cache.object.BakedGeoModel.
package software.bernie.geckolib.cache.object;

import java.util.List;

/**
 * No properties component here, unlike GeckoLib's BakedGeoModel.
 */
public record BakedGeoModel(List<GeoBone> topLevelBones) {
}
