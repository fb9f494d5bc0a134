package unnamed;

/**
 * One entry of the farm shop: the item id, its currency kind (1 xu, 2 lượng) and its prices
 * counts[0] in xu and counts[1] in lượng (0 when not sold for that currency).
 */
public final class Offer {

    public int id;
    public byte kind;
    public int[] counts = new int[2];

    Offer(int id, byte kind, int price) {
        this.id = id;
        this.kind = kind;
        this.counts[kind == 1 ? 0 : 1] = price;
    }
}
