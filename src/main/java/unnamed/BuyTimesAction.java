package unnamed;

final class BuyTimesAction implements Task {
	
	private Offer target;
	
	public BuyTimesAction(Offer target) {
		this.target = target;
	}

	public final void execute() {
		int times;
		// Non-numeric input throws out of execute; zero or less does nothing.
		if ((times = Integer.parseInt(Dialogs.getInput())) <= 0) {
			return;
		}
		for(int i = 0; i < times; ++i) {
			// counts[0] is rechecked each round, so the mode can switch from 1 to 2 partway
			// through.
			if(target.counts[0] > 0) {
				ItemPurchaser.getInstance().purchase(target, 1);
			} else {
				ItemPurchaser.getInstance().purchase(target, 2);
			}
		}
	}

}
