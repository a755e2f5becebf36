package com.galvoro.app.doct.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Full detail of one order. limitValue and limit_value hold the same quantity under two names, and
 * nothing here keeps them in step.
 */
public class OrderDetail implements Serializable {
    /**
     * Fixed so that stored instances still read back after compatible field changes.
     */
    private static final long serialVersionUID = 1L;
    /**
     * 添加时间
     */
    public String addDate; // 问题添加时间
    /**
     * 附件标志
     */
    public String attachmentFlag; // 1:有附件 0:无附件
    /**
     * 附件列表
     */
    public List<Attachment> attachmentList;
    /**
     * 出生日期
     */
    public String birthDate; // 出生日期
    /**
     * 城市
     */
    public String city_desc;
    /**
     * 医生Id
     */
    public String doctorId; // 医生Id
    /**
     * 性别
     */
    public String gender; // 1：男 2：女
    public String id;
    /**
     * 问题描述
     */
    public String illDesc; // 问题描述
    /**
     *单位
     */
    public String limitUnit; // 单位
    /**
     *数值
     */
    public int limitValue; // 数值
    /**
     * 同limitValue
     */
    public int limit_value;
    /**
     *名字
     */
    public String name; // 患者姓名
    /**
     * 订单号
     */
    public String orderNo; // 订单号
    /**
     * 病人Id
     */
    public String patientId; // 病人Id
    /**
     *问题
     */
    public String question; // 问题
    /**
     * 病人关系
     */
    public String relationship; // 病人关系： 1：本人 2：本人家属
    /**
     * 时间
     */
    public String replySpeed;
    /**
     * 服务花费
     */
    public String serviceCost;
    /**
     * 状态DH-待回复 GZ-跟踪 YH-已回复 YD-已读 YL-预留 YPJ-需要评价 YTZ-重新提问
     */
    public int status;
    /**
     * 状态描述
     */
    public String status_desc;
    /**
     * 病人电话
     */
    public String telephone;
    /**
     * 电话提供时长
     */
    public String telephone_time;
    /**
     * 问题类型
     */
    public String typeCode;// 问题类型
    /**
     * 服务描述字符串
     */
    public String typeDesc;
    public String userCall;

    /**
     * Inner class, so serializing an attachment also writes its enclosing OrderDetail.
     */
    public class Attachment implements Serializable {
        public String attachmentName;// 附件名称
        public String attachmentURL;// 附件URL地址
    }
}
