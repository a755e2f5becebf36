/*
 * Parameters for opening the image viewer on one study.
 */
package com.obvetec.app.rounds.entity;

/**
 * 影像浏览参数
 */
public class UisView {
	public String uisUrl; //影像浏览地址
	public String studyId;
	public String userCode;
	public String padIP;
}
