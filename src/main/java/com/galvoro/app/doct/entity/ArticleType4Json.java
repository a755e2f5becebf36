/*
 * Response model listing expert article categories, each with a name, id, flag and tacDocId
 * string. The no-argument constructor leaves success false and msg null.
 */
package com.galvoro.app.doct.entity;

import java.io.Serializable;
import java.util.List;

public class ArticleType4Json implements Serializable{
	public int id;
	public String msg;
	public boolean success;

	public ArticleType4Json(boolean success, String msg) {
		this.success = success;
		this.msg = msg;
	}

	public ArticleType4Json() {
	}

	public List<ArticleType> data;

	/**   
	*专家文章分类
	*/   
	public class ArticleType implements Serializable{
    
	public String category_name;
	
	public String id;
	
	public String flag;
	
	public String tacDocId;

}
}
