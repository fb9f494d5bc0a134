package unnamed;

/**
 * The item the farm's pointer marks: its id, or -1 while nothing is marked.
 */
public final class ItemPointer {
    public static int targetId = -1;
}
