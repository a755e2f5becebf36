/*
 * Path of the chart image for one week, identified by weekNo.
 */
package com.obvetec.app.rounds.entity;

/**
 * 体温单图片（每周一张）
 */
public class TempImageFile {
	public String weekNo;
	public String filePath;
}
