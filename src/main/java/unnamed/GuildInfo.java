package unnamed;

import java.util.Vector;

/**
 * One guild of the -42 list: texts, rank and members (PositionData id/x/y).
 */
public final class GuildInfo {
    public String name;
    public String description;
    public String leaderName;
    public String createdAt;
    public String notice;
    /**
     * PositionData entries (id, x, y) as they come in the -42 list.
     */
    public Vector members;
    public byte rank;
}
