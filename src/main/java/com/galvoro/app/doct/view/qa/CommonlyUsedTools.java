/*
 * Static, stateless helpers for status text, age, clinic type ids and format checks; several rely
 * on array order, so reordering an array changes results.
 */
package com.galvoro.app.doct.view.qa;

import java.util.Arrays;
import java.util.Calendar;

import com.galvoro.app.ConstICare;

/**
 * 常用工具：订单状态描述、年龄、门诊类型、银行卡/身份证/邮箱校验
 */
public class CommonlyUsedTools {

	/**
	 * Parallel with REPLY_DESCS: the code at index i maps to the text at index i, e.g. "YH" at 2
	 * maps to "已回复", so both arrays need the same length and order.
	 */
	private static final String[] REPLY_CODES = { "DH", "GZ", "YH", "YD", "YL", "YPJ", "YTZ" };
	private static final String[] REPLY_DESCS = { "待回复", "跟踪", "已回复", "已读", "预留", "需要评价", "重新提问" };
	private static final String[] MZ_TYPES = { "普通门诊", "专家门诊", "特需门诊", "专科门诊", "会诊中心", "夜间门诊", "其他中心" };
	/**
	 * Commas at both ends let a search for ",dd," match only a whole two-digit entry, never digits
	 * joined across two neighbours.
	 */
	private static final String AREA_CODES = ",11,12,13,14,15,21,22,23,31,32,33,34,35,36,37,41,42,43,44,45,46,50,51,52,53,54,61,62,63,64,65,71,81,82,91,";

	/**
	 * 根据服务类型和订单状态码取状态描述（状态码见 ConstICare，也接受回复状态字母码）
	 */
	public static String getStatusStringByCode(String typeCode, String status) {
		if (status == null)
			return "";
		int code;
		try {
			code = Integer.parseInt(status.trim());
		} catch (NumberFormatException e) {
			// Non-numeric input is tried as a reply letter code and is returned unchanged when it
			// is not one.
			int i = Arrays.asList(REPLY_CODES).indexOf(status.trim());
			return i < 0 ? status : REPLY_DESCS[i];
		}
		// Type-specific overrides come before the generic switch, so for a free consultation a
		// paid order reads as awaiting reply rather than paid.
		if (ConstICare.CODE_FREE.equals(typeCode) && (code == ConstICare.STATUS_BILL_NOT_PAY
				|| code == ConstICare.STATUS_BILL_PAY || code == ConstICare.STATUS_BILL_PAYED_BY_LEDOU))
			return "待回复";
		if (ConstICare.CODE_VIDEO.equals(typeCode) && code == ConstICare.STATUS_BILL_CHECKED)
			return "已审核";
		if (ConstICare.CODE_VIDEO.equals(typeCode) && code == ConstICare.STATUS_BILL_REFUNDING)
			return "退费中";
		if (ConstICare.CODE_APPOINTMENT.equals(typeCode) && code == ConstICare.STATUS_BILL_PAYED_BY_LEDOU)
			return "预约成功";
		switch (code) {
		case ConstICare.STATUS_BILL_NOT_PAY:
			return "未支付";
		case ConstICare.STATUS_BILL_PAY:
		case ConstICare.STATUS_BILL_PAYED_BY_LEDOU:
			return "已支付";
		case ConstICare.STATUS_BILL_TAKLING:
			return "会话中";
		case ConstICare.STATUS_BILL_CANCELL:
			return "已取消";
		case ConstICare.STATUS_BILL_REFUND:
			return "已退回";
		case ConstICare.STATUS_BILL_END:
			return "已结束";
		case ConstICare.STATUS_BILL_COMMONT:
			return "已评论";
		case ConstICare.STATUS_BILL_CHECKED:
			return "已核对";
		case ConstICare.STATUS_BILL_TO_OPERATE:
			return "待手术";
		case ConstICare.STATUS_BILL_OPERATE_FAIL:
			return "手术失败";
		case ConstICare.STATUS_BILL_VISIT:
			return "已上门";
		case ConstICare.STATUS_BILL_REFUNDING:
			return "退款中";
		default:
			return status;
		}
	}

