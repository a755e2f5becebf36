/*
 * Response with a doctor's balance and sharing figures: weekly and monthly commission, monthly
 * total and weekly and monthly rank, all kept as strings.
 */
package com.galvoro.app.doct.entity;

public class DoctBalance4json extends BaseBeanMy {
	public DoctBalance data;

	public class DoctBalance {
		public String balance;
		public String shareAmount;// 本月分享提成
		public String weekAmount;// 本周分享提成
		public String monthAmount;// 本月分享所得总金额
		public String weekRank;// 本周分享的排名
		public String monthRank;// 本月分享的排名
	}

	public DoctBalance4json(boolean b, String string) {
		super(b, string);
	}

	public DoctBalance4json() {
		super();
	}

}
