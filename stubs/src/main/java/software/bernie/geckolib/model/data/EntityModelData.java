// Stand-in for software.bernie.geckolib.model.data.EntityModelData (SKELETON: not yet written).
package software.bernie.geckolib.model.data;

public class EntityModelData {
}
