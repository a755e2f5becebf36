/*
 * Paged list of experts; declares success and msg itself instead of extending BaseBeanMy.
 */
package com.galvoro.app.doct.entity;

import java.util.List;

public class Expert4Json {
	public boolean success;
	public String msg;
	public Data data;

	public class Data {
		public int pageNo;
		public int pageSize;
		public int total;
		public List<Expert> data;
	}

}
