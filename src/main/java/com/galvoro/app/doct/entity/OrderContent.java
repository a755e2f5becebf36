/*
 * One order row in quick-order pages: patient, department and question details held as strings,
 * plus an image list.
 */
package com.galvoro.app.doct.entity;

import java.util.List;

public class OrderContent {
    public String id;
    public String add_date;
    public String gender_code;
    public String status;
    public String dep_name;
    public String jkl_dep_id;
    /**
     * 附件表的uuid
     */
    public String file_uuid;
    /**
     * 问题
     */
    public String question;
    /**
     * 状态
     */
    public String status_desc;
    /**
     * 患者生日
     */
    public String birth_date;
    /**
     * 最后更新时间
     */
    public String update_date;

    /**
     * 订单号码
     */
    public String order_no;

    /**
     * 年龄
     */
    public String age;

    /**
     * Separate from update_date; nothing in this class keeps the two in step.
     */
    public String updateDate;

    /**
     * 图片列表json
     */
    public List<ImgList>imgList;


}
