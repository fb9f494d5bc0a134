package unnamed;

final class BuyTimesAction implements Task {
	
	private Offer target;
	
	public BuyTimesAction(Offer target) {
		this.target = target;
	}

	public final void execute() {
		int times;
		// Non-numeric input is reported as a wrong count; zero or less does nothing.
		try {
			times = Integer.parseInt(Dialogs.getInput());
		} catch (NumberFormatException e) {
			main.GameCanvas.showMessage("Số lần mua không đúng");
			return;
		}
		if (times <= 0) {
			return;
		}
		for(int i = 0; i < times; ++i) {
			// counts[0] is rechecked each round, so the mode can switch from 1 to 2 partway
			// through.
			if(target.prices[0] > 0) {
				ItemPurchaser.getInstance().purchase(target, 1);
			} else {
				ItemPurchaser.getInstance().purchase(target, 2);
			}
		}
	}

}
