/*
 * Holds message text and recipient ids; the constructor stores the given list itself, not a copy.
 */
package com.galvoro.app.doct.entity;

import java.util.List;

public class SendMsgToFans {
    /**
     * 消息内容
     */
    public String content;
    /**
     * 好友ID
     */
    public List<String> userList;

    public SendMsgToFans(String content, List<String> userLi) {
        this.content = content;
        userList = userLi;
    }
}
