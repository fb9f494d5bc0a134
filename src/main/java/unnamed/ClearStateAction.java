/*
 * Task that, when executed, clears the shared game state through GameState.clearState.
 */
package unnamed;

final class ClearStateAction implements Task {
	
	public final void execute() {
		GameState.clearState();
	}

}
