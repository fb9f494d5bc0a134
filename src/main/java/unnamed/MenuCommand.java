/*
 * Resets the canvas; in camera mode 10 it sends position 9 to the server, otherwise it resets
 * again and opens scene 9.
 */
package unnamed;

import main.GameCanvas;

final class MenuCommand implements Task
{
    public final void execute() {
        GameCanvas.reset();
        if (Camera.mode == 10) {
            ClientPacketSender.getInstance().sendPosition(9, -1);
            return;
        }
        GameCanvas.reset();
        SoundManager.getInstance().goToScene(9);
    }
}
