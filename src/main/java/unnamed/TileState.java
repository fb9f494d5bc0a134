package unnamed;

/**
 * One farm plot: what grows there (kind, -1 empty), its age in minutes and seconds, health stage,
 * progress, whether it is ready to harvest, its two status flags (weeds, pests), its level, its
 * place on the grid and an optional label.
 */
public final class TileState {

    /**
     * -1 marks an empty plot; the age is minutes plus seconds.
     */
    public byte kind = -1;
    public int minutes;
    public int seconds;
    public byte stage;
    public byte progress;
    public boolean ready;
    public boolean firstStatus;
    public boolean secondStatus;
    public byte level;
    public int col;
    public int row;
    public String label;
}
