/*
 * Plain holder of a file path and name plus FTP host, port, user and password.
 */
package com.obvetec.app.rounds.entity;

public class FileParm {
	public String filePath;
	public String fileName;
	public String ftpIP;
	public String ftpPort;
	public String ftpUser;
	public String ftpPassword;

}
