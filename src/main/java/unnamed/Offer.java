package unnamed;

/**
 * One entry of the farm shop: the item id, its currency (1 xu, 2 lượng) and its prices
 * prices[0] in xu and prices[1] in lượng (0 when not sold for that currency).
 */
public final class Offer {

    public int id;
    public byte currency;
    public int[] prices = new int[2];

    Offer(int id, byte currency, int price) {
        this.id = id;
        this.currency = currency;
        // currency 1 fills prices[0]; any other value, not only 2, fills prices[1].
        this.prices[currency == 1 ? 0 : 1] = price;
    }
}
