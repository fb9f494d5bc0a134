package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;

/**
 * A park notice (packet -75) as lines of text: the object of that id read by packet 51, else the
 * park label of that id, else its number. The right soft key closes it.
 */
public final class NoticeScreen extends Screen {
    private final int noticeId;

    public NoticeScreen(int noticeId) {
        this.noticeId = noticeId;
        this.rightItem = new MenuItem(Texts.close, 0);
    }

    private String text() {
        TextInfo info = ObjectReader.find(noticeId);
        if (info != null) {
            return info.title + "\n" + info.subtitle + "\n" + info.description;
        }
        // Labels are keyed by the id as a string.
        String label = (String) WorldState.getInstance().labels.get(String.valueOf(noticeId));
        return label != null ? label : "#" + noticeId;
    }

    public final void paint(Graphics g) {
        super.paint(g);
        int y = TextMetrics.lineHeight + 4;
        String text = text();
        int start = 0;
        // Each pass takes one line, up to the next newline. The <= lets a trailing newline give a
        // final empty line. "a\nb" gives start values 0, 2 and then 4, which ends the loop.
        while (start <= text.length()) {
            int end = text.indexOf('\n', start);
            if (end < 0) end = text.length();
            // Each line wraps to the screen width, less 6 pixels each side.
            Vector lines = GameCanvas.font.wrap(text.substring(start, end), GameCanvas.screenWidth - 12);
            for (int i = 0; i < lines.size(); i++) {
                GameCanvas.font.draw(g, (String) lines.elementAt(i), 6, y, 0);
                y += GameCanvas.font.height();
            }
            start = end + 1;
        }
    }
}
