/*
 * Shared plumbing for HIS calls. It builds a flat Request XML from name/value pairs or from a
 * bean's String fields, and sends it through WsApiUtil under a request code. It then parses the
 * answer into a tree of Node and copies that tree into entities by reflection. Subclasses chain
 * call and request, then read with success, readBean or readList, or with result when a failure
 * code should be returned rather than thrown. The server URL is read from SettingManager on each
 * call unless one is passed.
 */
package com.obvetec.app.rounds.service;

import com.solsanix.app.annotion.Desc;
import com.obvetec.app.rounds.api.WsApiUtil;
import com.obvetec.app.rounds.entity.BaseBean;

import java.io.StringReader;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * HIS 请求的公共部分。请求为 &lt;Request&gt;，每个参数一个元素；应答为 &lt;Response&gt;，含 ResultCode（"0" 成功）、
 * ResultDesc，然后是实体的字段（元素名 = 字段名），列表字段为 &lt;XxxList&gt;，其中每个子元素是一项。
 */
public abstract class BaseManager {

	/** 应答的一个元素 */
	static class Node {
		String name;
		/**
		 * Text is appended because the parser may split one element's text across several events.
		 * For elements with children, it also collects the whitespace between child tags.
		 */
		StringBuilder text = new StringBuilder();
		List<Node> children = new ArrayList<Node>();

		/**
		 * Returns the first child with that name, or null; later children with the same name
		 * cannot be reached this way.
		 */
		Node child(String name) {
			for (Node n : children) {
				if (n.name.equals(name))
					return n;
			}
			return null;
		}

		String text(String name) {
			Node n = child(name);
			// Returns null when the element is absent and an empty string when it is present but
			// empty.
			return n == null ? null : n.text.toString();
		}
	}

	/** 按参数名、参数值依次给出 */
	static String request(String... nameValues) {
		Map<String, String> map = new LinkedHashMap<String, String>();
		// Reads the pairs two at a time and drops an odd trailing name. A repeated name keeps its
		// first position but takes the last value. For example, ("a", "1", "b", null, "a", "2")
		// gives <a>2</a><b></b>.
		for (int i = 0; i + 1 < nameValues.length; i += 2) {
			map.put(nameValues[i], nameValues[i + 1]);
		}
		return request(map);
	}

