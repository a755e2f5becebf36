package standin;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

/** Stand-in: articles, system messages, fans and groups, high-risk persons and the dictionaries. */
final class SocialApi {
	private static final String API = "/mhealth/dhccApi/";
	/** The pseudo groups every doctor has: all fans, and the fans in no group. */
	private static final String ALL = "all", NONE = "none";

	private SocialApi() {
	}

	static JsonArray list(String name) {
		return StandIn.section("social").getAsJsonArray(name);
	}

	/** The items of a list whose field equals the value. */
	static JsonArray where(JsonArray all, String field, String value) {
		JsonArray out = new JsonArray();
		for (JsonElement e : all) {
			if (value.equals(StandIn.str(e.getAsJsonObject(), field))) {
				out.add(e);
			}
		}
		return out;
	}

	/** One page of a list: {pageData, pageSize, pageNo} and the total under the given name. */
	static JsonObject page(JsonArray all, String pageNo, String size, String totalName) {
		int no = Integer.parseInt(pageNo), n = Integer.parseInt(size);
		JsonObject p = new JsonObject();
		p.add("pageData", StandIn.slice(all, (no - 1) * n, n));
		p.addProperty("pageSize", n);
		p.addProperty("pageNo", no);
		p.addProperty(totalName, all.size());
		return p;
	}

	static void register() {
		registerArticles();
		registerMessages();
		registerFans();
		registerRisk();
		StandIn.get(API + "science/drugdictionary/([^/]*)", r -> detail("drugs", r.group(1)));
		StandIn.get(API + "science/labdictionary/([^/]*)", r -> detail("checks", r.group(1)));
	}

	/** A dictionary entry, wrapped in one character on each side as DrugDetailService cuts it. */
	static Object detail(String list, String id) {
		JsonObject d = StandIn.find(list(list), "downloadItemID", id);
		return d == null ? StandIn.fail("没有该条目") : "[" + d + "]";
	}

	static void registerArticles() {
		StandIn.get(API + "article/categoryList/([^/]*)", r -> {
			JsonArray out = new JsonArray();
			for (JsonElement e : list("categories")) {
				JsonObject c = e.getAsJsonObject().deepCopy();
				c.addProperty("tacDocId", r.group(1));
				out.add(c);
			}
			return StandIn.ok("", out);
		});
		StandIn.get(API + "article/articleList/([^/]*)/1/(\\d+)/(\\d+)", r -> {
			JsonArray mine = where(list("articles"), "doctor_id", r.group(1));
			JsonArray category = new JsonArray();
			for (JsonElement e : list("categories")) {
				JsonObject c = new JsonObject();
				c.addProperty("category_id", StandIn.str(e.getAsJsonObject(), "id"));
				c.addProperty("category_name", StandIn.str(e.getAsJsonObject(), "category_name"));
				c.addProperty("tacNum", where(mine, "category_id", c.get("category_id").getAsString()).size());
				category.add(c);
			}
			String acId = r.q("acId");
			JsonObject d = new JsonObject();
			d.add("category", category);
			d.add("articleList", page(acId == null ? mine : where(mine, "category_id", acId), r.group(2), r.group(3),
					"totals"));
			return StandIn.ok("", d);
		});
		StandIn.get(API + "article/articleDetail/([^/]*)/([^/]*)", r -> {
			JsonObject a = StandIn.find(list("articles"), "id", r.group(2));
			if (a == null) {
				return StandIn.fail("文章不存在");
			}
			JsonObject d = a.deepCopy();
			JsonObject doctor = AccountApi.doctor(StandIn.str(a, "doctor_id"));
			d.addProperty("docName", doctor == null ? "" : StandIn.str(doctor, "name"));
			return StandIn.ok("", d);
		});
		StandIn.post(API + "article/saveArticle/([^/]*)", r -> {
			JsonObject info = r.json();
			String title = StandIn.str(info, "title");
			if (title == null || title.isEmpty() || StandIn.str(info, "content") == null) {
				return StandIn.fail("标题和内容不能为空");
			}
			JsonObject a = new JsonObject();
			a.addProperty("id", StandIn.nextId());
			a.addProperty("doctor_id", r.group(1));
			a.addProperty("category_id", StandIn.str(info, "categoryId"));
			a.addProperty("title", title);
			a.addProperty("abbr_desc", StandIn.str(info, "abbrDesc"));
			a.addProperty("add_date", StandIn.str(info, "addDate"));
			a.addProperty("tac", 0);
			a.addProperty("taz", "0");
			a.addProperty("content", StandIn.str(info, "content"));
			list("articles").asList().add(0, a);
			return StandIn.ok("保存成功", null);
		});
	}

