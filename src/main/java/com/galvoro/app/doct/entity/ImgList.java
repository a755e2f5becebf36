/*
 * Attachment metadata with the same fields as File4Json.FileInfo, but as a standalone class.
 */
package com.galvoro.app.doct.entity;

public class ImgList{

	public String id;	
	public String businessId;	
	public String businessType;
	public String uploadAttachmentName;
	public String uploadAttachmentUrl;
	public String contentType;
	public String addDate;
	public String remark;
}
