// Stand-in for io.github.manasmods.manascore.network.api.util.NetworkUtils (SKELETON: not yet written).
package io.github.manasmods.manascore.network.api.util;

public class NetworkUtils {
}
