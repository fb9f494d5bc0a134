package unnamed;

import main.GameCanvas;

/**
 * The guide for a new player (opened over the first scene): how the keys work and where to go.
 * Going back closes it for the rest of the session.
 */
public final class GuideScreen extends ListScreen {
    public GuideScreen() {
        super("Hướng dẫn");
        addText("Phím mũi tên: đi lại và chọn.");
        addText("Phím giữa: chọn, nói chuyện.");
        addText("Phím mềm trái: menu (túi đồ, nhiệm vụ, cài đặt).");
        addText("Phím mềm phải: quay lại.");
        addText("Làm nhiệm vụ để nhận xu và kinh nghiệm; vào cửa hàng để mua vật phẩm.");
    }

    /**
     * Any hide turns the guide off, not only going back. The flag is cleared before the base class
     * hides the screen.
     */
    public final void onHide() {
        GameCanvas.guideEnabled = false;
        super.onHide();
    }
}
