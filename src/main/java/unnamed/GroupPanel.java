package unnamed;

import main.GameCanvas;

/**
 * Shows a group or guild the server sends (-59) in the panel: its owner, the guild's name and
 * start, and the members (leaders marked). inviteShown is set while an invite dialog (-7) waits.
 */
public final class GroupPanel {
    public static boolean inviteShown;

    public final void update(int ownerId, byte type, String[] names, String guildName, String guildStartedText, boolean[] leaders) {
        StringBuffer text = new StringBuffer("Chủ nhóm: ").append(GameCanvas.nameOf(ownerId));
        if (guildStartedText != null)
            text.append('\n').append(guildStartedText);
        // names and leaders are parallel: leaders[i] marks names[i] with " *". leaders may be
        // null, but if given it must be at least as long as names.
        for (int i = 0; i < names.length; i++) {
            text.append("\n- ").append(names[i]);
            if (leaders != null && leaders[i])
                text.append(" *");
        }
        // Without a guild name, the title numbers the type from 1: type 0 gives "Nhóm 1".
        GameCanvas.panel.show(guildName != null ? guildName : "Nhóm " + (type + 1), text.toString(), 0);
    }
}
