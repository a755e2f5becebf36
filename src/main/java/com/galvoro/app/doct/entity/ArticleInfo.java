/*
 * Serializable model of an expert article being edited. It holds the article's ids, title,
 * summary, body, category, ordering position, add date, and view and attention counts.
 */
package com.galvoro.app.doct.entity;

import java.io.Serializable;

/**
 *编辑专家咨询文章实体
 */
public class ArticleInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	public String id;

	public String doctorId;

	public String teamId;

	public String title;

	public String abbrDesc;

	public String content;

	public String categoryId;

	public int orderInfo;

	public String addDate;
	
	public int viewCount;
	
	public int attentionCount;
}
