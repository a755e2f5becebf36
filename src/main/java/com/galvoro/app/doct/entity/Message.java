/*
 * Serializable reply record in an order conversation; getDate turns replyDate into display text.
 */
package com.galvoro.app.doct.entity;

import com.solsanix.app.util.DateUtil;
import com.solsanix.app.util.Validator;

import java.io.Serializable;
import java.util.Date;

public class Message implements Serializable {
    /**
     * 问题ID 专网服务医生问好详情查询须
     */
    public int id;
    /**
     * 回复人名称
     */
    public String name;
    /**
     * 回复内容
     */
    public String replyContent;
    /**
     * 回复人ID
     */
    public String userId;
    /**
     * 回复附件地址
     */
    public String attachmentUrl;

    /**
     * 回复日期
     */
    public String replyDate;
    /**
     * 随访设置状态: FG-审核驳回 DG-待审核 YG-已通过
     */
    public String state;
    /**
     * 订单号
     */
    public String orderNo;
    /**
     * 回复对象("1":医生; "2":患者)
     */
    public String replyToUser;

    /**
     *医生专网 剩余服务次数
     */
    public String leftTimes;
    /**
     * 回复来源("4":患者; "7":默认)
     */
    public String replyFrom;

    /**
     * Returns "" for blank input and the text unchanged when it contains "-". Anything else is
     * read as epoch milliseconds and formatted.
     */
    public CharSequence getDate() {
        if (!Validator.isBlank(replyDate) ) {
            if(replyDate.contains("-"))
            {
                return replyDate;
            }else
            {
                try {
                    // Non-numeric text such as "12:30" makes Long.parseLong throw, so the trace is
                    // printed and the method returns "". A negative value like "-5" never reaches
                    // this line, because its "-" sends it back unchanged.
                    return DateUtil.getDateTimeStr(new Date(Long.parseLong(replyDate)), "yyyy-MM-dd HH:mm:ss");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return "";
    }
}
