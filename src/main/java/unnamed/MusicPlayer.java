package unnamed;

import java.io.ByteArrayInputStream;
import java.util.Hashtable;

import javax.microedition.media.Manager;

/**
 * Plays the sounds the server sends (-81) through javax.microedition.media.Manager. Music (keys
 * with two dashes, or the key playing now) is cached by key and loops. A device without sound is
 * no error: the sound is skipped, as it is while the sound setting is off.
 */
public final class MusicPlayer {
    private static MusicPlayer instance;
    public static Hashtable cache = new Hashtable();
    public static String currentKey;
    /** Sound setting (SoundManager.turnOn/turnOff(1)); while off nothing plays. */
    public static boolean enabled = true;
    private javax.microedition.media.Player player;

    public static MusicPlayer getInstance() {
        if (instance == null) instance = new MusicPlayer();
        return instance;
    }

    /** Plays the cached sound of key in a loop; nothing when it is not cached. */
    public final void playCached(String key) {
        byte[] data = (byte[]) cache.get(key);
        if (data != null) start(data, key, -1);
    }

    /** Plays a sound once. */
    public final void play(byte[] data, String key) {
        start(data, key, 1);
    }

    private void start(byte[] data, String key, int loops) {
        stop();
        currentKey = key;
        if (!enabled) return;
        try {
            player = Manager.createPlayer(new ByteArrayInputStream(data), typeOf(data));
            player.setLoopCount(loops);
            player.start();
        } catch (Throwable e) {
            // no sound device, or a format it cannot play
            player = null;
        }
    }

    public final void stop() {
        if (player != null) {
            try {
                player.close();
            } catch (Throwable e) {
            }
            player = null;
        }
    }

    private static String typeOf(byte[] d) {
        if (d.length > 3 && d[0] == 'M' && d[1] == 'T' && d[2] == 'h' && d[3] == 'd') return "audio/midi";
        if (d.length > 3 && d[0] == 'R' && d[1] == 'I' && d[2] == 'F' && d[3] == 'F') return "audio/x-wav";
        if (d.length > 4 && d[0] == '#' && d[1] == '!' && d[2] == 'A' && d[3] == 'M' && d[4] == 'R') return "audio/amr";
        return "audio/mpeg";
    }
}
