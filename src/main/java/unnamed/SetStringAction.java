package unnamed;

final class SetStringAction implements Task {
	
	private final byte mode;
	private final Item value;
	
	SetStringAction(byte mode, Item value) {
		this.mode = mode;
		this.value = value;
	}

	public final void execute() {
		// Any mode other than 2 sets the SpecialMonster selection instead.
		if (mode == 2) Livestock.selectedItemId = value.id;
		else SpecialMonster.selectedItemId = value.id;
	}

}