	static void registerMessages() {
		StandIn.get(API + "message/messageList/(\\d+)/(\\d+)", r -> {
			JsonObject params = JsonParser.parseString(r.q("params")).getAsJsonObject();
			JsonArray shown = where(where(list("messages"), "user_id", StandIn.str(params, "user_id")), "enable",
					StandIn.str(params, "enable"));
			return StandIn.ok("", page(shown, r.group(2), r.group(1), "totals"));
		});
		StandIn.get(API + "message/updateStatus/([^/]*)/([^/]*)", r -> {
			JsonObject m = StandIn.find(list("messages"), "id", r.group(2));
			if (m == null) {
				return StandIn.fail("消息不存在");
			}
			m.addProperty("status", r.group(1));
			return StandIn.ok("", "1");
		});
		StandIn.get(API + "message/updateStatusByUserId/([^/]*)", r -> {
			JsonArray mine = where(list("messages"), "user_id", r.group(1));
			for (JsonElement e : mine) {
				e.getAsJsonObject().addProperty("status", "1");
			}
			return StandIn.ok("", String.valueOf(mine.size()));
		});
		StandIn.get(API + "message/updateStatusByOrderNo/([^/]*)/([^/]*)/([^/]*)", r -> {
			int n = 0;
			for (JsonElement e : where(list("messages"), "user_id", r.group(3))) {
				JsonObject m = e.getAsJsonObject();
				String json = StandIn.str(m, "json");
				if (json != null) {
					JsonObject item = JsonParser.parseString(json.replace('[', '{').replace(']', '}')).getAsJsonObject();
					if (r.group(2).equals(StandIn.str(item, "B".equals(StandIn.str(m, "code_id")) ? "id" : "orderno"))) {
						m.addProperty("status", r.group(1));
						n++;
					}
				}
			}
			return StandIn.ok("", String.valueOf(n));
		});
		StandIn.get(API + "message/updateEnable/([^/]*)", r -> {
			JsonObject m = StandIn.find(list("messages"), "id", r.group(1));
			if (m == null) {
				return StandIn.fail("消息不存在");
			}
			m.addProperty("enable", "1");
			return StandIn.ok("删除成功", null);
		});
	}

	static JsonObject group(String id) {
		return StandIn.find(list("groups"), "id", id);
	}

	static boolean inGroup(JsonObject group, String userId) {
		return group.getAsJsonArray("members").asList().contains(new JsonPrimitive(userId));
	}

	/** The doctor's fans in the group (ALL: every fan, NONE: the fans in none of the doctor's groups). */
	static JsonArray members(String doctorId, String groupId) {
		JsonArray groups = where(list("groups"), "doctor_id", doctorId);
		JsonObject g = group(groupId);
		JsonArray out = new JsonArray();
		for (JsonElement e : where(list("fans"), "doctor_id", doctorId)) {
			String user = StandIn.str(e.getAsJsonObject(), "user_id");
			boolean grouped = false;
			for (JsonElement o : groups) {
				grouped |= inGroup(o.getAsJsonObject(), user);
			}
			if (ALL.equals(groupId) || NONE.equals(groupId) && !grouped || g != null && inGroup(g, user)) {
				out.add(e);
			}
		}
		return out;
	}

	/** A group with its fans as AddGroupMember4Json lists it. */
	static JsonObject withFans(String doctorId, String id, String name, JsonArray fans) {
		JsonObject o = new JsonObject();
		o.addProperty("id", id);
		o.addProperty("doctor_id", doctorId);
		o.addProperty("group_name", name);
		o.add("fansList", fans);
		return o;
	}

