/*
 * A task whose execute call runs TaskRunner.runPending each time.
 */
package unnamed;

final class UpdateTask implements Task {

  public final void execute() {
    TaskRunner.runPending();
  }
}
