/*
 * Consult summary for one patient; the counts are strings, while gender_code is an int.
 */
package com.galvoro.app.doct.entity;

public class MyConsultInfo {
    public String name;
    public String age;
    public int gender_code; //1:男, 2:女
    public String risknum;  //潜在危险数
    public String advevalnum;//待评价数
    public String advnum;   //未处理数
    public String birth_date;
    public String patient_id;
}
