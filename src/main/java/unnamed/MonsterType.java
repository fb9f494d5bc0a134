package unnamed;

/**
 * The kind of a farm animal by id: x is its category, y the hours it needs to grow.
 */
public final class MonsterType {

    public String name;
    public int x;
    public int y;

    public static MonsterType getNameById(int kind) {
        EntityInfo info = EntityInfo.get(kind);
        MonsterType type = new MonsterType();
        type.name = info.name;
        type.x = info.category;
        type.y = info.growHours;
        return type;
    }
}
