// Stand-in for software.bernie.geckolib.constant.DataTickets (SKELETON: not yet written).
package software.bernie.geckolib.constant;

public class DataTickets {
}
