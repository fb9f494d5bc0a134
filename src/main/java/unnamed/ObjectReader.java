package unnamed;

import java.io.IOException;
import java.util.Hashtable;

/**
 * Reads the park's shown objects (packet 51): short id, then title, subtitle and text as UTF. An
 * id alone repeats the object read before under that id. reset() forgets them when a new frame
 * comes.
 */
public final class ObjectReader {
    private static Hashtable known = new Hashtable();

    public static TextInfo readObject(Packet packet) throws IOException {
        // Keyed by the id as a string, matching find().
        String id = String.valueOf(packet.stream().readShort());
        TextInfo info = (TextInfo) known.get(id);
        // Full fields follow when bytes remain or the id is unknown. The new object replaces
        // whatever was stored under that id.
        if (packet.stream().available() > 0 || info == null) {
            info = new TextInfo();
            info.title = packet.stream().readUTF();
            info.subtitle = packet.stream().readUTF();
            info.description = packet.stream().readUTF();
            known.put(id, info);
        }
        return info;
    }

    /** The object last read under id, or null. */
    public static TextInfo find(int id) {
        return (TextInfo) known.get(String.valueOf(id));
    }

    public static void reset() {
        known = new Hashtable();
    }
}
