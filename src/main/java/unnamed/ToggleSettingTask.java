/*
 * Mode 0 calls turnOn(1) on the SoundManager and any other mode calls turnOff(1); the screen is
 * flushed either way.
 */
package unnamed;

import main.GameCanvas;

final class ToggleSettingTask implements Task {
    private final byte mode;
    
    ToggleSettingTask(byte mode) {
        this.mode = mode;
    }
    
    public final void execute() {
        if (mode == 0)
            SoundManager.getInstance().turnOn(1);
        else
            SoundManager.getInstance().turnOff(1);
        
        GameCanvas.flushScreen();
    }
}
