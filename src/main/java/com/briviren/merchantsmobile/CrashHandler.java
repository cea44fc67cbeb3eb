/*
 * Writes each uncaught exception, with its thread name, to a timestamped log under
 * Const.APP_DIR_PATH/crash. It then hands the exception to the handler that was the default when
 * this object was built.
 */
package com.briviren.merchantsmobile;

import com.briviren.merchantsmobile.global.Const;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 测试环境下把未捕获的异常写入应用目录下的crash日志，再交给系统默认的处理
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private final Thread.UncaughtExceptionHandler mDefaultHandler;

    public CrashHandler() {
        // Captured at construction, so this object must be created before it is installed as the
        // default, or it will not chain to the earlier handler.
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        try {
            File dir = new File(Const.APP_DIR_PATH, "crash");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            String time = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss").format(new Date());
            // FileWriter truncates the file, so two crashes within the same second share one name
            // and only the last is kept.
            PrintWriter writer = new PrintWriter(new FileWriter(new File(dir, "crash_" + time + ".log")));
            writer.println("thread: " + thread.getName());
            ex.printStackTrace(writer);
            writer.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }
}