	static void registerFans() {
		StandIn.get(API + "fans/findGroupList/([^/]*)", r -> {
			String doctor = r.group(1);
			JsonArray out = new JsonArray();
			List<String[]> all = new ArrayList<String[]>();
			all.add(new String[] { ALL, "全部" });
			all.add(new String[] { NONE, "未分组" });
			for (JsonElement e : where(list("groups"), "doctor_id", doctor)) {
				all.add(new String[] { StandIn.str(e.getAsJsonObject(), "id"),
						StandIn.str(e.getAsJsonObject(), "group_name") });
			}
			for (String[] g : all) {
				JsonObject o = new JsonObject();
				o.addProperty("id", g[0]);
				o.addProperty("group_name", g[1]);
				o.addProperty("group_count", String.valueOf(members(doctor, g[0]).size()));
				out.add(o);
			}
			return StandIn.ok("", out);
		});
		StandIn.get(API + "fans/findFansGroupDetail/([^/]*)/([^/]*)", r -> StandIn.ok("",
				members(r.group(1), r.group(2))));
		StandIn.get(API + "fans/removeUserGroup/([^/]*)/([^/]*)", r -> {
			JsonObject g = group(r.group(2));
			if (g == null || !g.getAsJsonArray("members").remove(new JsonPrimitive(r.group(1)))) {
				return StandIn.fail("该粉丝不在此分组");
			}
			return StandIn.ok("删除成功", null);
		});
		StandIn.get(API + "fans/deleteGroup/([^/]*)", r -> {
			JsonObject g = group(r.group(1));
			if (g == null) {
				return StandIn.fail("分组不存在");
			}
			list("groups").remove(g);
			return StandIn.ok("删除成功", null);
		});
		StandIn.get(API + "fans/findOtherGroupDetail/([^/]*)/([^/]*)", r -> {
			String doctor = r.group(1);
			JsonObject target = group(r.group(2));
			JsonArray out = new JsonArray();
			for (JsonElement e : where(list("groups"), "doctor_id", doctor)) {
				if (e != target) {
					JsonObject g = e.getAsJsonObject();
					out.add(withFans(doctor, StandIn.str(g, "id"), StandIn.str(g, "group_name"),
							notIn(target, members(doctor, StandIn.str(g, "id")))));
				}
			}
			out.add(withFans(doctor, NONE, "未分组", members(doctor, NONE)));
			return StandIn.ok("", out);
		});
		StandIn.get(API + "fans/findAllGroupDetail/([^/]*)", r -> {
			String doctor = r.group(1);
			JsonArray out = new JsonArray();
			for (JsonElement e : where(list("groups"), "doctor_id", doctor)) {
				JsonObject g = e.getAsJsonObject();
				out.add(withFans(doctor, StandIn.str(g, "id"), StandIn.str(g, "group_name"),
						members(doctor, StandIn.str(g, "id"))));
			}
			if (members(doctor, NONE).size() > 0) {
				out.add(withFans(doctor, NONE, "未分组", members(doctor, NONE)));
			}
			return StandIn.ok("", out);
		});
		StandIn.get(API + "fans/findFansGroupInfo/([^/]*)/([^/]*)", r -> {
			JsonArray out = new JsonArray();
			for (JsonElement e : where(list("groups"), "doctor_id", r.group(2))) {
				JsonObject g = e.getAsJsonObject();
				JsonObject o = new JsonObject();
				o.addProperty("id", StandIn.str(g, "id"));
				o.addProperty("group_name", StandIn.str(g, "group_name"));
				o.addProperty("is_belong", inGroup(g, r.group(1)) ? "1" : "0");
				out.add(o);
			}
			return StandIn.ok("", out);
		});
		StandIn.get(API + "fans/fansHistoryConsultation/([^/]*)/([^/]*)/(\\d+)/(\\d+)", r -> StandIn.ok("",
				page(where(where(list("histories"), "user_id", r.group(1)), "doctor_id", r.group(2)), r.group(3),
						r.group(4), "totals")));
		StandIn.post(API + "fans/sendMsgToFans/([^/]*)", r -> {
			JsonObject m = r.json();
			String content = StandIn.str(m, "content");
			if (content == null || content.isEmpty() || m.getAsJsonArray("userList").size() == 0) {
				return StandIn.fail("请填写内容并选择粉丝");
			}
			m.addProperty("doctor_id", r.group(1));
			list("fanMessages").add(m);
			return StandIn.ok("发送成功", null);
		});
		StandIn.post(API + "fans/saveGroup", r -> {
			JsonObject s = r.json();
			String name = StandIn.str(s, "groupName");
			if (name == null || name.trim().isEmpty()) {
				return StandIn.fail("分组名称不能为空");
			}
			String id = StandIn.str(s, "id");
			if (id == null || id.isEmpty()) {
				JsonObject g = new JsonObject();
				g.addProperty("id", StandIn.nextId());
				g.addProperty("doctor_id", StandIn.str(s, "doctorId"));
				g.addProperty("group_name", name);
				g.add("members", new JsonArray());
				list("groups").add(g);
				return StandIn.ok("添加成功", null);
			}
			JsonObject g = group(id);
			if (g == null) {
				return StandIn.fail("分组不存在");
			}
			g.addProperty("group_name", name);
			return StandIn.ok("修改成功", null);
		});
		StandIn.post(API + "fans/saveGroupFansDetail/([^/]*)/([^/]*)", r -> {
			JsonObject g = group(r.group(2));
			JsonArray users = JsonParser.parseString(r.text()).getAsJsonArray();
			if (g == null || users.size() == 0) {
				return StandIn.fail("请选择要添加的粉丝");
			}
			for (JsonElement u : users) {
				if (!inGroup(g, u.getAsString())) {
					g.getAsJsonArray("members").add(u);
				}
			}
			return StandIn.ok("添加成功", null);
		});
		StandIn.post(API + "fans/updateFansRemark/([^/]*)/([^/]*)", r -> {
			JsonObject fan = StandIn.find(where(list("fans"), "doctor_id", r.group(2)), "user_id", r.group(1));
			if (fan == null) {
				return StandIn.fail("粉丝不存在");
			}
			fan.addProperty("user_remark", r.text());
			return StandIn.ok("修改成功", null);
		});
	}