	static String request(Map<String, String> params) {
		StringBuilder sb = new StringBuilder("<Request>");
		for (Map.Entry<String, String> e : params.entrySet()) {
			// A null value becomes an empty element. The ampersand is escaped first so the later
			// entities are not escaped twice; names are written as given.
			String v = e.getValue() == null ? "" : e.getValue();
			sb.append('<').append(e.getKey()).append('>')
					.append(v.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"))
					.append("</").append(e.getKey()).append('>');
		}
		return sb.append("</Request>").toString();
	}

	/** 实体的字符串字段作为参数 */
	static String requestOf(Object bean) throws Exception {
		Map<String, String> map = new LinkedHashMap<String, String>();
		// getFields lists only public fields, including inherited ones.
		for (Field f : bean.getClass().getFields()) {
			if (!Modifier.isStatic(f.getModifiers()) && f.getType() == String.class)
				map.put(f.getName(), (String) f.get(bean));
		}
		return request(map);
	}

	static String call(String requestCode, String requestXml) throws Exception {
		return call(SettingManager.getServerUrl(), requestCode, requestXml);
	}

	static String call(String serviceUrl, String requestCode, String requestXml) throws Exception {
		String xml = WsApiUtil.loadSoapObject(serviceUrl, requestCode, requestXml);
		// A null reply from WsApiUtil is treated as no response from the server.
		if (xml == null)
			throw new Exception("服务器无响应！");
		return xml;
	}

	static Node parse(String xml) throws Exception {
		XmlPullParser p = XmlPullParserFactory.newInstance().newPullParser();
		p.setInput(new StringReader(xml));
		List<Node> stack = new ArrayList<Node>();
		Node root = null;
		// Builds the tree with a stack. A start tag attaches a new node to the current top and
		// pushes it, text appends to the top, and an end tag pops. For example,
		// <Response><A>x</A></Response> gives a Response root with one child A whose text is "x".
		for (int e = p.next(); e != XmlPullParser.END_DOCUMENT; e = p.next()) {
			if (e == XmlPullParser.START_TAG) {
				Node n = new Node();
				n.name = p.getName();
				if (stack.isEmpty())
					root = n;
				else
					stack.get(stack.size() - 1).children.add(n);
				stack.add(n);
			} else if (e == XmlPullParser.TEXT && !stack.isEmpty()) {
				stack.get(stack.size() - 1).text.append(p.getText());
			} else if (e == XmlPullParser.END_TAG) {
				stack.remove(stack.size() - 1);
			}
		}
		// A reply without any start tag is rejected as malformed.
		if (root == null)
			throw new Exception("服务器返回数据格式错误！");
		return root;
	}

	/** 应答的结果，不检查是否成功 */
	static BaseBean result(String xml) throws Exception {
		// Fills only ResultCode and ResultDesc and leaves the success check to the caller.
		return fill(parse(xml), new BaseBean());
	}

	/** 成功时的应答，失败时抛出 ResultDesc */
	static Node success(String xml) throws Exception {
		Node root = parse(xml);
		// A missing ResultCode reads as null, which fails this check, so the call throws with
		// whatever ResultDesc holds.
		if (!"0".equals(root.text("ResultCode")))
			throw new Exception(root.text("ResultDesc"));
		return root;
	}

	static <T> T readBean(String xml, Class<T> c) throws Exception {
		// The entity class needs an accessible no-argument constructor for newInstance.
		return fill(success(xml), c.newInstance());
	}

	/** 应答中 &lt;实体名List&gt; 的各项 */
	static <T> List<T> readList(String xml, Class<T> c) throws Exception {
		// The wrapper element is named after the class's simple name, for example PatientInfoList
		// for PatientInfo. Each child becomes one item whatever its tag, and a missing wrapper
		// gives an empty list.
		Node list = success(xml).child(c.getSimpleName() + "List");
		List<T> ret = new ArrayList<T>();
		if (list != null) {
			for (Node n : list.children) {
				ret.add(fill(n, c.newInstance()));
			}
		}
		return ret;
	}

	/** 按字段名填充实体，忽略 TYPE_IGNORE 的字段 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	static <T> T fill(Node node, T bean) throws Exception {
		// Walks up the superclass chain so that inherited fields are filled too; private fields
		// are made accessible.
		for (Class<?> c = bean.getClass(); c != Object.class; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				Desc d = f.getAnnotation(Desc.class);
				Node n = node.child(f.getName());
				// Skips static fields, fields with no same-named child element, and fields whose
				// Desc annotation has type TYPE_IGNORE.
				if (Modifier.isStatic(f.getModifiers()) || n == null || (d != null && Desc.TYPE_IGNORE.equals(d.type())))
					continue;
				f.setAccessible(true);
				if (f.getType() == String.class) {
					f.set(bean, n.text.toString());
				} else if (List.class.isAssignableFrom(f.getType())) {
					// The item type is read from the field's generic signature, so List fields
					// must declare their element type. String items take the child's text, and
					// other item types are filled recursively.
					Class item = (Class) ((ParameterizedType) f.getGenericType()).getActualTypeArguments()[0];
					List list = new ArrayList();
					for (Node i : n.children) {
						list.add(item == String.class ? i.text.toString() : fill(i, item.newInstance()));
					}
					f.set(bean, list);
				} else if (f.getType() == boolean.class) {
					// True only for "1" or "true" after trimming; any other text gives false.
					f.setBoolean(bean, "1".equals(n.text.toString().trim()) || "true".equals(n.text.toString().trim()));
				} else {
					// Any other field type is treated as a nested entity and filled recursively,
					// so it needs a no-argument constructor.
					f.set(bean, fill(n, f.getType().newInstance()));
				}
			}
		}
		return bean;
	}
}
