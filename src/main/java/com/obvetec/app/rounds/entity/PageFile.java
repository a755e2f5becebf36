package com.obvetec.app.rounds.entity;

import java.io.Serializable;

/**
 * 病历的一页（图片文件）
 */
public class PageFile implements Serializable {
	public String filePath; //相对 fileServerLocation 的路径
}
