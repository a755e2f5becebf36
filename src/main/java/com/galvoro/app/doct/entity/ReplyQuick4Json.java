/*
 * Response wrapping a single ReplyList message as its data.
 */
package com.galvoro.app.doct.entity;

public class ReplyQuick4Json extends BaseBeanMy {

    /**
     * 快速医生咨询信息
     */
    public ReplyList data;
}
