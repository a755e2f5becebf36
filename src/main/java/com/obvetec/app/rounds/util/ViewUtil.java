/*
 * Maps elapsed time within a week to an x offset, and a value within a range to a pixel height.
 */
package com.obvetec.app.rounds.util;

import java.util.Date;

public class ViewUtil {

	public ViewUtil() {
	}

	public static long getCurrX4WeekView(int realLength, Date startDate,
			Date currDate) {
		long start = startDate.getTime();
		long end = currDate.getTime();
		long dt = end - start;
		long totalTime = 7 * 24 * 3600 * 1000;
		// For length 700 and half a week elapsed, 700*302400000/604800000 gives 350; the division
		// truncates.
		return (realLength * dt) / totalTime;
	}

	public static float getStartY4WeekView(int minY, int maxY,
			int totalHeight_px, float currValue) {
		float currHeight_px = ((currValue - minY) * totalHeight_px)
				/ (maxY - minY);
		return currHeight_px;
	}

	public static void main(String[] args) {

	}

}
