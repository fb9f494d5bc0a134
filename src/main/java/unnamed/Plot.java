package unnamed;

/**
 * A field animal with its own spot in the field: position is where it heads, lastX/lastY where it
 * was laid out, drawX/drawY where it is drawn. Plots whose layoutKey equals currentKey are laid out
 * afresh (currentKey is 0 for a newly entered farm, -1 when the same farm is shown again).
 */
public abstract class Plot extends Livestock {

    public static int currentKey;

    public int layoutKey;
    public int slot;
    public PositionData position;
    public int lastX;
    public int lastY;
    public int drawX;
    public int drawY;

    public Plot(int index, byte kind) {
        super(index, kind);
    }

    public abstract void layoutPlot();

    public abstract void relocate(PositionData source);

    /**
     * The subclass fills drawX and drawY, so x and y must be copied from them afterwards.
     */
    public final void layout() {
        layoutPlot();
        x = drawX;
        y = drawY;
    }

    /** Takes the spot of the last layout back as the target. */
    public final void refreshState() {
        this.position = new PositionData(lastX, lastY);
        this.drawX = lastX;
        this.drawY = lastY;
    }

    /** Steps towards the target spot; once there, now and then picks a new spot near it. */
    public void updateState() {
        if (drawX == position.x && drawY == position.y) {
            if (GameUtils.randomBelow(40) == 0) {
                // The relocate source is offset 48 right and 48 down from the laid-out spot.
                relocate(new PositionData(lastX + 48, lastY + 48));
                if (!Camera.isPlaceFree(position.x, position.y)) {
                    // If the new spot is not free, the target falls back to the laid-out spot.
                    position = new PositionData(lastX, lastY);
                }
            }
        } else {
            // Moves one unit per axis per call. For example, going from (0,0) to (3,1) takes three
            // calls.
            drawX += drawX < position.x ? 1 : drawX > position.x ? -1 : 0;
            drawY += drawY < position.y ? 1 : drawY > position.y ? -1 : 0;
        }
        x = drawX;
        y = drawY;
    }
}
