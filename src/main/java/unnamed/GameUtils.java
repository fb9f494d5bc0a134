/*
 * Integer helpers shared by the game: sine, cosine and atan2 in whole degrees from lookup tables
 * where 1024 stands for one, random numbers, an integer square-root distance, record-store
 * persistence with every byte inverted, and image cropping, joining and colour-keying. The static
 * block fills the sine table; initTables derives the cosine and tangent tables from it and must
 * run before cos or atan2 are called. Saved data passes through xorBytes on the way in and on the
 * way out, so loadRecord returns what saveRecord was given.
 */
package unnamed;

import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class GameUtils
{
    public static Random random;
    /**
     * Quarter-wave sine for 0..90 degrees: entry 0 stays 0, entry 30 is 512 and entry 90 is 1024.
     */
    private static short[] sinTable;
    private static short[] cosTable;
    /**
     * Entry 90 holds Integer.MAX_VALUE, so the search in atan2 always stops by the end of the
     * table.
     */
    private static int[] tanTable;
    
    public static void initTables() {
        GameUtils.cosTable = new short[91];
        GameUtils.tanTable = new int[91];
        for (int i = 0; i <= 90; ++i) {
            GameUtils.cosTable[i] = GameUtils.sinTable[90 - i];
            if (GameUtils.cosTable[i] == 0) {
                GameUtils.tanTable[i] = Integer.MAX_VALUE;
            }
            else {
                // At 45 degrees this is (724 << 10) / 711 = 1042; the zero check above guards
                // index 90, the only zero cosine.
                GameUtils.tanTable[i] = (GameUtils.sinTable[i] << 10) / GameUtils.cosTable[i];
            }
        }
    }
    
    /**
     * Folds each quadrant onto the table: 150 reads entry 30 (512), 210 gives -512 and 300 gives
     * -sinTable[60].
     */
    public static final int sin(final int degrees) {
        final int angle;
        if ((angle = normalizeAngle(degrees)) >= 0 && angle < 90) {
            return GameUtils.sinTable[angle];
        }
        if (angle >= 90 && angle < 180) {
            return GameUtils.sinTable[180 - angle];
        }
        if (angle >= 180 && angle < 270) {
            return -GameUtils.sinTable[angle - 180];
        }
        return -GameUtils.sinTable[360 - angle];
    }
    
    /**
     * Same folding with cosine's signs: 120 gives -cosTable[60], which is -512, and 300 gives
     * +512.
     */
    public static final int cos(final int degrees) {
        final int angle;
        if ((angle = normalizeAngle(degrees)) >= 0 && angle < 90) {
            return GameUtils.cosTable[angle];
        }
        if (angle >= 90 && angle < 180) {
            return -GameUtils.cosTable[180 - angle];
        }
        if (angle >= 180 && angle < 270) {
            return -GameUtils.cosTable[angle - 180];
        }
        return GameUtils.cosTable[360 - angle];
    }
    
    // Angle in degrees (0..359) of the vector (x, y), looked up in the fixed-point tangent table.
    public static final int atan2(final int x, final int y) {
        int angle;
        if (x != 0) {
            // Scaled by 1024 to match tanTable: x = -10, y = 10 gives 1024.
            final int ratio = Math.abs((y << 10) / x);
            angle = 0;
            // The first degree whose tangent reaches the ratio wins, so angles round up: 1024
            // stops at 45, since tan 44 is 1005 and tan 45 is 1042.
            for (int i = 0; i <= 90; ++i) {
                if (GameUtils.tanTable[i] >= ratio) {
                    angle = i;
                    break;
                }
            }
            // x < 0 with y >= 0 gives 180 - angle (the example becomes 135); both negative add
            // 180; x > 0 with y < 0 falls through to 360 - angle.
            if (y >= 0 && x < 0) {
                angle = 180 - angle;
            }
            if (y < 0 && x < 0) {
                angle += 180;
            }
            if (y >= 0 || x < 0) {
                return angle;
            }
            angle = 360 - angle;
        }
        else {
            // Only the sign of y is used here, and y = 0 also yields 270.
            angle = y > 0 ? 90 : 270;
        }
        return angle;
    }
    
    /**
     * Corrects by at most one turn, so only inputs from -360 to 719 come back in 0..359 (e.g. -30
     * gives 330, 400 gives 40); sin and cos index their tables with the result.
     */
    public static final int normalizeAngle(int angle) {
        if (angle >= 360) {
            angle -= 360;
        }
        if (angle < 0) {
            angle += 360;
        }
        return angle;
    }
    
    public static int randomInt(final int n) {
        // The remainder keeps the sign of nextInt, so results run from -(n - 1) to n - 1, unlike
        // randomBelow's 0..n - 1.
        return GameUtils.random.nextInt() % n;
    }
    
    public static int randomBelow(final int n) {
        return GameUtils.random.nextInt(n);
    }
    
    public static int randomPick(final int first, final int second) {
        if (GameUtils.random.nextInt(2) == 0) {
            return first;
        }
        return second;
    }
    
    /**
     * Integer.MIN_VALUE has no positive counterpart and comes back unchanged.
     */
    public static int absValue(final int n) {
        if (n >= 0) {
            return n;
        }
        return -n;
    }
    
    public static int distance(final int x1, final int y1, final int x2, final int y2) {
        final int squared;
        // Equal points give 0, as does a sum of squares that overflows to a negative int.
        if ((squared = (x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2)) <= 0) {
            return 0;
        }
        // Newton's square-root step e = e/2 + s/(2e) repeats until e moves by at most 1; for (0,0)
        // to (3,4), s = 25 and e goes 13, 6, 5, returning 5.
        int estimate = (squared + 1) / 2;
        int previous;
        do {
            previous = estimate;
            estimate = estimate / 2 + squared / (estimate << 1);
        } while (Math.abs(previous - estimate) > 1);
        return estimate;
    }
    
    /**
     * XOR with all ones flips every bit in place, so a second pass restores the data; null is
     * passed through.
     */
    private static byte[] xorBytes(final byte[] array) {
        if (array != null) {
            for (int i = 0; i < array.length; ++i) {
                array[i] ^= 0xFFFFFFFF;
            }
        }
        return array;
    }
    
    /**
     * The store name is "2.3.0" followed by name, and the data always sits in record 1. The caller's
     * array is inverted in place.
     */
    public static void saveRecord(final String name, final byte[] data) throws RecordStoreException {
        final byte[] encoded = xorBytes(data);
        // true creates the store if needed; an existing store has record 1 overwritten, while a
        // new one gets its first record, which RMS numbers 1.
        final RecordStore store = RecordStore.openRecordStore(new StringBuffer("2.3.0").append(name).toString(), true);
        try {
            if (store.getNumRecords() > 0) {
                store.setRecord(1, encoded, 0, encoded.length);
            }
            else {
                store.addRecord(encoded, 0, encoded.length);
            }
        }
        finally {
            // Runs even when a write throws; the RecordStoreException still reaches the caller.
            store.closeRecordStore();
        }
    }
    
    /**
     * Never creates the store; returns null if it is missing, has no record 1 or any call throws.
     */
    public static byte[] loadRecord(final String name) {
        try {
            final RecordStore store = RecordStore.openRecordStore(new StringBuffer("2.3.0").append(name).toString(), false);
            try {
                return xorBytes(store.getRecord(1));
            }
            finally {
                store.closeRecordStore();
            }
        }
        catch (Exception ex) {
            return null;
        }
    }
    
    public static void saveString(final String name, final String value) {
        try {
            // Failures are only printed, so the caller cannot tell that nothing was saved.
            saveRecord(name, value.getBytes("UTF-8"));
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    public static String loadString(final String name) {
        final byte[] record = loadRecord(name);
        if (record == null) {
            return null;
        }
        try {
            return new String(record, "UTF-8");
        }
        catch (Exception ex) {
            // Falls back to the platform default encoding if UTF-8 decoding throws.
            return new String(record);
        }
    }
    
    /**
     * Copies the width by height region at (x, y) into a new image that keeps alpha.
     */
    public static Image cropImage(final int x, final int y, final int width, final int height, final Image image) {
        final int[] rgb = new int[width * height];
        // A scan length equal to width packs each row contiguously into the array.
        image.getRGB(rgb, 0, width, x, y, width, height);
        return Image.createRGBImage(rgb, width, height, true);
    }
    
    public static Image createImage(final byte[] array) {
        return Image.createImage(array, 0, array.length);
    }
    
    /**
     * Sets Hasher.hash to 1 plus the sum of all MonsterList item name hash codes, wrapping on
     * overflow; the sum does not depend on item order, and refresh runs only after it is complete.
     */
    public static void updateHash() {
        Hasher.hash = 1;
        for (int i = 0; i < MonsterList.getInstance().items.size(); ++i) {
            final BaseItem baseItem = (BaseItem)MonsterList.getInstance().items.elementAt(i);
            Hasher.hash += baseItem.name.hashCode();
        }
        Hasher.getInstance().refresh();
    }
    
    public static Image concatImage(final byte[] head, final byte[] tail) {
        // A 10-byte head and a 20-byte tail make a 30-byte buffer with the tail at offset 10,
        // decoded as one image.
        final byte[] joined = new byte[head.length + tail.length];
        System.arraycopy(head, 0, joined, 0, head.length);
        System.arraycopy(tail, 0, joined, head.length, tail.length);
        return Image.createImage(joined, 0, joined.length);
    }
    
    public static InputStream getResourceStream(final String name) {
        return "".getClass().getResourceAsStream(name);
    }
    
    /**
     * Matches only pixels equal to color in all four bytes, alpha included. They become 0x00FFFFFF,
     * which has alpha 0 and is transparent here because alpha is processed.
     */
    public static Image replaceColor(final Image image, final int color) {
        final int width;
        final int height;
        final int[] rgb = new int[(width = image.getWidth()) * (height = image.getHeight())];
        image.getRGB(rgb, 0, width, 0, 0, width, height);
        for (int i = 0; i < rgb.length; ++i) {
            if (rgb[i] == color) {
                rgb[i] = 16777215;
            }
        }
        return Image.createRGBImage(rgb, width, height, true);
    }
    
    static {
        GameUtils.random = new Random();
        // Entry 0 keeps its default of 0; sin works once the class loads, but cos and atan2 still
        // need initTables.
        final short[] sinTable = new short[91];
        sinTable[1] = 18;
        sinTable[2] = 36;
        sinTable[3] = 54;
        sinTable[4] = 71;
        sinTable[5] = 89;
        sinTable[6] = 107;
        sinTable[7] = 125;
        sinTable[8] = 143;
        sinTable[9] = 160;
        sinTable[10] = 178;
        sinTable[11] = 195;
        sinTable[12] = 213;
        sinTable[13] = 230;
        sinTable[14] = 248;
        sinTable[15] = 265;
        sinTable[16] = 282;
        sinTable[17] = 299;
        sinTable[18] = 316;
        sinTable[19] = 333;
        sinTable[20] = 350;
        sinTable[21] = 367;
        sinTable[22] = 384;
        sinTable[23] = 400;
        sinTable[24] = 416;
        sinTable[25] = 433;
        sinTable[26] = 449;
        sinTable[27] = 465;
        sinTable[28] = 481;
        sinTable[29] = 496;
        sinTable[30] = 512;
        sinTable[31] = 527;
        sinTable[32] = 543;
        sinTable[33] = 558;
        sinTable[34] = 573;
        sinTable[35] = 587;
        sinTable[36] = 602;
        sinTable[37] = 616;
        sinTable[38] = 630;
        sinTable[39] = 644;
        sinTable[40] = 658;
        sinTable[41] = 672;
        sinTable[42] = 685;
        sinTable[43] = 698;
        sinTable[44] = 711;
        sinTable[45] = 724;
        sinTable[46] = 737;
        sinTable[47] = 749;
        sinTable[48] = 761;
        sinTable[49] = 773;
        sinTable[50] = 784;
        sinTable[51] = 796;
        sinTable[52] = 807;
        sinTable[53] = 818;
        sinTable[54] = 828;
        sinTable[55] = 839;
        sinTable[56] = 849;
        sinTable[57] = 859;
        sinTable[58] = 868;
        sinTable[59] = 878;
        sinTable[60] = 887;
        sinTable[61] = 896;
        sinTable[62] = 904;
        sinTable[63] = 912;
        sinTable[64] = 920;
        sinTable[65] = 928;
        sinTable[66] = 935;
        sinTable[67] = 943;
        sinTable[68] = 949;
        sinTable[69] = 956;
        sinTable[70] = 962;
        sinTable[71] = 968;
        sinTable[72] = 974;
        sinTable[73] = 979;
        sinTable[74] = 984;
        sinTable[75] = 989;
        sinTable[76] = 994;
        sinTable[77] = 998;
        sinTable[78] = 1002;
        sinTable[79] = 1005;
        sinTable[80] = 1008;
        sinTable[81] = 1011;
        sinTable[82] = 1014;
        sinTable[83] = 1016;
        sinTable[84] = 1018;
        sinTable[85] = 1020;
        sinTable[86] = 1022;
        sinTable[87] = 1023;
        sinTable[88] = 1023;
        sinTable[89] = 1024;
        sinTable[90] = 1024;
        GameUtils.sinTable = sinTable;
    }
}
