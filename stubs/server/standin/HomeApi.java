package standin;

import java.text.SimpleDateFormat;
import java.util.Date;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/** Stand-in: the home and income tab calls (balance, score and its conversion, ...). */
final class HomeApi {
	private static final String API = "/mhealth/dhccApi/";
	/** Points per yuan when a score is converted to balance; only whole hundreds convert. */
	private static final int POINTS_PER_YUAN = 10;

	private HomeApi() {
	}

	static JsonObject home() {
		return StandIn.section("home");
	}

	static void register() {
		StandIn.get(API + "doc/balance/([^/]*)", r -> {
			JsonObject b = home().getAsJsonObject("balances").getAsJsonObject(r.group(1));
			return b == null ? StandIn.fail("没有该医生的账户") : StandIn.ok("", b);
		});
		StandIn.get(API + "doc/scoreDetail/([^/]*)/([^/]*)/(\\d+)/(\\d+)", r -> {
			JsonObject s = home().getAsJsonObject("scores").getAsJsonObject(r.group(1));
			if (s == null) {
				return StandIn.fail("没有该医生的积分");
			}
			int page = Integer.parseInt(r.group(3));
			int size = Integer.parseInt(r.group(4));
			JsonArray records = s.getAsJsonArray("records");
			int balance = s.get("balance").getAsInt();
			int able = balance / 100 * 100;
			JsonObject led = new JsonObject();
			led.addProperty("balance", String.valueOf(balance));
			led.addProperty("ledin", s.get("ledin").getAsString());
			led.addProperty("ledout", s.get("ledout").getAsString());
			JsonObject detail = new JsonObject();
			detail.addProperty("pageNo", String.valueOf(page));
			detail.addProperty("pageSize", String.valueOf(size));
			detail.addProperty("totals", records.size());
			detail.add("pageData", StandIn.slice(records, (page - 1) * size, size));
			JsonObject d = new JsonObject();
			d.addProperty("ableConvert", String.valueOf(able));
			d.addProperty("maxAbleConvert", String.valueOf(able));
			d.addProperty("convertMoney", String.format("%.2f", able / (double) POINTS_PER_YUAN));
			d.addProperty("astMonthAmount", s.get("astMonthAmount").getAsString());
			d.addProperty("finalShareProp", s.get("finalShareProp").getAsString());
			d.add("ledCount", led);
			d.add("detail", detail);
			return StandIn.ok("", d);
		});
		StandIn.get(API + "doc/convertMoney/([^/]*)/([^/]*)/([^/]*)/([^/]*)", r -> {
			JsonObject s = home().getAsJsonObject("scores").getAsJsonObject(r.group(1));
			JsonObject b = home().getAsJsonObject("balances").getAsJsonObject(r.group(1));
			int points = (int) Double.parseDouble(r.group(4));
			int balance = s == null ? 0 : s.get("balance").getAsInt();
			if (b == null || points <= 0 || points % 100 != 0 || points > balance) {
				return StandIn.fail("积分不足，无法兑换");
			}
			double money = points / (double) POINTS_PER_YUAN;
			s.addProperty("balance", balance - points);
			s.addProperty("ledout", String.valueOf(Integer.parseInt(s.get("ledout").getAsString()) + points));
			b.addProperty("balance", String.format("%.2f", Double.parseDouble(b.get("balance").getAsString()) + money));
			JsonObject row = new JsonObject();
			row.addProperty("balance_id", StandIn.nextId());
			row.addProperty("trans_type", "2");
			row.addProperty("type_desc", "积分兑换");
			row.addProperty("trans_note", "兑换余额" + String.format("%.2f", money) + "元");
			row.addProperty("trans_amount", String.valueOf(-points));
			row.addProperty("trans_date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
			s.getAsJsonArray("records").asList().add(0, row);
			return StandIn.ok("兑换成功", null);
		});
	}
}
