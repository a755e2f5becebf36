/*
 * Response holding one page of MyConsultInfo rows; totals is an int, while page size and number
 * stay strings.
 */
package com.galvoro.app.doct.entity;

import java.util.List;

public class MyConsultInfo4json extends BaseBeanMy{
    public MyConsultPageInfo data;

    public MyConsultInfo4json(boolean isSuccess, String msg) {
        super(isSuccess, msg);
    }

    public class MyConsultPageInfo {
        public List<MyConsultInfo> pageData;
        public String pageSize;
        public int totals;
        public String pageNo;

    }
}
