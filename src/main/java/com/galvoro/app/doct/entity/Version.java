/*
 * Adds a data object to the inherited success flag and message, holding the latest version string
 * and its download address.
 */
package com.galvoro.app.doct.entity;

/**
 * 版本更新返回
 */
public class Version extends BaseBeanMy {

	private static final long serialVersionUID = 1L;

	public VersionInfo data;

	public class VersionInfo {
		/**
		 * 最新版本号
		 */
		public String version;
		/**
		 * 下载地址
		 */
		public String download_url;
	}
}
