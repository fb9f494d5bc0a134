package unnamed;

/**
 * The definition of a farm item id the farm knows: its name, price and icon id.
 */
public final class ItemDef {

    public int id;
    public String name;
    public int price;
    public int icon;

    ItemDef(int id, int price) {
        this.id = id;
        this.price = price;
        // EntityInfo.get must return an entry for id. Name and icon are taken once, here.
        EntityInfo info = EntityInfo.get(id);
        this.name = info.name;
        this.icon = info.iconId;
    }
}
