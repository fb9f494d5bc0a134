package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;

/**
 * A player in the world or a room: the local one (GameMidlet.player) and every remote one.
 * balances[0] is money (xu, also the room gold), [1] the farm coins, [2] the gems (luong).
 */
public class Player extends WorldObject {

    public Vector items = new Vector();
    public int[] balances = new int[3];
    public byte characterType;
    public byte teamId;
    public short clanId;
    public int level;
    public int levelPercent;
    public int experience;
    public byte status;
    public byte hpPercent = 100;
    public int action;
    public int mapId;
    public byte packageLevel;
    public byte farmLevel;
    public String[] titles;
    public int score;
    public int rank;
    /** The class of the pet that follows the player, 0 for none. */
    public short petId;
    public boolean ready;
    /** True while a part of this player's look is not in MapDataLoader.objectCache yet. */
    public boolean waitingForSprite;
    private DrawableObject[] parts = new DrawableObject[0];

    public Player() {
        this.type = 0;
    }

    public final void setName(String name) {
        this.name = name;
    }

    /** Adds a worn item and looks its sprite up again. */
    public final void addItem(ItemSlot item) {
        items.addElement(item);
        reloadSprite();
    }

    /** Looks up the drawable of every item; a missing one leaves waitingForSprite set. */
    public final void reloadSprite() {
        // Cleared first, so only items found missing in this pass set it again.
        waitingForSprite = false;
        DrawableObject[] found = new DrawableObject[items.size()];
        for (int i = 0; i < found.length; i++) {
            // Cache keys are the item id as a string, so id 12 looks up "12".
            found[i] = (DrawableObject) MapDataLoader.objectCache.get(((ItemSlot) items.elementAt(i)).id + "");
            if (found[i] == null)
                waitingForSprite = true;
        }
        // Assigned only after the loop, so paint sees either the old array or the complete new
        // one. Null entries are skipped when drawing.
        parts = found;
    }

    public final int getMoney() {
        return balances[0];
    }

    public final void setMoney(int money) {
        balances[0] = money;
    }

    /**
     * Gold and money share balances[0], so setting one changes the other.
     */
    public final int getGold() {
        return balances[0];
    }

    public final void setGold(int gold) {
        balances[0] = gold;
    }

    public final void setGems(int gems) {
        balances[2] = gems;
    }

    public final void setScore(int score) {
        this.score = score;
    }

    public final void setAction(int action) {
        this.action = action;
    }

    /**
     * Stores the experience and derives level and the percent towards the next one: level n
     * needs n * 100 more points, so 250 gives level 2 and 50%.
     */
    public final void setExperience(int exp) {
        experience = exp;
        // Level n needs n * 100 to reach n + 1, so level 3 starts at 300. Below 100 stays level 1,
        // and a negative exp gives a negative percent.
        int lv = 1;
        int need = 100;
        while (exp >= need) {
            exp -= need;
            lv++;
            need = lv * 100;
        }
        level = lv;
        // Percent of the current level's need. For example, 250 leaves 150 of 200, which gives 75.
        levelPercent = exp * 100 / need;
    }

    /** Draws the worn parts bottom-centred on the position, the pet beside them, the name and titles (-99) above. */
    public void paint(Graphics g) {
        // Positions are unscaled. The pet offset of 16 and the name height of 40 are scaled the
        // same way.
        int px = x * Resolution.scale;
        int py = y * Resolution.scale;
        for (int i = 0; i < parts.length; i++)
            if (parts[i] != null)
                parts[i].draw(g, px, py, Graphics.BOTTOM | Graphics.HCENTER);
        if (petId > 0)
            MapDataLoader.drawSprite(g, petId, px + 16 * Resolution.scale, py, Graphics.BOTTOM | Graphics.HCENTER);
        if (name != null)
            GameCanvas.smallFont.drawString(g, name, px, py - 40 * Resolution.scale, 2);
        // Each title sits one Camera.lineHeight higher than the one before, starting just above
        // the name.
        for (int i = 0; titles != null && i < titles.length; i++)
            GameCanvas.smallFont.drawString(g, titles[i], px, py - 40 * Resolution.scale - (i + 1) * Camera.lineHeight, 2);
    }
}
