// Stand-in for software.bernie.geckolib.constant.dataticket.DataTicket.
package software.bernie.geckolib.constant.dataticket;

/**
 * Compares by identity here, where GeckoLib's DataTicket compares id and type.
 */
public class DataTicket<D> {
    private final String id;
    private final Class<? extends D> objectType;

    public DataTicket(String id, Class<? extends D> objectType) {
        this.id = id;
        this.objectType = objectType;
    }

    public String id() {
        return id;
    }

    public Class<? extends D> objectType() {
        return objectType;
    }
}
