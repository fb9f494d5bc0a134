/*
 * Game screen on top of GameCore; update and paint only call the superclass, and initState is
 * empty.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class GameScreen extends GameCore
{
    public void initState() {
    }
    
    @Override
    public void update() {
        super.update();
    }
    
    @Override
    public void paint(final Graphics graphics) {
        super.paint(graphics);
    }
}
