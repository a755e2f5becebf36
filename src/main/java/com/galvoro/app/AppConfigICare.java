/*
 * Holds fixed app-wide settings as static constants; DB_PATH_FOLDEAR is computed once, when the
 * class initializes, from the external storage root plus the same folder text as PIRVATE_FOLDER.
 */
package com.galvoro.app;

import android.os.Environment;

public class AppConfigICare {
    public static final boolean isTestMode = false; //程序是否处于测试模式
    public static final boolean isWrittenToSD = false; //是否写入SD卡
    public static final String FILE_NAME = "icare_doct.apk"; //下载的文件名
    public static final String PIRVATE_FOLDER = "/1_icare_doct"; //指定目录名
    public static final String DB_FILE = "data.db"; //数据库文件名
    public static final String DB_PATH_FOLDEAR = Environment.getExternalStorageDirectory().toString()+ "/1_icare_doct";
    public static final int VALUE_ROWS = 15;  //一页数据获取的 条数

}
