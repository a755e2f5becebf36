package standin;

/** Stand-in: articles, system messages, fans and groups, high-risk persons and the dictionaries. */
final class SocialApi {
	private SocialApi() {
	}

	static void register() {
	}
}
