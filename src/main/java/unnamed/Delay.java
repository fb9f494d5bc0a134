package unnamed;

/**
 * Pauses the calling thread; an interrupt just ends the pause early.
 */
public final class Delay {

    public static void sleep(long ms) {
        try {
            // The interrupt is swallowed, so the caller cannot tell a cut-short pause from a full
            // one.
            Thread.sleep(ms);
        } catch (InterruptedException e) {
        }
    }
}