	/** The fans that are not in the group. */
	static JsonArray notIn(JsonObject group, JsonArray fans) {
		JsonArray out = new JsonArray();
		for (JsonElement e : fans) {
			if (group == null || !inGroup(group, StandIn.str(e.getAsJsonObject(), "user_id"))) {
				out.add(e);
			}
		}
		return out;
	}

	static void registerRisk() {
		StandIn.get(API + "evalute/listperson/([^/]*)/(\\d+)/(\\d+)", r -> StandIn.ok("",
				page(where(list("riskPersons"), "doctor_id", r.group(1)), r.group(2), r.group(3), "total")));
		StandIn.get(API + "evalute/record/([^/]*)", r -> {
			JsonArray out = new JsonArray();
			for (JsonElement e : where(list("riskRecords"), "risk_code", r.group(1))) {
				JsonObject o = e.getAsJsonObject().deepCopy();
				o.remove("details");
				out.add(o);
			}
			return StandIn.ok(out.size() == 0 ? "暂无评估记录" : "", out);
		});
		StandIn.get(API + "evalute/recorddetail/([^/]*)", r -> {
			JsonObject rec = StandIn.find(list("riskRecords"), "id", r.group(1));
			return rec == null ? StandIn.fail("记录不存在") : StandIn.ok("", rec.get("details"));
		});
		StandIn.post(API + "evalute/doctorevalute/([^/]*)/([^/]*)/([^/]*)", r -> {
			JsonObject rec = StandIn.find(list("riskRecords"), "id", r.group(1));
			String level = "3".equals(r.group(2)) ? "红色" : "2".equals(r.group(2)) ? "黄色"
					: "1".equals(r.group(2)) ? "绿色" : null;
			if (rec == null || level == null || StandIn.str(rec, "evalulevel") != null) {
				return StandIn.fail("该记录不能评价");
			}
			rec.addProperty("evalulevel", level);
			return StandIn.ok("评价成功", null);
		});
	}
}
