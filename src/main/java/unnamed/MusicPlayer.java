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
        // Any playing sound stops first, even while the setting is off.
        stop();
        // currentKey is set even when sound is off; nothing plays, but the key is recorded.
        currentKey = key;
        if (!enabled) return;
        try {
            player = Manager.createPlayer(new ByteArrayInputStream(data), typeOf(data));
            // -1 loops forever (cached music); 1 plays once.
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

    private static String typeOf(byte[] data) {
        // Picks the content type from the header bytes: MIDI, WAV and AMR signatures; anything
        // else is passed as MPEG.
        if (data.length > 3 && data[0] == 'M' && data[1] == 'T' && data[2] == 'h' && data[3] == 'd') return "audio/midi";
        if (data.length > 3 && data[0] == 'R' && data[1] == 'I' && data[2] == 'F' && data[3] == 'F') return "audio/x-wav";
        if (data.length > 4 && data[0] == '#' && data[1] == '!' && data[2] == 'A' && data[3] == 'M' && data[4] == 'R') return "audio/amr";
        return "audio/mpeg";
    }
}
