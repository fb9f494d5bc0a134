package unnamed;

/**
 * One tile (card) of the local hand in a match; value is the server's card code.
 */
public final class TileSlot {
    public byte value;

    public TileSlot(byte value) {
        this.value = value;
    }

    /** Card code as text: rank (value % 13, 1 = A) and suit (value / 13), e.g. 0 gives "AS". */
    public final String toString() {
        // Any negative code is an unknown card, shown as "?".
        if (value < 0) return "?";
        int rank = value % 13 + 1;
        String rankText = rank == 1 ? "A" : rank == 11 ? "J" : rank == 12 ? "Q" : rank == 13 ? "K" : String.valueOf(rank);
        // Codes of 52 and above wrap round the suits through % 4. For example, 25 gives rank 13
        // and suit 1, so "KC".
        return rankText + "SCDH".charAt(value / 13 % 4);
    }
}
