package standin;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Stand-in: consultation orders (type 1 图文, 2 电话, 3 视频, 5 义诊) and their conversations, appointments (4) with
 * their refuse reasons, video calls, quick questions (抢题) with their departments, the patients who consulted a
 * doctor, and the home tab's to-do list (a view over the pending work of all of these).
 */
final class OrdersApi {
	private static final String API = "/mhealth/dhccApi/";
	private static final String[] TYPES = { "", "图文咨询", "电话咨询", "视频咨询", "预约加号", "义诊", "快速问诊" };
	private static final String[] ORDER_STATUS = { "未支付", "已支付", "", "", "会话中", "已取消", "已退回", "已结束", "已评论",
			"已审核", "", "", "", "退费中", "已支付" };
	private static final String[] APPOINT_STATUS = { "待确认", "预约成功", "", "已就诊", "爽约", "已拒绝" };
	private static final String[] QUICK_STATUS = { "待抢答", "待回复", "已回复", "已完成" };

	private OrdersApi() {
	}

	static JsonArray list(String name) {
		return StandIn.section("orders").getAsJsonArray(name);
	}

	static List<JsonObject> all(String name) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonElement e : list(name)) {
			out.add(e.getAsJsonObject());
		}
		return out;
	}

	static String str(JsonObject o, String field) {
		return StandIn.str(o, field);
	}

	static int num(JsonObject o, String field) {
		return o.get(field).getAsInt();
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/** "5分钟前", "3小时前", "2天前", or the date itself when older than a month. */
	static String ago(String date) {
		try {
			long min = (System.currentTimeMillis() - new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date).getTime())
					/ 60000;
			return min < 60 ? min + "分钟前" : min < 1440 ? min / 60 + "小时前" : min < 43200 ? min / 1440 + "天前"
					: date.substring(0, 10);
		} catch (Exception e) {
			return date;
		}
	}

	/** A copy of the record with its patient's fields (name, gender, birthDate, city, phone...) joined in. */
	static JsonObject withPatient(JsonObject o) {
		JsonObject d = o.deepCopy();
		JsonObject p = StandIn.find(list("patients"), "patient_id", String.valueOf(str(o, "patientId")));
		if (p != null) {
			for (Map.Entry<String, JsonElement> e : p.entrySet()) {
				d.add(e.getKey(), e.getValue());
			}
			d.addProperty("gender_code", str(p, "gender"));
			d.addProperty("birth_date", str(p, "birthDate"));
			d.addProperty("age", String.valueOf(Period.between(LocalDate.parse(str(p, "birthDate")), LocalDate.now())
					.getYears()));
		}
		return d;
	}

	static String doctorName(String doctorId) {
		JsonObject d = AccountApi.doctor(doctorId);
		return d == null ? "" : str(d, "name");
	}

	static String orderStatus(JsonObject o) {
		int s = num(o, "status");
		return "5".equals(str(o, "typeCode")) && (s == 1 || s == 14) ? "待回复" : ORDER_STATUS[s];
	}

	/** Orders waiting for the doctor: paid or in conversation, for video also approved. */
	static boolean pending(JsonObject o) {
		int s = num(o, "status");
		return s == 1 || s == 4 || s == 14 || s == 9 && "3".equals(str(o, "typeCode"));
	}

	static boolean closed(JsonObject o) {
		int s = num(o, "status");
		return s == 5 || s == 6 || s == 7 || s == 8 || s == 13;
	}

	/** OrderDetail: the order with its patient, type and status texts and its attachments ([] when none). */
	static JsonObject detail(JsonObject o) {
		JsonObject d = withPatient(o);
		d.addProperty("typeDesc", TYPES[Integer.parseInt(str(o, "typeCode"))]);
		d.addProperty("status_desc", orderStatus(o));
		if (!d.has("attachmentList")) {
			d.add("attachmentList", new JsonArray());
		}
		d.addProperty("attachmentFlag", d.getAsJsonArray("attachmentList").size() > 0 ? "1" : "0");
		return d;
	}

	/** One row of the order lists and of the to-do list (OrderInfo and MyTodo keys). */
	static JsonObject row(int type, JsonObject d, String orderNo, String question, String date, int status,
			String statusDesc) {
		JsonObject r = new JsonObject();
		r.addProperty("type_code", type);
		r.addProperty("type_desc", TYPES[type]);
		r.addProperty("id", str(d, "id"));
		r.addProperty("order_no", orderNo);
		r.addProperty("doctor_id", str(d, "doctorId"));
		r.addProperty("user_id", str(d, "patientId"));
		r.addProperty("patient_id", str(d, "patientId"));
		r.addProperty("name", str(d, "name"));
		r.addProperty("question", question);
		r.addProperty("disease_desc", question);
		r.addProperty("add_date", date);
		r.addProperty("inteval", ago(date));
		r.addProperty("timeInteral", ago(date));
		r.addProperty("status", String.valueOf(status));
		r.addProperty("status_desc", statusDesc);
		r.addProperty("visit_date", str(d, "visit_date"));
		r.addProperty("visit_time", str(d, "visit_time"));
		return r;
	}

	static JsonObject orderRow(JsonObject o) {
		JsonObject d = detail(o);
		return row(Integer.parseInt(str(o, "typeCode")), d, str(o, "orderNo"), str(o, "question"), str(o, "addDate"),
				num(o, "status"), str(d, "status_desc"));
	}

	static JsonObject appointRow(JsonObject a) {
		return row(4, withPatient(a), str(a, "orderNo"), str(a, "disease_desc"), str(a, "adate"), num(a, "status"),
				APPOINT_STATUS[num(a, "status")]);
	}

	static JsonObject quickRow(JsonObject q) {
		return row(6, withPatient(q), str(q, "order_no"), str(q, "question"), str(q, "updateDate"),
				Integer.parseInt(str(q, "status")), QUICK_STATUS[Integer.parseInt(str(q, "status"))]);
	}

	/** OrderContent: a quick question with its patient's gender and age. */
	static JsonObject quickContent(JsonObject q) {
		JsonObject c = withPatient(q);
		c.addProperty("status_desc", QUICK_STATUS[Integer.parseInt(str(q, "status"))]);
		c.add("imgList", new JsonArray());
		return c;
	}

	/** A page: pageNo, pageSize, totals and the items of that page (pages count from 1). */
	static JsonObject page(JsonArray all, int pageNo, int pageSize) {
		JsonObject p = new JsonObject();
		p.addProperty("pageNo", pageNo);
		p.addProperty("pageSize", pageSize);
		p.addProperty("totals", all.size());
		p.add("pageData", StandIn.slice(all, (pageNo - 1) * pageSize, pageSize));
		return p;
	}

	static int intQ(StandIn.Request r, String name, int dflt) {
		String v = r.q(name);
		return v == null || v.isEmpty() ? dflt : Integer.parseInt(v);
	}

	static void register() {
		registerOrders();
		registerVideo();
		registerAppointments();
		registerQuick();
		StandIn.get(API + "doc/findIndex/([^/]*)/(\\d+)", r -> {
			JsonArray todo = new JsonArray();
			for (JsonObject o : all("orders")) {
				if (r.group(1).equals(str(o, "doctorId")) && pending(o)) {
					todo.add(orderRow(o));
				}
			}
			for (JsonObject a : all("appointments")) {
				if (r.group(1).equals(str(a, "doctorId")) && num(a, "status") == 0) {
					todo.add(appointRow(a));
				}
			}
			for (JsonObject q : all("quickOrders")) {
				if (r.group(1).equals(str(q, "doctorId")) && ("1".equals(str(q, "status")) || "2".equals(str(q, "status")))) {
					todo.add(quickRow(q));
				}
			}
			todo.asList().sort((x, y) -> y.getAsJsonObject().get("add_date").getAsString()
					.compareTo(x.getAsJsonObject().get("add_date").getAsString()));
			return StandIn.ok("", StandIn.slice(todo, 0, Integer.parseInt(r.group(2))));
		});
		StandIn.get("/js/app/appstaticjsp/doctorhelpInfo.jsp", r -> {
			StringBuilder html = new StringBuilder("<html><body><h3>奖励规则</h3><ol>");
			for (JsonElement e : list("rewardRules")) {
				html.append("<li>").append(e.getAsString()).append("</li>");
			}
			return html.append("</ol></body></html>").toString();
		});
		StandIn.get("/uploadfile/pic/(.+)", r -> {
			BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
			Graphics g = img.getGraphics();
			g.setColor(new Color(r.group(1).hashCode() & 0xffffff));
			g.fillRect(0, 0, 64, 64);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(img, "png", out);
			return out.toByteArray();
		});
	}

	/** The order lists, an order, its conversation, and the patients who consulted the doctor. */
	static void registerOrders() {
		StandIn.get(API + "doc/findPat/(\\d+)/([^/]*)/(\\d+)/(\\d+)", r -> {
			String stype = r.group(1);
			JsonArray rows = new JsonArray();
			for (JsonObject o : all("orders")) {
				String t = str(o, "typeCode");
				if (r.group(2).equals(str(o, "doctorId")) && (t.equals(stype) || "1".equals(stype) && "5".equals(t))) {
					rows.add(orderRow(o));
				}
			}
			for (JsonObject a : all("appointments")) {
				if ("4".equals(stype) && r.group(2).equals(str(a, "doctorId"))) {
					rows.add(appointRow(a));
				}
			}
			return StandIn.ok("", page(rows, Integer.parseInt(r.group(4)), Integer.parseInt(r.group(3))));
		});
		StandIn.get(API + "adv/order/(.*)", r -> {
			JsonObject o = StandIn.find(list("orders"), "orderNo", r.group(1));
			return o == null ? StandIn.fail("订单不存在") : StandIn.ok("", detail(o));
		});
		StandIn.get(API + "adv/attachment/(.*)", r -> {
			JsonObject o = StandIn.find(list("orders"), "orderNo", r.group(1));
			return StandIn.ok("", o == null ? new JsonArray() : detail(o).get("attachmentList"));
		});
		StandIn.get(API + "adv/reply/(.*)", r -> {
			JsonObject o = StandIn.find(list("orders"), "orderNo", r.group(1));
			if (o == null) {
				return StandIn.fail("订单不存在");
			}
			JsonObject d = detail(o);
			JsonObject first = new JsonObject();
			first.addProperty("id", 0);
			first.addProperty("orderNo", str(o, "orderNo"));
			first.addProperty("name", str(d, "name"));
			first.addProperty("userId", str(o, "patientId"));
			first.addProperty("replyContent", str(o, "question"));
			first.addProperty("replyDate", str(o, "addDate"));
			first.addProperty("state", String.valueOf(num(o, "status")));
			first.addProperty("replyFrom", "U");
			JsonArray out = new JsonArray();
			out.add(first);
			for (JsonObject m : all("replies")) {
				if (str(o, "orderNo").equals(str(m, "orderNo"))) {
					out.add(m);
				}
			}
			return StandIn.ok("", out);
		});
		StandIn.post(API + "adv/sendreply", r -> {
			JsonObject m = r.json();
			JsonObject o = StandIn.find(list("orders"), "orderNo", str(m, "orderNo"));
			if (o == null) {
				return StandIn.fail("订单不存在");
			}
			if (closed(o)) {
				return StandIn.fail("该订单已结束，不能回复");
			}
			m.addProperty("id", Integer.parseInt(StandIn.nextId()));
			if (!m.has("replyContent")) {
				m.addProperty("replyContent", "");
			}
			list("replies").add(m);
			if (num(o, "status") == 1 || num(o, "status") == 14) {
				o.addProperty("status", 4);
			}
			return StandIn.ok("发送成功", m);
		});
		StandIn.get(API + "doctor/patient/([^/]*)", r -> {
			String stype = r.q("stype") == null ? "" : r.q("stype");
			String name = r.q("name") == null ? "" : r.q("name");
			Map<String, JsonObject> byPatient = new LinkedHashMap<String, JsonObject>();
			for (JsonObject o : all("orders")) {
				if (r.group(1).equals(str(o, "doctorId")) && (stype.isEmpty() || stype.equals(str(o, "typeCode")))) {
					count(byPatient, o, pending(o), num(o, "status") == 7);
				}
			}
			for (JsonObject a : all("appointments")) {
				if (r.group(1).equals(str(a, "doctorId")) && (stype.isEmpty() || "4".equals(stype))) {
					count(byPatient, a, num(a, "status") == 0, false);
				}
			}
			JsonArray rows = new JsonArray();
			for (JsonObject p : byPatient.values()) {
				if (str(p, "name").contains(name)) {
					rows.add(p);
				}
			}
			return StandIn.ok("", page(rows, intQ(r, "pageNo", 1), intQ(r, "pageSize", 10)));
		});
		StandIn.get(API + "doc/findService/(.*)", r -> {
			JsonElement s = StandIn.section("orders").getAsJsonObject("services").get(r.group(1));
			JsonObject results = new JsonObject();
			results.add("services", s == null ? new JsonArray() : s);
			JsonObject d = new JsonObject();
			d.add("results", results);
			return StandIn.ok("", d);
		});
		StandIn.get(API + "consultation/advQuestion/([^/]*)", r -> {
			JsonArray rows = new JsonArray();
			for (JsonObject o : all("orders")) {
				String t = str(o, "typeCode");
				if (r.group(1).equals(str(o, "patientId")) && str(o, "doctorId").equals(r.q("doctorId"))
						&& ("1".equals(t) || "5".equals(t))) {
					JsonObject a = new JsonObject();
					a.addProperty("order_no", str(o, "orderNo"));
					a.addProperty("name", str(withPatient(o), "name"));
					a.addProperty("question", str(o, "question"));
					a.addProperty("status", orderStatus(o));
					a.addProperty("add_date", str(o, "addDate"));
					rows.add(a);
				}
			}
			JsonObject p = page(rows, intQ(r, "pageNo", 1), 10);
			p.addProperty("totals", String.valueOf(rows.size()));
			return StandIn.ok("", p);
		});
	}

	/** Adds a record to its patient's row of "patients who consulted me": 未处理 and 待评价 counts. */
	static void count(Map<String, JsonObject> byPatient, JsonObject o, boolean open, boolean toEvaluate) {
		String id = str(o, "patientId");
		if (id == null) {
			return;
		}
		JsonObject p = byPatient.get(id);
		if (p == null) {
			JsonObject d = withPatient(o);
			p = new JsonObject();
			p.addProperty("patient_id", id);
			p.addProperty("name", str(d, "name"));
			p.addProperty("age", str(d, "age"));
			p.addProperty("gender_code", Integer.parseInt(str(d, "gender")));
			p.addProperty("birth_date", str(d, "birthDate"));
			p.addProperty("risknum", "0");
			p.addProperty("advnum", "0");
			p.addProperty("advevalnum", "0");
			byPatient.put(id, p);
		}
		p.addProperty("advnum", String.valueOf(Integer.parseInt(str(p, "advnum")) + (open ? 1 : 0)));
		p.addProperty("advevalnum", String.valueOf(Integer.parseInt(str(p, "advevalnum")) + (toEvaluate ? 1 : 0)));
	}

	/** Video orders: approve or reject, the call records, finishing the order. */
	static void registerVideo() {
		StandIn.post(API + "order/checkOrder", r -> {
			JsonObject b = r.json();
			JsonObject o = StandIn.find(list("orders"), "orderNo", str(b, "orderNo"));
			if (o == null || !"3".equals(str(o, "typeCode"))) {
				return StandIn.fail("订单不存在");
			}
			if (num(o, "status") != 1 && num(o, "status") != 14) {
				return StandIn.fail("该订单已审核");
			}
			boolean yes = "Y".equals(str(b, "flag"));
			o.addProperty("status", yes ? 9 : 13);
			if (!yes) {
				o.addProperty("refuseReason", str(b, "reason"));
			}
			return StandIn.ok(yes ? "审核通过" : "已拒绝，费用将退还患者", null);
		});
		StandIn.post(API + "videoCall/save", r -> {
			JsonObject b = r.json();
			JsonObject o = StandIn.find(list("orders"), "id", str(b, "orderId"));
			if (o == null || num(o, "status") != 9 && num(o, "status") != 4) {
				return StandIn.fail("订单未审核，不能发起视频");
			}
			JsonObject call = b.deepCopy();
			call.addProperty("videoId", StandIn.nextId());
			call.addProperty("status", "0");
			call.addProperty("addDate", now());
			list("videoCalls").add(call);
			JsonObject p = StandIn.find(list("patients"), "patient_id", String.valueOf(str(b, "userId")));
			JsonObject d = new JsonObject();
			d.addProperty("videoId", str(call, "videoId"));
			d.addProperty("systemType", p == null ? "" : str(p, "systemType"));
			return StandIn.ok("", d);
		});
		StandIn.get(API + "videoCall/getMsgInfo/(.*)", r -> {
			JsonObject call = StandIn.find(list("videoCalls"), "videoId", r.group(1));
			if (call == null) {
				return StandIn.fail("通话记录不存在");
			}
			JsonObject d = new JsonObject();
			d.addProperty("id", r.group(1));
			d.addProperty("status", str(call, "status"));
			return StandIn.ok("", d);
		});
		StandIn.post(API + "videoCall/updateMsgStatus", r -> {
			JsonObject b = r.json();
			JsonObject call = StandIn.find(list("videoCalls"), "videoId", String.valueOf(str(b, "videoId")));
			if (call == null) {
				return StandIn.fail("通话记录不存在");
			}
			call.addProperty("status", str(b, "status"));
			return StandIn.ok("", null);
		});
		StandIn.post(API + "order/updateVideoStatus", r -> {
			JsonObject b = r.json();
			JsonObject o = StandIn.find(list("orders"), "orderNo", String.valueOf(str(b, "orderNo")));
			if (o == null) {
				return StandIn.fail("订单不存在");
			}
			if ("1".equals(str(b, "flag"))) {
				o.addProperty("status", 7);
				return StandIn.ok("订单已完成", null);
			}
			if ("Y".equals(str(b, "flag"))) {
				o.addProperty("status", 4);
				o.addProperty("videoTime", str(b, "videoTime"));
				return StandIn.ok("", null);
			}
			return StandIn.fail("无效的视频状态");
		});
	}

	/** Appointments: the record, accept / refuse (with a reason of the server's list) / visited / no-show. */
	static void registerAppointments() {
		StandIn.get(API + "doc/findRecord/(.*)", r -> {
			JsonObject a = StandIn.find(list("appointments"), "id", r.group(1));
			if (a == null) {
				return StandIn.fail("预约记录不存在");
			}
			JsonObject d = withPatient(a);
			d.addProperty("status_desc", APPOINT_STATUS[num(a, "status")]);
			d.addProperty("dname", doctorName(str(a, "doctorId")));
			return StandIn.ok("", d);
		});
		StandIn.get(API + "doc/findReason", r -> StandIn.ok("", list("refuseReasons")));
		StandIn.post(API + "doc/updateRecord", r -> {
			JsonObject b = r.json();
			JsonObject a = StandIn.find(list("appointments"), "id", String.valueOf(str(b, "id")));
			if (a == null) {
				return StandIn.fail("预约记录不存在");
			}
			String to = String.valueOf(str(b, "status"));
			int from = num(a, "status");
			if (!(("1".equals(to) || "5".equals(to)) && from == 0 || ("3".equals(to) || "4".equals(to)) && from == 1)) {
				return StandIn.fail("预约状态已变更，不能执行该操作");
			}
			if ("5".equals(to)) {
				JsonObject reason = StandIn.find(list("refuseReasons"), "reason_code", String.valueOf(str(b, "remark")));
				if (reason == null) {
					return StandIn.fail("请选择拒绝原因");
				}
				a.addProperty("reason", str(reason, "reason"));
			}
			a.addProperty("status", Integer.parseInt(to));
			return StandIn.ok("操作成功", null);
		});
	}

	/** Quick questions: the open list, the doctor's grabbed ones, grab / return / transfer, the conversation. */
	static void registerQuick() {
		StandIn.get(API + "docQuickOrder/getAllQuickOrder/([^/]*)/(\\d+)/(\\d+)", r -> {
			JsonArray open = new JsonArray();
			int mine = 0;
			for (JsonObject q : all("quickOrders")) {
				if ("0".equals(str(q, "status"))) {
					open.add(quickContent(q));
				}
				mine += r.group(1).equals(str(q, "doctorId")) ? 1 : 0;
			}
			JsonObject d = new JsonObject();
			d.addProperty("countResult", mine);
			d.add("orderList", page(open, Integer.parseInt(r.group(2)), Integer.parseInt(r.group(3))));
			return StandIn.ok("", d);
		});
		StandIn.get(API + "docQuickOrder/getDocQuickOrder", r -> {
			JsonArray mine = new JsonArray();
			for (JsonObject q : all("quickOrders")) {
				if (str(q, "doctorId").equals(r.q("doctorId"))) {
					mine.add(quickContent(q));
				}
			}
			return StandIn.ok("", page(mine, intQ(r, "pageNo", 1), intQ(r, "pageSize", 15)));
		});
		StandIn.post(API + "docQuickOrder/grabOrder/([^/]*)/([^/]*)", r -> {
			JsonObject q = StandIn.find(list("quickOrders"), "id", r.group(2));
			if (q == null) {
				return StandIn.fail("问题不存在");
			}
			if (!"0".equals(str(q, "status"))) {
				return StandIn.fail("该题已被其他医生抢答");
			}
			q.addProperty("doctorId", r.group(1));
			q.addProperty("status", "1");
			q.addProperty("updateDate", now());
			return StandIn.ok("抢题成功", null);
		});
		StandIn.post(API + "docQuickOrder/returnOrder/(.*)", r -> {
			JsonObject q = StandIn.find(list("quickOrders"), "id", r.group(1));
			if (q == null || !"1".equals(str(q, "status"))) {
				return StandIn.fail("该订单已经回复不能退回！");
			}
			q.addProperty("doctorId", "");
			q.addProperty("status", "0");
			return StandIn.ok("退回成功", null);
		});
		StandIn.post(API + "docQuickOrder/turnOrder/([^/]*)/([^/]*)", r -> {
			JsonObject q = StandIn.find(list("quickOrders"), "id", r.group(1));
			if (q == null || !"1".equals(str(q, "status"))) {
				return StandIn.fail("该订单已经回复不能转诊！");
			}
			JsonObject dept = null;
			for (JsonObject p : all("departments")) {
				dept = dept != null ? dept : StandIn.find(p.getAsJsonArray("children"), "id", r.group(2));
			}
			if (dept == null) {
				return StandIn.fail("科室不存在");
			}
			q.addProperty("jkl_dep_id", r.group(2));
			q.addProperty("dep_name", str(dept, "dep_name"));
			q.addProperty("doctorId", "");
			q.addProperty("status", "0");
			return StandIn.ok("转诊成功", null);
		});
		StandIn.get(API + "quickOrder/getJklDept", r -> StandIn.ok("", list("departments")));
		StandIn.get(API + "quickOrder/replyList", r -> {
			JsonObject q = StandIn.find(list("quickOrders"), "order_no", String.valueOf(r.q("orderNo")));
			if (q == null) {
				return StandIn.fail("问题不存在");
			}
			JsonObject first = new JsonObject();
			first.addProperty("id", str(q, "id"));
			first.addProperty("quick_order_no", str(q, "order_no"));
			first.addProperty("reply_content", str(q, "question"));
			first.addProperty("reply_from", "U");
			first.addProperty("name", str(withPatient(q), "name"));
			first.addProperty("reply_date", str(q, "add_date"));
			JsonArray replies = new JsonArray();
			replies.add(first);
			for (JsonObject m : all("quickReplies")) {
				if (str(q, "order_no").equals(str(m, "quick_order_no"))) {
					replies.add(m);
				}
			}
			JsonObject d = new JsonObject();
			d.addProperty("order_no", str(q, "order_no"));
			d.addProperty("order_id", str(q, "id"));
			d.addProperty("status", str(q, "status"));
			d.addProperty("userId", str(q, "patientId"));
			d.addProperty("doctor_name", doctorName(str(q, "doctorId")));
			d.add("replyList", replies);
			return StandIn.ok("", d);
		});
		StandIn.post(API + "quickOrder/saveReply", r -> {
			JsonObject b = r.json();
			JsonObject q = StandIn.find(list("quickOrders"), "order_no", String.valueOf(str(b, "orderNo")));
			if (q == null || !str(q, "doctorId").equals(str(b, "userId"))) {
				return StandIn.fail("您没有抢到该题，不能回复");
			}
			if ("3".equals(str(q, "status"))) {
				return StandIn.fail("该问题已完成");
			}
			JsonObject m = new JsonObject();
			m.addProperty("id", StandIn.nextId());
			m.addProperty("quick_order_no", str(q, "order_no"));
			m.addProperty("reply_content", str(b, "replyContent") == null ? "" : str(b, "replyContent"));
			m.addProperty("reply_from", str(b, "replyFrom"));
			m.addProperty("name", doctorName(str(b, "userId")));
			m.addProperty("reply_date", str(b, "replyDate"));
			m.addProperty("attachment_url", str(b, "attachmentUrl"));
			list("quickReplies").add(m);
			q.addProperty("status", "2");
			return StandIn.ok("发送成功", m);
		});
	}
}
