package unnamed;

import java.util.Vector;

/**
 * The cards the user has picked so far (for a pair request); cleared once the request is sent.
 */
public final class Selection {
    /**
     * Shared by every screen; holds Card elements in pick order, and the same card can be added
     * twice.
     */
    public static Vector cards = new Vector();

    public static void add(Card card) {
        cards.addElement(card);
    }

    /** The picked cards in order, as PairAction takes them. */
    public static Card[] toArray() {
        // Sized to the current count, so an empty selection gives an empty array.
        Card[] out = new Card[cards.size()];
        cards.copyInto(out);
        return out;
    }

    public static void clear() {
        cards.removeAllElements();
    }
}
