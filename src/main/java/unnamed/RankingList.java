package unnamed;

import java.util.Vector;

/**
 * The ranking the server sends, page by page: lines of text, and the page shown.
 */
public final class RankingList {
    private static RankingList instance;
    public final Vector entries = new Vector();
    public int page;

    /**
     * Made on first use; every later call returns the same list, so its lines and page are shared.
     */
    public static RankingList getInstance() {
        if (instance == null) instance = new RankingList();
        return instance;
    }

    /**
     * Empties the lines only; page keeps its value.
     */
    public final void clear() {
        entries.removeAllElements();
    }
}
