/*
 * Static logger that hands every message to one background looper thread, splitting long ones into
 * pieces first. With isDebug false, entries go to Xlog, which init opens in an xlogs folder under
 * the app base directory with XLOG_PUB_KEY and 1 MiB files. With isDebug true they go to logcat
 * and are appended to a timestamped text file that init creates. init must run before
 * MayInitRepeat, getXlogFiles or debug file writes, since it sets the folder and file they use.
 */
package com.study.common.log;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import com.study.common.utils.FileUtils;
import com.tencent.mars.xlog.Log;
import com.tencent.mars.xlog.Xlog;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileFilter;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日志工具类
 *
 */
public class LogUtils {
    private static final String TAG = "HealthySports";
    private LogUtils() {
    }
    /**
     * Level letters select the log call in writeToXlog and appear as the level column in debug
     * file lines.
     */
    private static final char VERBOSE = 'v';
    private static final char INFO = 'i';
    private static final char DEBUG = 'd';
    private static final char ERROR = 'e';
    private static final char WARN = 'w';
    private static final String MY_LOG_FILE_NAME = "Log.txt";
    /**
     * Debug-mode target file, created by init and appended to by writeToFile.
     */
    private static File mFile;
    /**
     * The pattern serves both as the file-name prefix and as the timestamp on each file line.
     */
    private static SimpleDateFormat myLogSdf = new SimpleDateFormat("yyyy-MM-dd_HH_mm_ss_SSS");
    private static Handler mHandler;
    /**
     * xlog日志文件文件夹路径
     */
    private static String xlogPath = null;
    /**
     * 是否开启控制台输出
     */
    private static boolean isDebug = false;
    /**
     * native 方法日志打印地址
     */
    private static String nativeLogPath = null;
    /**
     * 小于等于这个长度的日志打印，大于该长度，分段打印
     */
    private static final int SECTION_LENGTH = 3600;
    /**
     * xlog 公钥
     */
    private static final String XLOG_PUB_KEY = "2b440fcc5dd6070914cb83fb163d2fc92e3849d34f3185d75ef7ca50263bf3bd6e9a504d24c275b1c94189138b7e040dda90fe46da177795ecba0df3a9c527c7";
    static {
        // Created at class load, the single looper thread runs posted writes one by one in post
        // order, so callers never wait on I/O and entries keep call order.
        if (mHandler == null) {
            HandlerThread handlerThread = new HandlerThread("logfile_thread");
            handlerThread.start();
            Looper writeLooper = handlerThread.getLooper();
            mHandler = new Handler(writeLooper);
        }
    }
    /**
     * Guards only the debug branch of init, so the file is created once per process; it stays
     * false when the folder is missing, so a later init tries again.
     */
    private static boolean hasInit = false;
    public static void MayInitRepeat(Context context) {
        // Needs xlogPath set by an earlier init; if the folder was deleted, init reopens Xlog on a
        // freshly created folder.
        File mPath = new File(xlogPath);
        // 文件如果不存在，则重新初始化
        if (!mPath.exists() || !mPath.isDirectory()) {
            init(context);
        }
    }
    /**初始化方法*/
    public static void init(Context context) {
        if (!isDebug) {
            // Flushing then closing the current appender lets init run again, as MayInitRepeat
            // does, and reopen on the new folder.
            Log.appenderFlush(true);
            Log.appenderClose();
            xlogPath = FileUtils.getBaseDir(context) + "/xlogs";
            String logPath = xlogPath;
            FileUtils.createDir(xlogPath);
            // Opens Xlog on xlogPath with XLOG_PUB_KEY; console echo is then turned off and Log is
            // routed through this Xlog.
            Xlog.open(true, 2, 0, "", logPath, "vascular",
                    XLOG_PUB_KEY);
            Xlog.setConsoleLogOpen(false);
            Log.setLogImp(new Xlog());
            Xlog.setMaxFileSize(1024 * 1024);
        } else {
            if (hasInit) {
                return;
            }
            String rootDir;
            // SDK 29 and later use a root under android/data on external storage; older releases
            // use a folder at the storage root.
            if (Build.VERSION.SDK_INT >= 29) {
                rootDir = Environment.getExternalStorageDirectory().getAbsolutePath()
                        + "/android/data/com.huawei.health/files/huaweisystem/com.huawei.health"
                        + "/com.huawei.health/com.study.vascular";
            } else {
                rootDir = Environment.getExternalStorageDirectory().getAbsolutePath()
                        + "/huaweisystem/com.huawei.health/com.huawei.health/com.study.vascular";
            }
            String cacheDir = FileUtils.getBaseDir(context);
            xlogPath = rootDir + "/xlogs";
            FileUtils.createDir(xlogPath);
            File dirFile = new File(xlogPath);
            if (!dirFile.exists()) {
                if (dirFile.mkdirs()) {
                    android.util.Log.i("", "----- " + "文件创建成功");
                }
            }
            String algPath = cacheDir + "/algData";
            FileUtils.createDir(algPath);
            Date nowTime = new Date();
            String time = myLogSdf.format(nowTime);
            // The name is the formatted time followed by Log.txt, so each debug init that gets
            // this far makes its own file.
            mFile = new File(dirFile.toString(), time + MY_LOG_FILE_NAME);
            if (!mFile.exists()) {
                try {
                    mFile.createNewFile();
                } catch (IOException e) {
                    android.util.Log.i("", "----- " + e);
                }
            }
            if (dirFile.exists()) {
                hasInit = true;
            } else {
                hasInit = false;
            }
        }
    }
    /**
     * verbose 日志打印
     * @param msg 日志内容
     */
    public static void v(String msg) {
        v(TAG, msg);
    }
    /**
     * verbose 日志打印
     * @param tag tag
     * @param msg 日志内容
     */
    public static void v(String tag, String msg) {
        writeLog(VERBOSE, tag, msg);
    }
    private static void writeLog(final char level, final String tag, final String msg) {
        // Null or empty messages are dropped before anything is posted.
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        int strLength = msg.length();
        // 长度在分段长度与最大长度之间的日志分段写入，其余日志整条写入
        if (strLength > SECTION_LENGTH && strLength < MAX_LENGTH) {
            int maxLength = SECTION_LENGTH;
            // 文本数量刚好打印的倍数
            int count = strLength / maxLength;
            // 循环次数
            int loopCount = count;
            // 计算除不尽的次数
            if (strLength % maxLength > 0) {
                loopCount++;
            }
            for (int i = 0; i < loopCount; i++) {
                // The last piece takes the rest of the string, which is either the remainder or a
                // full section.
                if (i == loopCount - 1) {
                    writeToXlog(level, tag, msg.substring(i * maxLength));
                } else {
                    String finalMsg = msg.substring(i * maxLength, ( i + 1 ) * maxLength);
                    writeToXlog(level, tag, finalMsg);
                }
            }
        } else {
            writeToXlog(level, tag, msg);
        }
    }

