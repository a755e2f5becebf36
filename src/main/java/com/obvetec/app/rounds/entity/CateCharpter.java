/*
 * Serializable chapter entry with an id, a name, a category id and a page count.
 */
package com.obvetec.app.rounds.entity;

import com.solsanix.app.annotion.Desc;

import java.io.Serializable;
import java.util.List;

public class CateCharpter implements Serializable {
	public String cateCharpterId;
    public String cateCharpterName;
    public String categoryId;
    public String pages;
    
    /**
     * TYPE_LIST marks this field as a list of PageFile items.
     */
    @Desc(label = "文件列表", type = "TYPE_LIST")
    public List<PageFile> PageFileList;
}
