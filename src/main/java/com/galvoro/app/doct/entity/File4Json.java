/*
 * One uploaded attachment's metadata; FileInfo is also the element type of DoctInfo4Json.Results'
 * file lists.
 */
package com.galvoro.app.doct.entity;

public class File4Json extends BaseBeanMy {
	public FileInfo data;
	
	/**
	 * uploadAttachmentUrl is what DoctInfo4Json reads for the avatar.
	 */
	public class FileInfo{
		public String id;
		public String businessId;
		public String businessType;
		public String uploadAttachmentName;
		public String uploadAttachmentUrl;
		public String contentType;
		public String addDate;
		public String remark;
	}
	
}