    /**
     * 分段写入xlog日志
     *
     * @param level 日志等级
     * @param tag   标签名
     * @param msg   日志内容
     */
    private static void writeToXlog(final char level, final String tag, final String msg) {
        // The level switch runs on the log thread. A letter outside the five constants logs
        // nothing there, though debug mode still writes it to the file.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (isDebug) {
                    switch (level) {
                        case INFO:
                            android.util.Log.i(tag, msg);
                            break;
                        case DEBUG:
                            android.util.Log.d(tag, msg);
                            break;
                        case ERROR:
                            android.util.Log.e(tag, msg);
                            break;
                        case VERBOSE:
                            android.util.Log.v(tag, msg);
                            break;
                        case WARN:
                            android.util.Log.w(tag, msg);
                            break;
                        default:
                            break;
                    }
                    writeToFile(level, tag, msg);
                } else {
                    switch (level) {
                        case INFO:
                            Log.i(tag, msg);
                            break;
                        case DEBUG:
                            Log.d(tag, msg);
                            break;
                        case ERROR:
                            Log.e(tag, msg);
                            break;
                        case VERBOSE:
                            Log.v(tag, msg);
                            break;
                        case WARN:
                            Log.w(tag, msg);
                            break;
                        default:
                            break;
                    }
                }
            }

        });
    }

    /**
     * Opens the file in append mode for each entry and closes it straight away, so each line is
     * written out before the next task runs. Lines read time, level letter, tag and message,
     * separated by four spaces. An IOException is reported to logcat and that entry is lost.
     */
    private static void writeToFile(char level, String tag, String msg) {
        Date nowTime = new Date();
        String time = myLogSdf.format(nowTime);
        String needWrite = time + "    " + level + "    " + tag + "    " + msg;
        // 在指定的文件夹中创建文件
        FileWriter filerWriter = null;
        BufferedWriter bufWriter = null;
        try {
            //后面这个参数代表是不是要接上文件中原来的数据，不进行覆盖
            filerWriter = new FileWriter(mFile, true);
            bufWriter = new BufferedWriter(filerWriter);
            bufWriter.write(needWrite);
            bufWriter.newLine();
            bufWriter.close();
            filerWriter.close();
        } catch (IOException e) {
            android.util.Log.i("LogUtils", "----- " + e);
        }
    }

    /**
     * debug日志打印
     *
     * @param msg 日志内容
     */
    public static void d(String msg) {
        d(TAG, msg);
    }

    /**
     * debug日志打印
     *
     * @param tag tag
     * @param msg 日志内容
     */
    public static void d(String tag, String msg) {
        writeLog(DEBUG, tag, msg);
    }

    /**
     * info日志打印
     *
     * @param msg 日志内容
     */
    public static void i(String msg) {
        i(TAG, msg);
    }

    /**
     * info日志打印
     *
     * @param tag tag
     * @param msg 日志内容
     */
    public static void i(String tag, String msg) {
        writeLog(INFO, tag, msg);
    }

    /**
     * waring日志打印
     *
     * @param msg 日志内容
     */
    public static void w(String msg) {
        w(TAG, msg);
    }

    /**
     * waring日志打印
     *
     * @param tag tag
     * @param msg 日志内容
     */
    public static void w(String tag, String msg) {
        writeLog(WARN, tag, msg);
    }

    /**
     * error日志打印
     *
     * @param msg 日志内容
     */
    public static void e(String msg) {
        e(TAG, msg);
    }

    /**
     * error日志打印
     *
     * @param tag tag
     * @param msg 日志内容
     */
    public static void e(String tag, String msg) {
        writeLog(ERROR, tag, msg);
    }

    /**
     * 打印的日志文件信息
     *
     * @return 文件列表
     */
    public static File[] getXlogFiles() {
        File mPath = new File(xlogPath);
        File[] files = null;
        // A missing folder gives an empty array, and its warning itself goes through the normal
        // logging path.
        if (!mPath.exists() || !mPath.isDirectory()) {
            w(TAG, "没有xlog日志目录");
            files = new File[0];
        } else {
            files = mPath.listFiles(new FileFilter() {
                @Override
                public boolean accept(File pathname) {
                    // Only regular files ending in .xlog are returned, skipping other entries in
                    // the folder.
                    return pathname.isFile() && pathname.getName().endsWith(".xlog");
                }
            });
        }
        return files;
    }
    /**
     * 手动控制 flush
     *
     * @param isSync 是不是同步刷新
     */
    public static void flushXlog(boolean isSync) {
        // In debug mode init opens no Xlog appender, so this is skipped.
        if (!isDebug) {
            Log.appenderFlush(isSync);
        }
    }
    /**
     * 单个xlog文件最大大小 1M
     */
    private static final long XLOG_MAX_SIZE = 1 * 1024 * 1024;
    /**
     * 分段打印的日志最大长度
     */
    private static final long MAX_LENGTH = 100 * 1024;
}
