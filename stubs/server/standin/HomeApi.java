package standin;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;

import javax.imageio.ImageIO;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** Stand-in: the home, income and personal-centre calls (notices, QR card, consultation counts, balance, score). */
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
		StandIn.get("/dhccApi/advertise/getNoticeList/([^/]*)", r -> {
			JsonArray out = new JsonArray();
			for (JsonElement e : home().getAsJsonArray("notices")) {
				if (r.group(1).equals(StandIn.str(e.getAsJsonObject(), "type"))) {
					out.add(e);
				}
			}
			return StandIn.ok("", out);
		});
		StandIn.get(API + "doctor/getDoctorCard/([^/]*)", r -> {
			JsonObject d = AccountApi.doctor(r.group(1));
			if (d == null) {
				return StandIn.fail("医生不存在");
			}
			JsonObject c = new JsonObject();
			c.addProperty("doctor_id", r.group(1));
			c.addProperty("name", StandIn.str(d, "name"));
			c.addProperty("hos_name", StandIn.str(d, "hospitalName"));
			c.addProperty("head_url", StandIn.str(d, "fileHeadUuid"));
			c.addProperty("short_url", "http://www.yixiang.example/s/d" + r.group(1));
			c.addProperty("img_buffer", card(StandIn.str(c, "short_url")));
			return StandIn.ok("", c);
		});
		StandIn.get(API + "consultation/doctorDetail/([^/]*)", r -> {
			JsonObject d = AccountApi.doctor(r.group(1));
			if (d == null) {
				return StandIn.fail("医生不存在");
			}
			JsonObject detail = new JsonObject();
			detail.addProperty("doctor_id", r.group(1));
			detail.addProperty("name", StandIn.str(d, "name"));
			detail.addProperty("hos_name", StandIn.str(d, "hospitalName"));
			detail.addProperty("simple_desc", StandIn.str(d, "simpleDesc"));
			JsonArray queryNum = new JsonArray();
			for (String code : new String[] { "1", "2", "3", "4" }) {
				int n = 0;
				for (JsonElement e : OrdersApi.list("4".equals(code) ? "appointments" : "orders")) {
					JsonObject o = e.getAsJsonObject();
					if (r.group(1).equals(StandIn.str(o, "doctorId"))
							&& ("4".equals(code) || code.equals(StandIn.str(o, "typeCode")))) {
						n++;
					}
				}
				JsonObject q = new JsonObject();
				q.addProperty("data_code", code);
				q.addProperty("rel_visit_count", n);
				queryNum.add(q);
			}
			JsonObject data = new JsonObject();
			data.add("detail", detail);
			data.add("queryNum", queryNum);
			return StandIn.ok("", data);
		});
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
		StandIn.get("/mhealth/js/dhcc/appstaticjsp/scoreIntroduction.jsp", r -> "<html><body><h3>兑换规则</h3><ol>"
				+ "<li>积分按整百兑换，每100积分兑换" + 100 / POINTS_PER_YUAN + "元</li><li>兑换的金额计入账户余额</li></ol></body></html>");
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

	/** A QR-like picture (PNG, Base64) of the text: three corner marks and modules from the text's hash. */
	static String card(String text) throws Exception {
		byte[] h = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
		int n = 21, m = 6;
		BufferedImage img = new BufferedImage(n * m, n * m, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < n * m; y++) {
			for (int x = 0; x < n * m; x++) {
				int cx = x / m, cy = y / m, i = cy * n + cx;
				int fx = cx < 7 ? cx : cx - (n - 7), fy = cy < 7 ? cy : cy - (n - 7);
				boolean dark = fx >= 0 && fy >= 0 && !(cx >= 7 && cy >= 7)
						? Math.max(Math.abs(fx - 3), Math.abs(fy - 3)) != 2 : (h[i / 8 % h.length] >> (i % 8) & 1) == 1;
				img.setRGB(x, y, dark ? 0x000000 : 0xffffff);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return Base64.getEncoder().encodeToString(out.toByteArray());
	}
}
