/*
 * Task holding an account name and a token and passing both to Dialogs.login when executed.
 */
package unnamed;

final class LoginAction implements Task {
	
	private String account;
	private String token;
	
	public LoginAction(String account, String token) {
		this.account = account;
		this.token = token;
	}

	public final void execute() {
		Dialogs.login(account, token);
	}

}
