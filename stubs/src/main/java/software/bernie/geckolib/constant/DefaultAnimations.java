// Stand-in for software.bernie.geckolib.constant.DefaultAnimations (SKELETON: not yet written).
package software.bernie.geckolib.constant;

public class DefaultAnimations {
}
