/*
 * Response carrying a success flag, a message and a list of attachment names and URLs.
 */
package com.galvoro.app.doct.entity;

import java.util.List;

public class AskOrderImg4J {
	public String msg;
	public boolean success;
	public List<attachment> data; 
	
	public class attachment{
		public String attachmentName; 
		public String attachmentURL;
	}
	
}
