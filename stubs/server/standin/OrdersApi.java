package standin;

/** Stand-in: consultation orders, chat replies, quick questions, appointments and video orders. */
final class OrdersApi {
	private OrdersApi() {
	}

	static void register() {
	}
}
