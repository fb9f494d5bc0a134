package unnamed;

/**
 * Text line metrics of the main font, set when the canvas starts: lineHeight and the gap above the
 * text inside a line (stringY).
 */
public final class TextMetrics {
    public static int lineHeight = 16;
    public static int stringY = 2;

    public static void init(TextFont font) {
        lineHeight = font.height() + 4 * Resolution.scale;
        // This centres the text in the line. At scale 1 with a 12-pixel font, lineHeight is 12 + 4
        // = 16 and stringY is (16 - 12) / 2 = 2, the defaults above.
        stringY = (lineHeight - font.height()) / 2;
    }
}
