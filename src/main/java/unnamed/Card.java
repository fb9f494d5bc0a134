package unnamed;

/**
 * A chosen player card (id and name) that a pair request (PairAction) is made of.
 */
public final class Card {
    private final int id;
    public final String name;

    public Card(int id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * The id can only be read through this getter; name is a public field.
     */
    public final int getId() {
        return id;
    }
}
