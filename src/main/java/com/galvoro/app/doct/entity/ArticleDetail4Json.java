/*
 * Response model for a single article: a success flag, a message, and the article's text, author,
 * dates, counters and an Attcount pair of ints.
 */
package com.galvoro.app.doct.entity;

public class ArticleDetail4Json {
	public int id;
	public String msg;
	public boolean success;

	/**
	 * The only explicit constructor takes success and msg, so data stays null until it is
	 * assigned.
	 */
	public ArticleDetail4Json(boolean success, String msg) {
		this.success = success;
		this.msg = msg;
	}

	public ArticleDetail data;

	public class ArticleDetail {
		public String id;
		public String title;
		public String docName;
		public String doctor_id;
		public String abbr_desc;// 摘要
		public String audit_comment;
		public String view_count;
		public String add_date;
		public String update_date;
		public String tac;
		public String taz;
		public String tas;
		public String second_domain;
		public String content;
		public String attention_count;
		public Attcount attcount;
	}

	public class Attcount {
		public int tc;
		public int tz;
	}
}
