package unnamed;

/**
 * One line of the park's record table: name, points and level.
 */
public final class ServerRecord {
    public String name;
    /**
     * Points and level are kept as given; nothing here sorts or checks them.
     */
    public int points;
    public int level;
}
