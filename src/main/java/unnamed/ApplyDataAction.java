package unnamed;

final class ApplyDataAction implements Task {

	private BattleState owner;
	private final DataSet data;
	
	ApplyDataAction(BattleState owner, DataSet data) {
		this.owner = owner;
		this.data = data;
	}

	public final void execute() {
		// showItemMenu is static, so the owner is passed explicitly.
		BattleState.showItemMenu(owner, data);
	}
}
