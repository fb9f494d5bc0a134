/*
 * Menu item whose paint ignores its label and draws tile 1 from BattleState.painter at the given
 * position.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

final class DrawableButton extends MenuItem {

	DrawableButton(String label, Task action) {
		super(label, action);
	}

	public final void paint(Graphics g, int x, int y) {
		BattleState.painter.drawTile(1, x, y, 0, 3, g);
	}

}
