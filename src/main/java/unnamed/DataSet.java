package unnamed;

import java.util.Vector;

/**
 * The item menu of one animal: a title, the animal and its entries (DataEntry).
 */
public final class DataSet {

    public String title;
    public Monster target;
    /**
     * Starts empty; DataEntry choices are added after the set is made.
     */
    public Vector entries = new Vector();

    DataSet(String title, Monster target) {
        this.title = title;
        this.target = target;
    }
}
