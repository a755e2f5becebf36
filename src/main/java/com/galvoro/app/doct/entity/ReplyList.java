/*
 * One message in a quick-consultation thread, keyed by quick_order_no; getDate turns reply_date
 * into display text.
 */
package com.galvoro.app.doct.entity;

import com.solsanix.app.util.DateUtil;
import com.solsanix.app.util.Validator;

import java.io.Serializable;
import java.util.Date;

public class ReplyList implements Serializable {
    /**
     * 快速问诊订单详情id
     */
    public String id;
    /**
     * 回复内容
     */
    public String reply_content;
    /**
     * 信息类型   1:患者  2:医生
     */
    public String reply_from;
    /**
     * 回复医生人名称
     */
    public String name;
    /**
     * 回复时间
     */
    public String reply_date;
    /**
     * 回答附件地址
     */
    public String attachment_url;
    /**
     * 快速订单号
     */
    public String quick_order_no;

    /**
     * Blank input gives "". Text containing "-" is returned as is. Anything else is parsed as
     * epoch milliseconds and formatted as yyyy-MM-dd HH:mm:ss.
     */
    public String getDate() {
        if (!Validator.isBlank(reply_date) ) {
            if(reply_date.contains("-"))
            {
                return reply_date;
            }else
            {
                try {
                    // Input like "abc" makes Long.parseLong throw, so the trace is printed and
                    // control falls through to the empty-string return.
                    return DateUtil.getDateTimeStr(new Date(Long.parseLong(reply_date)), "yyyy-MM-dd HH:mm:ss");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return "";
    }
}
