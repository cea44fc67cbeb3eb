/*
 * Holds app-wide constants: the WeChat app id, an app key, and the run mode taken from BuildConfig
 * when the class loads.
 */
package com.briviren.merchantsmobile.config;

import com.briviren.merchantsmobile.BuildConfig;

public class ApplicationConfig {
	
	/**
	 * 微信AppId
	 */
	public static final String WX_APP_ID = "YOUR_WX_APP_ID";

	/**
	 * AppKey
	 */
	public static final String SZYT_APP_KEY = "YOUR_APP_KEY";
	
    /**
     * APP运行模式
     */
    public static AppModel APP_Model = BuildConfig.APP_Model;

}
