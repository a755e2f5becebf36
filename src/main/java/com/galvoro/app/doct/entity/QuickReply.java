/*
 * Serializable quick-consultation reply carrying order number, text, sender id, attachment
 * address, date string and source code. Unlike ReplyList, it has no date-formatting helper.
 */
package com.galvoro.app.doct.entity;

import java.io.Serializable;

/**
 * 快速医生回复实体信息
 */
public class QuickReply implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * 订单编号
     */
    public String orderNo;
    /**
     * 回复内容
     */
    public String replyContent;
    /**
     * 回复人ID
     */
    public String userId;
    /**
     * 附件地址
     */
    public String attachmentUrl;
    /**
     * 回复日期
     */
    public String replyDate;
    /**
     * 回复来源("4":患者; "7":默认)
     */
    public String replyFrom;
}
