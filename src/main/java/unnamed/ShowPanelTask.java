/*
 * Shows the panel given at construction by passing its objectId to ScreenRouter.showPanel.
 */
package unnamed;

final class ShowPanelTask implements Task {
    private final DrawableObject panel;

    ShowPanelTask(ScreenRouter router, DrawableObject panel) {
        this.panel = panel;
    }

    public final void execute() {
        ScreenRouter.showPanel(this.panel.objectId);
    }
}
