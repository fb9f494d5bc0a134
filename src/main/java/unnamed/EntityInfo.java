package unnamed;

import java.util.Hashtable;

/**
 * What one farm thing id is: its name, category (1 field animal, 2 poultry, 3 pond animal,
 * 4 roaming animal, 0 none), icon and hours to grow. Known ids are kept in a table; an id not
 * described yet gets the default for its range (animals 50..56).
 */
public final class EntityInfo {

    private static final Hashtable table = new Hashtable();
    private static final String[] animalNames = new String[]{"Lợn", "Gà", "Vịt", "Chó", "Cá", "Ngỗng", "Bò"};
    private static final byte[] animalCategories = new byte[]{1, 2, 2, 4, 3, 2, 1};

    public int id;
    public String name;
    public byte category;
    public short iconId;
    public short growHours = 1;

    /** The description of this id, made from its range the first time it is asked for. */
    public static EntityInfo get(int id) {
        // The first request creates and stores the entry, so later calls return the same object.
        EntityInfo info = (EntityInfo) table.get(new Integer(id));
        if (info == null) {
            info = new EntityInfo();
            info.id = id;
            info.iconId = (short) id;
            // Only ids 50..56 index the name and category tables: 53 takes the fourth entries,
            // category 4. Other ids get their number as name and category 0.
            if (id >= 50 && id <= 56) {
                info.name = animalNames[id - 50];
                info.category = animalCategories[id - 50];
            } else {
                info.name = String.valueOf(id);
            }
            put(info);
        }
        return info;
    }

    /** Stores a description the server sent, replacing the default. */
    public static void put(EntityInfo info) {
        // A later put for the same id replaces the earlier entry, the default included.
        table.put(new Integer(info.id), info);
    }
}
