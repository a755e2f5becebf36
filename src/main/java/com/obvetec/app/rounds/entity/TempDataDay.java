/*
 * One day of chart data. The lists start empty, and fill only replaces them with parsed lists, so
 * they stay non-null after parsing.
 */
package com.obvetec.app.rounds.entity;

import java.util.ArrayList;
import java.util.List;

public class TempDataDay {
	public String dataDate; //yyyy-MM-dd
	public String inDay; //住院天数
	public String operDays; //术后天数
	public List<TempPulseData> PulseList = new ArrayList<TempPulseData>();
	public List<TempEventData> EventList = new ArrayList<TempEventData>();
	public List<TempOtherData> OtherList = new ArrayList<TempOtherData>();
}
