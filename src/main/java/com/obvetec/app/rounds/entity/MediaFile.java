/*
 * Media file record with a name, path, type, note and record date, plus a local-file flag.
 */
package com.obvetec.app.rounds.entity;

import com.solsanix.app.annotion.Desc;

public class MediaFile {
	public String fileName;
	public String filePath;
	public String fileTpe;
	public String fileNote;
	public String recDate;
	
	@Desc(label = "此属性与xml解析无关，是本地文件名", type = "TYPE_IGNORE")
	public boolean isLocal;
}
