/*
 * One guide step's description, held in itemDesc.
 */
package com.galvoro.app.doct.entity;

import java.io.Serializable;

public class GuidItem  implements Serializable {
	//"seq":"0","description":"注册信息提交成功，请等待审核！"
	private static final long serialVersionUID = 1L;
	
	public String itemDesc;
}
