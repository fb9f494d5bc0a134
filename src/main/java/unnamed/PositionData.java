/*
 * Mutable position record with x, y, z, id, direction and state. Every constructor sets state to
 * 0, and fields a constructor does not set keep Java's default of 0.
 */
package unnamed;

public final class PositionData
{

    public PositionData()
    {
        state = 0;
        y = 0;
        x = 0;
    }

    public PositionData(int x, int y)
    {
        state = 0;
        this.x = x;
        this.y = y;
    }

    public PositionData(int x, int y, int z)
    {
        state = 0;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public int x;
    public int y;
    public int z;
    public int id;
    public int direction;
    public short state;
}
