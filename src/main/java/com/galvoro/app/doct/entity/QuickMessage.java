package com.galvoro.app.doct.entity;

import java.io.Serializable;
import java.util.List;

/**
 * One quick-consult conversation, holding its header data and the replies in replyList.
 * is_evaluate is "0" or "1". Each reply formats its own date through getDate.
 */
public class QuickMessage implements Serializable {
    /**
     * 快速回复订单号
     */
    public String order_no;

    /**
     * 是否评价 0-否   1-是
     */
    public String is_evaluate;
    /**
     * 简述
     */
    public String desc_sub;
    /**
     * 状态：DH-待回复 GZ-跟踪 YH-已回复 YD-已读 YL-预留 YPJ-需要评价 YTZ-重新提问
     */
    public String status;
    /**
     * 剩余次数
     */
    public String left_times;
    /**
     * 医生姓名
     */
    public String doctor_name;
    /**
     *医生头像URL
     */
    public String doctor_head_url;
    /**
     * 快速回复医生所在医院
     */
    public String hos_name;

    /**
     * 标题
     */
    public String  title_name;
    /**
     * 用户ID
     */
    public String userId;
    /**
     * 订单ID
     */
    public String order_id;

    /**
     * 快速回复数据列表
     */
    public List<ReplyList> replyList;
}
