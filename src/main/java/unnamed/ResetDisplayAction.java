package unnamed;

final class ResetDisplayAction implements Task {

	public final void execute() {
		// Holds no state; every run resets the shared ItemPurchaser the same way.
		ItemPurchaser.getInstance().reset(0, -1);
	}

}
