package com.galvoro.app.doct.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Lists the service types a doctor can configure, together with the current private-network and
 * clinic appointment constraints.
 */
public class MyPrivadeServiceRes4Json extends BaseBeanMy {
	
	/**
	 * Neither constructor sets this, so it stays null until assigned.
	 */
	public ReplyData data;
	
	public MyPrivadeServiceRes4Json(){
		
	}
	
	public MyPrivadeServiceRes4Json(boolean isSuccess, String msg) {
		super(isSuccess, msg);
	}
	
	
	/**
	 * 门诊预约   用于设置门诊的约束时间
	 */
	public class AppointList implements Serializable{
		/**
		 * 接诊类型 1:门诊 2:专网
		 */
		public String schedule_type;
		/**
		 * 接诊类型描述
		 */
		public String schedule_type_str;
		/**
		 * 休息地点
		 */
		public String schedule_place;
		/**
		 * Time-slot text for the clinic entry, named as in WorkSchedule.
		 */
		public String time_desc;
		/**
		 * 门诊时间安排id
		 */
		public String id;
		/**
		 * 1:门诊关闭 0:开启
		 */
		public String off_flag;
		/**
		 * 休息天数
		 */
		public String schedule_day;
	}
	
	/**
	 * 专网预约  用于设置专网的约束时间
	 */
	public class Constraint implements Serializable{
		/**
		 * 医生ID
		 */
		public String doctor_id;
		/**
		 * 专网服务预约ID
		 */
		public String id;
		/**
		 * 最大数
		 */
		public String max_num;
		/**
		 * 接诊约束描述
		 */
		public String constraint_desc;
	}
	
	
	/**
	 * One configurable service type. type_code and id are ints, while limits and prices are
	 * strings. supplys holds the doctor's concrete offers of this type.
	 */
	public class AdvTypes {
	/**
	 * 专网服务可提供详细数据
	 */
		public List<Supplys> supplys;
		/**
		 * 服务类型编码
		 */
		public int type_code;
		/**
		 * 免费限制量
		 */
		public String limit_value;
		/**
		 * 专网服务优先级
		 */
		public String priority;
		/**
		 * 服务回复速度
		 */
		public String reply_speed;
		/**
		 * 生效时间
		 */
		public String effective_time;
		/**
		 * 专网服务ID
		 */
		public int id;
		/**
		 * 是否禁用
		 */
		public String disabled;
		/**
		 * 免费天数
		 */
		public String free_times;
		/**
		 * 单位
		 */
		public String limit_unit;
		/**
		 * 视频, 音频, 图文
		 */
		public String type_desc;

		/**
		 * 是否激活
		 */
		public String active_flag;
		/**
		 * 最大价
		 */
		public String cost_max;
		/**
		 * 最小价
		 */
		public String cost_min;
	}
	
	/**
	 * 专网服务可提供详细数据
	 */
	public class Supplys {
		/**
		 * 提供ID
		 */
		public String id;
		/**
		 * 专网服务ID
		 */
		public String adv_type_id;
		/**
		 * 关联具体医生
		 */
		public String doctor_id;
		/**
		 * 约束描述
		 */
		public String service_desc;
		/**
		 * 约束结束时间
		 */
		public String service_end_time;
		/**
		 * 服务费用
		 */
		public String service_cost;
		/**
		 * 服务时间
		 */
		public String service_start_time;
		/**
		 * 限制数量
		 */
		public String service_limit_value;
		/**
		 * 已提供服务的人数
		 */
		public String service_persons;
		/**
		 * 排队人数
		 */
		public String waiting_num;
		/**
		 * 是否激活
		 */
		public int active_flag;
	}
	
	
	
	
	/**
	 * service is "0" when nothing is set and "1" when only part is set. The three lists carry the
	 * types and the two kinds of constraint.
	 */
	public class ReplyData {
		/**
		 * 是否设置专网服务 0：未设置(全部)，1：部分设置
		 */
		public String service;
		/**
		 * 可以设置的专网服务
		 */
		public List<AdvTypes> advTypes;
		/**
		 * 专网预约约束配置
		 */
		public List<Constraint> constraint;
		/**
		 * 门诊预约约束配置
		 */
		public List<AppointList>appointList;
	}
}
