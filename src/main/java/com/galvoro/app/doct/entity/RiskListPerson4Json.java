/*
 * Response for a paged list of at-risk people: data is a Data page holding rows of the inner
 * RiskPerson type, plus int total, page size and page number. This inner RiskPerson is a different
 * type from the top-level RiskPerson in the same package, with other fields, so imports and
 * qualified names must pick the right one.
 */
package com.galvoro.app.doct.entity;

import java.util.List;

public class RiskListPerson4Json extends BaseBeanMy {
    /**
     * 危险人员列表
     */
    public Data data;

    public RiskListPerson4Json() {

    }

    public RiskListPerson4Json(boolean isSuccess, String msg) {
        super(isSuccess, msg);
    }

    /**
     * Every field is a string, including gender and record count, so numeric checks need parsing
     * first.
     */
    public class RiskPerson {
        /**
         * 日期：
         */
        public String add_date;

        public String user_id;
        /**
         * 人员id
         */
        public String id;
        /**
         * 出生日期
         */
        public String birth_date;
        /**
         * 名称：
         */
        public String personname;
        /**
         * 潜在疾病名称
         */
        public String descname;
        /**
         * 潜在疾病id(编码)
         */
        public String disease_id;
        /**
         * 最后一次风险等级id--如果为空，则表示为暂无评级
         */
        public String last_risk_level_id;
        /**
         * 疾病评级分数
         */
        public String level_code;
        /**
         * 疾病评级描述
         */
        public String level_desc;
        /**
         * 风险编码
         */
        public String risk_code;
        /**
         * 性别
         */
        public String gender_code;
        /**
         * 记录数
         */
        public String record_count;
    }

    /**
     * The count field is named total here, while other page types in this package use totals.
     */
    public class Data {
        public int total;
        public int pageSize;
        public int pageNo;
        public List<RiskPerson> pageData;
    }

}