	/**
	 * 按出生日期（yyyy-MM-dd 或 yyyyMMdd 开头）算周岁，日期无法识别时为 0
	 */
	public static int getAgeByBirthday(String birthday) {
		// Non-digits are dropped and only the first eight digits are read, so separators or a
		// trailing time still leave yyyyMMdd at the front.
		String d = birthday == null ? "" : birthday.replaceAll("\\D", "");
		if (d.length() < 8)
			return 0;
		int year = Integer.parseInt(d.substring(0, 4));
		int month = Integer.parseInt(d.substring(4, 6));
		int day = Integer.parseInt(d.substring(6, 8));
		Calendar now = Calendar.getInstance();
		int age = now.get(Calendar.YEAR) - year;
		int m = now.get(Calendar.MONTH) + 1;
		// Age drops by one until this year's birthday is reached, compared by month and then by
		// day; a future birthday gives a negative age, which is returned as 0.
		if (m < month || (m == month && now.get(Calendar.DAY_OF_MONTH) < day))
			age--;
		return age < 0 ? 0 : age;
	}

	/**
	 * 门诊类型名称转编号：普通门诊 0 … 其他中心 6，未知为 ""
	 */
	public static String getMZIDByTypeString(String type) {
		int i = Arrays.asList(MZ_TYPES).indexOf(type);
		return i < 0 ? "" : String.valueOf(i);
	}

	/**
	 * null 或 "null" 显示为空串
	 */
	public static String revertString(String s) {
		return s == null || "null".equals(s) ? "" : s;
	}

	/**
	 * 银行卡号校验（Luhn 校验位）
	 */
	public static boolean checkBankCard(String cardNo) {
		if (cardNo == null || !cardNo.matches("\\d{12,19}"))
			return false;
		int sum = 0;
		// n counts positions from the right, starting at 0; digits at odd n are doubled, less 9
		// when over 9. For 4111111111111111, eight undoubled 1s give 8, seven doubled 1s give 14
		// and the leading 4 doubled gives 8, total 30, which passes.
		for (int i = cardNo.length() - 1, n = 0; i >= 0; i--, n++) {
			int k = cardNo.charAt(i) - '0';
			if (n % 2 == 1) {
				k *= 2;
				if (k > 9)
					k -= 9;
			}
			sum += k;
		}
		return sum % 10 == 0;
	}

	/**
	 * 身份证号校验（15/18 位，末位 x 为小写），有效返回 ""，否则返回原因
	 */
	public static String IDCardValidate(String idCard) {
		if (idCard == null || (idCard.length() != 15 && idCard.length() != 18))
			return "身份证号码长度应该为15位或18位。";
		// A 15-digit number is widened by inserting 19 before its two-digit year, giving the same
		// 17 leading digits an 18-digit number has.
		String ai = idCard.length() == 18 ? idCard.substring(0, 17) : idCard.substring(0, 6) + "19" + idCard.substring(6);
		if (!ai.matches("\\d{17}"))
			return "身份证15位号码都应为数字；18位号码除最后一位外，都应为数字。";
		int year = Integer.parseInt(ai.substring(6, 10));
		int month = Integer.parseInt(ai.substring(10, 12));
		int day = Integer.parseInt(ai.substring(12, 14));
		Calendar birth = Calendar.getInstance();
		// Non-lenient mode makes getTimeInMillis throw for impossible dates, such as month 13 or
		// February 30, instead of rolling them over.
		birth.setLenient(false);
		birth.clear();
		try {
			birth.set(year, month - 1, day);
			birth.getTimeInMillis();
		} catch (IllegalArgumentException e) {
			return "身份证生日无效。";
		}
		if (year < 1900 || birth.after(Calendar.getInstance()))
			return "身份证生日不在有效范围。";
		if (AREA_CODES.indexOf("," + ai.substring(0, 2) + ",") < 0)
			return "身份证地区编码错误。";
		if (idCard.length() == 18) {
			int[] w = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
			int sum = 0;
			for (int i = 0; i < 17; i++)
				sum += (ai.charAt(i) - '0') * w[i];
			// The weighted sum mod 11 picks the expected last character from this string, e.g. a
			// remainder of 2 requires x, so an uppercase X fails.
			if ("10x98765432".charAt(sum % 11) != idCard.charAt(17))
				return "身份证无效，不是合法的身份证号码。";
		}
		return "";
	}

	/**
	 * 邮箱格式校验
	 */
	public static boolean checkEmail(String email) {
		return email != null && email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
	}
}
