package unnamed;

import java.util.Vector;

/**
 * What the room view needs redrawn: the dirty flag (players changed) and the room's chat stream.
 */
public final class UiState {
    private static UiState instance;
    /** Set when the room's players change; the table screen rebuilds its lines and clears it. */
    public boolean dirty;
    /** The room's chat/status lines, newest last; null until initStream. */
    public static Vector stream;
    /** Lines kept in the stream. */
    private static final int MAX_LINES = 20;

    public static UiState getInstance() {
        // Created on first use, with no locking.
        if (instance == null) instance = new UiState();
        return instance;
    }

    /** Starts the chat stream of the room if it has none yet. */
    public static void initStream() {
        if (stream == null) stream = new Vector();
        // Sets dirty even when the stream already exists, so every addLine also makes the table
        // screen rebuild its lines.
        getInstance().dirty = true;
    }

    /** Drops the stream, e.g. when another room is entered. */
    public static void clearStream() {
        // The next addLine or initStream starts a fresh, empty stream.
        stream = null;
    }

    /** Appends a line, dropping the oldest beyond MAX_LINES. */
    public static void addLine(String line) {
        initStream();
        stream.addElement(line);
        // Lines arrive one at a time, so dropping a single line keeps the size at MAX_LINES.
        if (stream.size() > MAX_LINES) stream.removeElementAt(0);
    }
}
