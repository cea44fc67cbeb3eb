/*
 * Names the run modes; ApplicationConfig takes the active one from BuildConfig.
 */
package com.briviren.merchantsmobile.config;

public enum AppModel {
    /**
     * 正式机运行模式
     */
    Product,
    /**
     * 用于软件测试的运行模式
     */
    Test,
    /**
     * 调试时模拟器、真机的运行模式
     */
    Develop,
    InnerTest
}
