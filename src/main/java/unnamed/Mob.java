/*
 * Runs a countdown and draws a monster sprite with a level label, optional swarm sprites and an
 * h:m:s timer. tick must be called repeatedly: once a second has passed it decrements
 * remainingSeconds and sends message 83 through ItemPurchaser when it reaches zero. On the first
 * such tick where the sprite data has a width, it also sizes barWidth and barHeight and, for a
 * swarm, picks jitter offsets. paint uses those values, so until then it draws no swarm and culls
 * with a zero width.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;

public final class Mob extends WorldObject {

  public short level;
  public short monsterId;
  public short spriteId;
  public short swarmCount;
  public int remainingSeconds;

  private int barWidth = 0;
  private int barHeight = 0;
  public long lastTickMillis;
  public byte[] jitterX;
  public byte[] jitterY;

  public Mob() {
    super((byte) 0);
  }

  public final void tick() {
    // A call counts only one second however much time has passed, because lastTickMillis is reset
    // to now afterwards.
    if (System.currentTimeMillis() - lastTickMillis >= 1000L) {
      if (remainingSeconds > 0) {
        remainingSeconds--;
        // The guard above means the message goes out once per countdown; a timer already at 0
        // never sends it.
        if (remainingSeconds == 0) {
          NetworkMessage sender = ItemPurchaser.getInstance();
          sender.start((byte) 83);
          sender.send();
        }
      }
      lastTickMillis = System.currentTimeMillis();
      SpriteData info;
      if ((info = MapDataLoader.getSpriteData(monsterId)).width > 0 && barWidth == 0) {
        // Division binds before the shift: width 30 gives 30/3 = 10, shifted to 20. A width below
        // 3 gives 0, so the sizing runs again on the next second.
        barWidth = info.width / 3 << 1;

        barHeight = info.height / 2;

        if (swarmCount > 0) {
          int count = GameUtils.randomBelow(3) + 3;
          jitterX = new byte[count];
          jitterY = new byte[count];
          for (int i = 0; i < count; i++) {
            // The offset is centred on the sprite: with barWidth 20 the value is randomBelow(10)
            // minus 5.
            jitterX[i] = (byte) (GameUtils.randomBelow(barWidth - 10) - (barWidth - 10) / 2);
            jitterY[i] = (byte) (GameUtils.randomBelow(barHeight - 10) - (barHeight - 10) / 2);
          }
        }
      }
    }
  }

  public final void paint(Graphics graphics) {
    if (z < 0) {
      // Culling happens only when z is negative, comparing the scaled x widened by half of
      // barWidth on each side with the span viewX to viewX + screenWidth.
      if (x * Resolution.scale + barWidth / 2 < Viewport.get().viewX || x * Resolution.scale - barWidth / 2 > Viewport.get().viewX + GameCanvas.screenWidth) {
        return;
      }
    }
    MapDataLoader.drawSprite(graphics, monsterId, x * Resolution.scale, y * Resolution.scale, 33);
    if (swarmCount > 0 && jitterX != null) {
      for (int i = 0; i < jitterX.length; i++)
        MapDataLoader.drawSprite(graphics, spriteId, x * Resolution.scale + jitterX[i], y * Resolution.scale - (MapDataLoader.getSpriteData(monsterId).height / 2 + 5) + jitterY[i], 3);
    }
    int labelHeight = MapDataLoader.getSpriteData(monsterId).height + Camera.lineHeight;
    if (remainingSeconds > 0) {
      labelHeight += Camera.timerHeight;
    }

    MapDataLoader.drawSprite(graphics, spriteId, (x - 8) * Resolution.scale, y * Resolution.scale - labelHeight, 3);

    GameCanvas.smallFont.drawString(graphics, new StringBuffer("Lv").append(level).toString(), x * Resolution.scale, y * Resolution.scale - labelHeight - Camera.lineHeight / 2, 0);

    if (remainingSeconds > 0) {
      int hours = remainingSeconds / 3600;
      int minutes = (remainingSeconds - hours * 3600) / 60;
      // 3725 seconds gives 1 hour, 2 minutes and 5 seconds, drawn without padding as "1:2:5".
      int seconds = remainingSeconds - hours * 3600 - minutes * 60;
      GameCanvas.timerFont.drawString(graphics, new StringBuffer(String.valueOf(hours)).append(":").append(minutes).append(":").append(seconds).toString(), (x + 3) * Resolution.scale, y * Resolution.scale - labelHeight + GameCanvas.smallFont.getHeight() / 2 + 2 * Resolution.scale, 2);
    }
  }
}
