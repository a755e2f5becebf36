/*
 * Response model for a page of articles plus the article categories. data holds the category list
 * and an ArticleData page with its items, page size, page number and total count.
 */
package com.galvoro.app.doct.entity;

import java.io.Serializable;
import java.util.List;

public class ArticleList4Json implements Serializable{
	public int id;
	public String msg;
	public boolean success;

	public ArticleList4Json(boolean success, String msg) {
		this.success = success;
		this.msg = msg;
	}

	public ArticleList data;

	public class ArticleList implements Serializable{
		public List<category> category;
		public ArticleData articleList;
	}

	public class ArticleData implements Serializable{
		public List<Article> pageData;
		public int pageSize;
		public int pageNo;
		public int totals;
	}

	public class Article implements Serializable{
		public String id;
		public String title;
		public int tac;
		public String taz;
		public String content;
		public String doctor_id;
		public String add_date;
	}

	/**
	 * Each category entry carries its id, its name and an int tacNum.
	 */
	public class category implements Serializable{
		public String category_id;
		public String category_name;
		public int tacNum;
	}
}
