/*
 * Builds the local player's profile rows from GameMidlet.player and GameMidlet.playerInfo every
 * time the screen is shown. ListScreen's own onShow then displays them. One lazily created
 * instance is shared through getInstance.
 */
package unnamed;

import main.GameCanvas;
import main.GameMidlet;

/**
 * The local player's profile: name, level, money, look, clan and items, built each time it shows.
 * While it shows, other players' infos (-77) do not replace it.
 */
public final class ProfileScreen extends ListScreen {
    public static ProfileScreen instance;

    public static ProfileScreen getInstance() {
        if (instance == null) instance = new ProfileScreen();
        return instance;
    }

    private ProfileScreen() {
        super(Texts.menuItems[2]);
    }

    public final void onShow() {
        Player p = GameMidlet.player;
        PlayerInfo info = GameMidlet.playerInfo;
        // Old rows are dropped first, so showing the screen again does not stack a second copy of
        // every line.
        clearRows();
        if (p != null) {
            addText(Texts.labelPlayer + p.name);
            addText("Level: " + p.level + " +" + p.levelPercent + "%");
            addText(Texts.labelMoney + GameCanvas.formatPrice(p.getMoney()) + Texts.currencySuffix);
            addText("Lượng: " + GameCanvas.formatPrice(p.balances[2]));
            addText("(" + info.classId + "/" + info.hairId + "/" + info.faceId + "/" + info.bodyId + "/" + info.weaponId + "/" + info.accessoryId + ")");
            addText("Clan: " + p.clanId + "  Team: " + p.teamId);
            addText(Texts.inventory + ":");
            for (int i = 0; i < p.items.size(); i++)
                addText(" " + ScreenRouter.itemText((ItemSlot) p.items.elementAt(i)));
        }
        // Called only after the rows are built, so the list shows the fresh rows.
        super.onShow();
    }
}
