package unnamed;

final class ResetDisplayAction implements Task {

	public final void execute() {
		// Holds no state; every run sends the same farm timer speed-up request (step 0, value -1).
		ItemPurchaser.getInstance().speedUpTimer(0, -1);
	}

}
