/*
 * Holds app-wide constants: server base addresses, the APK and database file names, a hospital id,
 * and storage folder paths built by appending to the private folder, such as its pdf subfolder.
 * g_basePath is read from external storage once, when the class first loads; like WinHeight, it is
 * a mutable static.
 */
package com.obvetec.app.rounds;

import android.os.Environment;

/**
 * @ClassName: AppConfig
 * @Description: App常量信息
 */
public class AppConfig {

    public static final String VALUE_URL_LOAD_HOSPITAL = "http://www.portal.example/dthealth/web/MHC.PublicService.cls";
    public static final String ServerURL_INTRANET = "http://172.26.201.8/trakcarelive/trak/web/";
    public static final String ServerURL_INTERNET = "http://www.portal.example/dthealth/web/";
    public static final String FILE_NAME = "dharound.apk";
    public static final String PIRVATE_FOLDER = "/around";
    public static final String PIRVATE_FOLDER_PDF = PIRVATE_FOLDER + "/pdf";
    public static final String PIRVATE_FOLDER_PAINTCARD = PIRVATE_FOLDER + "/paintPad";
    public static final String PIRVATE_FOLDER_AUDIO = PIRVATE_FOLDER + "/audio";
    public static final String HOSPATAL_ID = "1";
    public static final String DB_FILE = "dharound.db";
    public static String g_basePath = Environment.getExternalStorageDirectory().getAbsolutePath();
    public static int WinHeight = 200;


}
