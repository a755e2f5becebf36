/*
 * Response whose data is a list of Message replies.
 */
package com.galvoro.app.doct.entity;

import java.util.List;

public class Messages4Json extends BaseBeanMy {

    public List<Message> data;

}
