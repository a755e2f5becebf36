package com.solsanix.app.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期工具；格式为 null 时日期用 yyyy-MM-dd，日期时间用 yyyy-MM-dd HH:mm:ss
 */
public class DateUtil {
	private static final String DATE = "yyyy-MM-dd";
	private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";

	/** 按格式解析，失败返回 null */
	public static Date getDate(String str, String format) {
		if (str == null) {
			return null;
		}
		try {
			return new SimpleDateFormat(format == null ? DATE : format).parse(str);
		} catch (ParseException e) {
			return null;
		}
	}

	/** 日期 date 加 days 天（可为负）；date 解析不了时原样返回 */
	public static String getDateStr(String format, String date, int days) {
		Date d = getDate(date, format);
		if (d == null) {
			return date;
		}
		Calendar c = Calendar.getInstance();
		c.setTime(d);
		c.add(Calendar.DAY_OF_MONTH, days);
		return getDateTimeStr(c.getTime(), format == null ? DATE : format);
	}

	public static String getDateTimeStr(Date date, String format) {
		return new SimpleDateFormat(format == null ? DATE_TIME : format).format(date);
	}

	public static String getDateToday(String format) {
		return getDateTimeStr(new Date(), format == null ? DATE : format);
	}

	/** 今天加 days 天，如 -2 为前天 */
	public static String getDateTodayBefore(String format, int days) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, days);
		return getDateTimeStr(c.getTime(), format == null ? DATE : format);
	}

	public static String getNowDateTime(String format) {
		return getDateTimeStr(new Date(), format);
	}

	/** 距现在多久：刚刚、x分钟前、x小时前、x天前，更早的显示日期 */
	public static String getInterval(Date date) {
		if (date == null) {
			return "";
		}
		long minutes = (System.currentTimeMillis() - date.getTime()) / 60000;
		if (minutes < 1) {
			return "刚刚";
		} else if (minutes < 60) {
			return minutes + "分钟前";
		} else if (minutes < 24 * 60) {
			return minutes / 60 + "小时前";
		} else if (minutes < 30 * 24 * 60) {
			return minutes / (24 * 60) + "天前";
		}
		return getDateTimeStr(date, DATE);
	}
}
