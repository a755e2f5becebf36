package standin;

/** Stand-in: the home tab and to-do calls (notices, approval, to-do list, balance and score shown on the tabs). */
final class HomeApi {
	private HomeApi() {
	}

	static void register() {
	}
}
