package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

/**
 * Item pictures and names the server sends, kept by item id until the game is reset: -51 brings
 * count entries of (short id, short length, image bytes), -50 one name for an id. The shop and
 * the reward lists show them.
 */
public final class ResourceStore {
    public static ResourceStore instance = new ResourceStore();
    private final Hashtable icons = new Hashtable();
    private final Hashtable names = new Hashtable();

    public final void clear() {
        icons.clear();
        names.clear();
    }

    /**
     * A short or bad payload ends reading, but icons read before it stay. A negative count loads
     * nothing.
     */
    public final void load(byte[] data, byte count) {
        try {
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
            for (int i = 0; i < count; i++) {
                short id = in.readShort();
                byte[] image = new byte[in.readShort()];
                in.readFully(image);
                // Keyed by the id as an Integer, so icon(int) finds it; a later entry with the
                // same id replaces the earlier one.
                icons.put(new Integer(id), GameUtils.createImage(image));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void load(String name, byte id) {
        // The id is a byte here, so names are kept only for ids -128 to 127.
        names.put(new Integer(id), name);
    }

    /** The picture of an item, or null when none was sent. */
    public final Image icon(int id) {
        return (Image) icons.get(new Integer(id));
    }

    /** The name of an item, or the given text when none was sent. */
    public final String name(int id, String otherwise) {
        String s = (String) names.get(new Integer(id));
        return s != null ? s : otherwise;
    }
}
