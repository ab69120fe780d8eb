/*
 * Installs itself as the default handler for uncaught exceptions, logs each crash, appends its
 * stack trace to a per-run file on a background thread, and then shuts the app down through
 * ActivityStack.exitApp. init2 must be called with a Context first, because the log directory is
 * derived from it and the previous default handler is saved there for chaining. All crashes in one
 * process share a file named after the class-load time.
 */
package com.study.vascular.manager;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.study.common.log.LogUtils;
import com.study.common.utils.FileUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 全局异常捕获器
 */

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static CrashHandler instance = new CrashHandler();
    private Context context;

    //系统默认的UncaughtException处理类
    private Thread.UncaughtExceptionHandler defaultHandler;
    /**
     * Set once when the class loads, giving every crash in this process the same log file name.
     */
    private static Date startTime = new Date();

    private static final Object lock = new Object();
    private String logDir;
    /**
     * Shared formatter; access goes through the synchronized formatNow because SimpleDateFormat is
     * not thread-safe.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.CHINA);
    private ExecutorService executor = Executors.newCachedThreadPool();

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        synchronized (lock) {
            return instance;
        }
    }

    public void init2(Context context) {
        LogUtils.i("MyCrashHandler", "init()");
        this.context = context;
        // Saved before being replaced, so exceptions this class declines to handle can still reach
        // the previous handler.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();//获取系统默认的UncaughtException处理器
        Thread.setDefaultUncaughtExceptionHandler(this);//设置该CrashHandler为程序的默认处理器
    }

    @Override
    public void uncaughtException(Thread t, Throwable ex) {
        LogUtils.i("MyCrashHandler", "uncaughtException()");
        // handleException2 returns false only for a null throwable; then the saved handler runs if
        // present, otherwise the app still exits.
        if (!handleException2(ex) && defaultHandler != null) {
            defaultHandler.uncaughtException(t, ex);
        } else {
            LogUtils.i("MyCrashHandler", "crash::exitApp");
            ActivityStack.getInstance().exitApp();
        }
    }

    /**
     * 记录错误信息
     * 保存错误信息到本地文件
     */
    private boolean handleException2(final Throwable ex) {
        if (ex == null) {
            LogUtils.i("MyCrashHandler", "handleException() ex null");
            return false;
        }
        LogUtils.i("MyCrashHandler", "handleException()");
        LogUtils.e("MyCrashHandler", "crash::" + Log.getStackTraceString(ex));
        LogUtils.flushXlog(true);
        //异常信息写入日志文件
        executor.execute(new Runnable() {
            @Override
            public void run() {
                saveCrashInfo2(ex);
            }
        });
        // Gives the background write up to a second before uncaughtException goes on to exit the
        // app; the write is not joined, so it may still be running afterwards.
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            LogUtils.e("MyCrashHandler", Log.getStackTraceString(e));
        }
        return true;
    }

    private void saveCrashInfo2(Throwable ex) {
        FileOutputStream fos = null;
        try {
            LogUtils.i("MyCrashHandler", "saveCrashInfo()");
            String now = formatNow();
            File file = getLogFile();
            if (file == null) {
                return;
            }
            // Append mode, so several crashes in one run accumulate in the same file, each headed
            // by its timestamp line.
            fos = new FileOutputStream(file, true);
            fos.write((now + System.lineSeparator()).getBytes("utf-8"));
            String exceptionTrace = Log.getStackTraceString(ex);
            fos.write(exceptionTrace.getBytes("utf-8"));
            fos.flush();
        } catch (FileNotFoundException e) {
            LogUtils.e("MyCrashHandler", "a FileNotFoundException occured while writing file...");
        } catch (IOException e) {
            LogUtils.e("MyCrashHandler", "a IOException occured while writing file...");
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    LogUtils.e("MyCrashHandler", "close fos fail");
                }
            }
        }
    }

    private synchronized String formatNow() {
        return dateFormat.format(new Date());
    }

    private File getLogFile() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
        // The directory is computed once and cached; context must already have been set by init2.
        if (TextUtils.isEmpty(logDir)) {
            logDir = FileUtils.getBaseDir(context) + "/CrashLogs";
        }
        FileUtils.createDir(logDir);
        File logFile = new File(logDir + "/crashLog_" + simpleDateFormat.format(startTime) + ".txt");
        // Files over 1 MB (1,048,576 bytes) are deleted and the same name is reused, so the next
        // write starts a fresh file; e.g. a file of 1,048,577 bytes triggers the reset.
        if (logFile.exists() && logFile.length() > 1024 * 1024) {
            logFile.delete();
            logFile = new File(logDir + "/crashLog_" + simpleDateFormat.format(startTime) + ".txt");
        }
        return logFile;
    }
}
