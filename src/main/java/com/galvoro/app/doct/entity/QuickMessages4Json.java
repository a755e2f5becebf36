/*
 * Response wrapping a single QuickMessage conversation.
 */
package com.galvoro.app.doct.entity;

public class QuickMessages4Json extends BaseBeanMy {
    /**
     * 快速医生咨询消息内容
     */
    public QuickMessage data;
}
