// Stand-in for net.tslat.smartbrainlib.api.core.SmartBrainProvider (SKELETON: not yet written).
package net.tslat.smartbrainlib.api.core;

public class SmartBrainProvider<T0> {
}
