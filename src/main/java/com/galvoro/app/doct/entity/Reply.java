/*
 * Serializable order reply holding order number, sender, attachment path, state, text, date,
 * target and source, all as strings. Unlike Message, it has no getDate helper.
 */
package com.galvoro.app.doct.entity;

import java.io.Serializable;

public class Reply implements Serializable {
    /**
     * Fixed so serialized replies stay readable across compatible builds.
     */
    private static final long serialVersionUID = 1L;
    public String orderNo;// 订单号
    public String userId;// 回复人ID
    public String name;// 回复人名称
    public String attachmentUrl;// 回复附件路径
    public String id;
    public String state;// 状态
    /**
     * 回复内容
     */
    public String replyContent;
    /**
     * 回复日期
     */
    public String replyDate;
    /**
     * 回复对象
     */
    public String replyToUser;
    public String replyFrom;// 回复来源
}
