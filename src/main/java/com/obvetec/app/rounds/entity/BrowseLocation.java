/*
 * Serializable browse settings: a file-server location, a browse type and a chapter count.
 */
package com.obvetec.app.rounds.entity;

import com.solsanix.app.annotion.Desc;

import java.io.Serializable;
import java.util.List;

public class BrowseLocation  implements Serializable{
	public String fileServerLocation;

    @Desc(label = "章节（页签）数", type = "")
    public String cateCharpters;
    
    @Desc(label = "章节列表", type = "TYPE_LIST")
    public List<CateCharpter> CateCharpterList;
    
    public String browseType;
}
