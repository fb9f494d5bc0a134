/*
 * Parses the panel's input text into the target screen's parsedValue. On success it sets askText
 * and refreshes the screen; on any parse failure the screen is left untouched.
 */
package unnamed;

import main.GameCanvas;

final class ParseIntInputAction implements Task {

	private TableScreen target;

	ParseIntInputAction(TableScreen target) {
		this.target = target;
	}

	public final void execute() {
		try {
			target.parsedValue = Integer.parseInt(GameCanvas.panel.input.getText());
		}
		catch (Exception e) {
			return;
		}
		target.askText = true;
		target.refresh();
	}

}
