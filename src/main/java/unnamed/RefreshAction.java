package unnamed;

/**
 * Task that asks ScreenRouter to refresh when executed.
 */
final class RefreshAction implements Task {

    public final void execute() {
        ScreenRouter.refresh();
    }
}
