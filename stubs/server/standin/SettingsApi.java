package standin;

/** Stand-in: clinic room, services, profile, settings, bank cards, income and score. */
final class SettingsApi {
	private SettingsApi() {
	}

	static void register() {
	}
}
