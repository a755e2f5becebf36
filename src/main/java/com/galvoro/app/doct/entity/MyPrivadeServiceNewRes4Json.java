/*
 * Models a doctor's offered services: data is a SupplyData that groups the clinic schedule,
 * appointment limits, and the phone, video and photo-text service lists, together with a single
 * free-service record. Every nested type is a non-static inner class, so each instance is bound to
 * an enclosing MyPrivadeServiceNewRes4Json. Costs, counts and times are all strings and must be
 * parsed before any arithmetic. AppointmentInfo, PhotoService and FreeService implement
 * Serializable; DoceSchedule, PhoneService, VideoService and SupplyData do not.
 */
package com.galvoro.app.doct.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Extends the shared response base, so the success flag and message come from there and this class
 * declares only the payload.
 */
public class MyPrivadeServiceNewRes4Json extends BaseBeanMy {
	
	/**
	 * Neither constructor sets this field, so it stays null until assigned; check it before
	 * reading any service list.
	 */
	public SupplyData data;
	
	/**
	 * Leaves every field at its default, giving an empty instance that is filled in field by
	 * field.
	 */
	public MyPrivadeServiceNewRes4Json(){
		
	}
	
	/**
	 * Passes the flag and message to the base class and leaves data null, for a result without a
	 * payload.
	 */
	public MyPrivadeServiceNewRes4Json(boolean isSuccess, String msg) {
		super(isSuccess, msg);
	}
	
	
	/**
	 * 预约信息
	 */
	public class AppointmentInfo implements Serializable {
		/**
		 * 预约服务ID
		 */
		public String id;
		/**
		 * 接诊类型 1:门诊 2:专网
		 */
		public String schedule_type;
		/**
		 * 预约休息天数
		 */
		public String schedule_day;
		/**
		 * 预约限额数显示约束
		 */
		public String constraint_desc;
		/**
		 * 预约休息时间
		 */
		public String schedule_time;
		/**
		 * 预约休息地点
		 */
		public String schedule_place;
		/**
		 * 预约最大数
		 */
		public String max_num;
	}
	
	
	/**
	 * 图文信息
	 */
	public class PhotoService implements Serializable {
		/**
		 * 服务状态
		 */
		public String active_flag;
		/**
		 * 服务类型(4-图文服务)
		 */
		public String adv_type_id;
		/**
		 * 医生Id
		 */
		public String doctor_id;
		/**
		 * 服务内容
		 */
		public String service_desc;
		/**
		 * 服务结束时间
		 */
		public String service_end_time;
		/**
		 * 服务费用
		 */
		public String service_cost;
		/**
		 * 服务开始时间
		 */
		public String service_start_time;
		/**
		 * 服务Id
		 */
		public String id;
		/**
		 * 服务可提供次数
		 */
		public String service_limit_value;
		/**
		 * 已使用次数
		 */
		public String service_persons;
		/**
		 * 排队等待人数
		 */
		public String waiting_num;
	}
	
	
	/**
	 * 免费信息
	 */
	public class FreeService implements Serializable {
		/**
		 * 免费释放数
		 */
		public String service_count;
		/**
		 * 已经使用总数
		 */
		public String pcount;
		/**
		 * 剩余总数
		 */
		public String dcount;
		/**
		 * 服务状态
		 */
		public String active_flag;
		/**
		 * 服务类型
		 */
		public String adv_type_id;
		/**
		 * 医生Id
		 */
		public String doctor_id;
		/**
		 * 服务内容
		 */
		public String service_desc;
		/**
		 * 服务结束时间
		 */
		public String service_end_time;
		/**
		 * 服务费用
		 */
		public String service_cost;
		/**
		 * 服务开始时间
		 */
		public String service_start_time;
		/**
		 * 服务ID
		 */
		public String id;
		/**
		 * 服务可提供次数
		 */
		public String limit_value;
		/**
		 * 已使用次数
		 */
		public String service_persons;
		/**
		 *排队等待人数
		 */
		public String waiting_num;
		/**
		 * 免费服务可提供次数
		 */
		public String service_limit_value;
	}
	
	
	/**
	 * 门诊信息
	 */
	public class DoceSchedule {
		/**
		 * 门诊时间安排id
		 */
		public String id;
		/**
		 * 接诊类型 1:门诊 2:专网
		 */
		public String schedule_type;
		/**
		 * 接诊类型 1:门诊 2:专网 -
		 */
		public String schedule_type_str;
		/**
		 * 休息天数
		 */
		public String schedule_day;
		/**
		 * Doctor id for this schedule row, kept as a string like the other ids here.
		 */
		public String doctor_id;
		/**
		 * 休息时间
		 */
		public String schedule_time;
		/**
		 * 休息地点
		 */
		public String schedule_place;
	}
	
	
	/**
	 * 电话信息
	 */
	public class PhoneService {
		/**
		 * 服务状态
		 */
		public String active_flag;
		/**
		 * 服务类型(2-电话服务)
		 */
		public String adv_type_id;
		/**
		 * 医生Id
		 */
		public String doctor_id;
		/**
		 * 服务内容
		 */
		public String service_desc;
		/**
		 * 服务结束时间
		 */
		public String service_end_time;
		/**
		 *电话 服务费用
		 */
		public String service_cost;
		/**
		 * 服务时间
		 */
		public String service_start_time;
		/**
		 * 服务Id
		 */
		public String id;
		/**
		 * 服务可提供次数
		 */
		public String service_limit_value;
		/**
		 * 已使用次数
		 */
		public String service_persons;
		/**
		 * 排队等待人数
		 */
		public String waiting_num;
	}
	
	
	/**
	 * 视频服务
	 */
	public class VideoService {
		/**
		 * 服务状态
		 */
		public String active_flag;
		/**
		 * 服务类型(视频)
		 */
		public String adv_type_id;
		/**
		 * 医生Id
		 */
		public String doctor_id;
		/**
		 * 服务内容
		 */
		public String service_desc;
		/**
		 * 服务结束时间
		 */
		public String service_end_time;
		/**
		 * 服务费用
		 */
		public String service_cost;
		/**
		 * 服务开始时间
		 */
		public String service_start_time;
		/**
		 * 服务ID
		 */
		public String id;
		/**
		 * 服务可提供次数
		 */
		public String service_limit_value;
		/**
		 * 已使用次数
		 */
		public String service_persons;
		/**
		 *排队等待人数
		 */
		public String waiting_num;
	}
	
	
	/**
	 * The schedule and service groups are lists, so a doctor can have several rows of each kind,
	 * while freeService is one object. Each field defaults to null when it is not set. appStatus
	 * is also a string rather than a boolean, so compare it as text.
	 */
	public class SupplyData {
		/**
		 * 是否开通服务
		 */
		public String appStatus;
		/**
		 * 门诊信息
		 */
		public List<DoceSchedule> schedule;
		/**
		 * 预约信息
		 */
		public List<AppointmentInfo> appointmentInfo;
		/**
		 * 电话信息
		 */
		public List<PhoneService>phoneService;
		/**
		 * 视频信息
		 */
		public List<VideoService>videoService;
		/**
		 * 图文信息
		 */
		public List<PhotoService>photoService;
		/**
		 * 免费信息
		 */
		public FreeService freeService;
	}
}
