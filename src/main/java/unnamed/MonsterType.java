package unnamed;

/**
 * The kind of a farm animal by id: its category and the hours it needs to grow.
 */
public final class MonsterType {

    public String name;
    public int category;
    public int growHours;

    public static MonsterType getByKind(int kind) {
        EntityInfo info = EntityInfo.get(kind);
        // Builds a new object on each call, so changing its int fields leaves EntityInfo
        // untouched.
        MonsterType type = new MonsterType();
        type.name = info.name;
        type.category = info.category;
        type.growHours = info.growHours;
        return type;
    }
}
