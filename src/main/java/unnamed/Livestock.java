package unnamed;

/**
 * An animal that lives on land (field animals and poultry); selectedItemId is the feed chosen for
 * them in the auto-farm menu (-1 none); a -5 map object marks it.
 */
public abstract class Livestock extends Monster {

    /**
     * This is static, so one choice is shared by every Livestock.
     */
    public static int selectedItemId = -1;

    public Livestock(int index, byte kind) {
        super(index, kind);
    }
}
