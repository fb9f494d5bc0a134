package unnamed;

public final class PositionData
{

    public PositionData()
    {
        state = 0;
        y = 0;
        x = 0;
    }

    /**
     * z is left at the Java field default of zero here and in the no-argument form.
     */
    public PositionData(int i, int j)
    {
        state = 0;
        x = i;
        y = j;
    }

    public PositionData(int i, int j, int k)
    {
        state = 0;
        x = i;
        y = j;
        z = k;
    }

    public int x;
    public int y;
    public int z;
    public int id;
    public int direction;
    public short state;
}
