/*
 * One week of temperature chart data, plus a lookup of one day's other items by item code.
 */
package com.obvetec.app.rounds.entity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 一周的体温单数据
 */
public class TempData {
	public String weekNo; //周次
	public List<TempDataDay> DataDayList;

	/** 第 col 天的其他项目，按项目代码 */
	public Map<String, TempOtherData> getOtherColMap(int col) {
		Map<String, TempOtherData> map = new HashMap<String, TempOtherData>();
		// An out-of-range col or missing lists give an empty map. When an item code repeats, the
		// later entry wins.
		if (DataDayList != null && col < DataDayList.size() && DataDayList.get(col).OtherList != null) {
			for (TempOtherData o : DataDayList.get(col).OtherList) {
				map.put(o.itemCode, o);
			}
		}
		return map;
	}
}
