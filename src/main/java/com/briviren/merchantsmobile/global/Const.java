/*
 * Builds fixed storage paths once, when the class is loaded, from the device's external storage
 * root. The app's image and voice folders sit inside an app directory under that root, and the
 * system pictures folder sits directly under the root.
 */
package com.briviren.merchantsmobile.global;

import android.os.Environment;

import java.io.File;

public class Const {

    private static final String IMAGES_FOLDER_NAME = "images";
    private static final String VOICES_FOLDER_NAME = "voices";

    public static final String PUBLIC_VOICES_FOLDER_PATH;
    public static final String SYS_IMAGES_FOLDER_PATH;
    public static final String PUBLIC_IMAGES_FOLDER_PATH;
    public static final String APP_DIR_PATH;
    public static final String SDCARD_PATH;

    public static final int SERVICE_CODE_PLAYER = 0;

    public static final String SERVICE_PHONE = "10000000000";

    static {
        // Runs once at class initialisation, so every path reflects the external storage directory
        // as it was at that moment.
        SDCARD_PATH = Environment.getExternalStorageDirectory().toString();
        APP_DIR_PATH = SDCARD_PATH + File.separator + "merchantsmobile";
        PUBLIC_IMAGES_FOLDER_PATH = APP_DIR_PATH + File.separator + IMAGES_FOLDER_NAME;
        // Unlike the other folders, this one is built from SDCARD_PATH rather than APP_DIR_PATH.
        SYS_IMAGES_FOLDER_PATH = SDCARD_PATH + File.separator + "Pictures";
        PUBLIC_VOICES_FOLDER_PATH = APP_DIR_PATH + File.separator + VOICES_FOLDER_NAME;
    }

}
