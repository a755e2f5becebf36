/*
 * Describes a doctor's working time: MyWorkTime bundles the recurring WorkSchedule rows, dated
 * StopedSchedule entries and StopInfo notices. Each nested type is a non-static inner class of the
 * response. Every value, including ids and day numbers, is a string.
 */
package com.galvoro.app.doct.entity;

import java.util.List;

public class MyWorkTimeRes4Json extends BaseBeanMy {

	/**
	 * Null until assigned, since neither constructor sets it.
	 */
	public MyWorkTime data;

	public MyWorkTimeRes4Json() {

	}

	/**
	 * Passes flag and message to the base class and leaves data empty.
	 */
	public MyWorkTimeRes4Json(boolean isSuccess, String msg) {
		super(isSuccess, msg);
	}

	public class WorkSchedule {
		/**
		 * 接诊类型('1'门诊，'2'专网)
		 */
		public String schedule_type;
		/**
		 * 休息地点
		 */
		public String schedule_place;
		/**
		 * 中文注释--接诊类型
		 */
		public String schedule_type_str;
		/**
		 * 健康门诊安排ID
		 */
		public String id;

		/**
		 * 1:门诊关闭 0:开启
		 */
		public String off_flag;
		/**
		 * 休息天数（1星期一..7星期日）
		 */
		public String schedule_day;
		/**
		 * 休息时间
		 */
		public String time_desc;
	}

	public class StopedSchedule {
		/**
		 * 停诊日期
		 */
		public String stop_date;
		/**
		 * 停诊时长
		 */
		public String stop_time;
		/**
		 * 停诊时间段
		 */
		public String time;
		/**
		 * 停诊原因
		 */
		public String stop_reason;
		/**
		 * 医生ID
		 */
		public String doctor_id;
		public String id;

	}

	public class StopInfo {
		/**
		 * 医生ID
		 */
		public String doctor_id;
		public String tabId;
		/**
		 * 停诊公示
		 */
		public String stop_notice;
		/**
		 * 其它
		 */
		public String treatment_notice;
	}

	public class MyWorkTime {
		/**
		 * 工作时间提供
		 */
		public List<WorkSchedule> schedule;
		/**
		 * Dated stop entries, kept apart from the recurring weekly rows in schedule.
		 */
		public List<StopedSchedule>stopedschedule;
		/**
		 * 停诊公告信息
		 */
		public List<StopInfo> stopInfo;
	}
}
