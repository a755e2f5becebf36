/*
 * Value object for one uploaded file part; all four values come from the constructor and have no
 * setters.
 */
package com.galvoro.app.doct.entity;

/**
 * 上传的文件：文件名、内容、表单字段名、内容类型
 */
public class FormFile {
	private String filname;
	private byte[] data;
	private String formname;
	private String contentType;

	public FormFile(String filname, byte[] data, String formname, String contentType) {
		this.filname = filname;
		this.data = data;
		this.formname = formname;
		this.contentType = contentType;
	}

	public String getFilname() {
		return filname;
	}

	public byte[] getData() {
		return data;
	}

	public String getFormname() {
		return formname;
	}

	public String getContentType() {
		// A null content type falls back to the generic binary type, so callers always get a
		// usable header value.
		return contentType == null ? "application/octet-stream" : contentType;
	}
}
