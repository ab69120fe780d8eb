package com.tencent.mars.xlog;

/**
 * Stand-in for Tencent Mars xlog's Log facade (a native library no registry serves for this
 * host): hands each line to the installed appender, {@link Xlog}; without one, lines are dropped.
 */
public class Log {
    /**
     * The appender behind the facade.
     */
    public interface LogImp {
        void log(int level, String tag, String msg);

        void appenderFlush(boolean isSync);

        void appenderClose();
    }

    private static LogImp logImp;

    public static void setLogImp(LogImp imp) {
        logImp = imp;
    }

    public static void appenderFlush(boolean isSync) {
        if (logImp != null) {
            logImp.appenderFlush(isSync);
        }
    }

    public static void appenderClose() {
        if (logImp != null) {
            logImp.appenderClose();
        }
    }

    private static void log(int level, String tag, String msg) {
        if (logImp != null) {
            logImp.log(level, tag, msg);
        }
    }

    public static void v(String tag, String msg) {
        log(Xlog.LEVEL_VERBOSE, tag, msg);
    }

    public static void d(String tag, String msg) {
        log(Xlog.LEVEL_DEBUG, tag, msg);
    }

    public static void i(String tag, String msg) {
        log(Xlog.LEVEL_INFO, tag, msg);
    }

    public static void w(String tag, String msg) {
        log(Xlog.LEVEL_WARNING, tag, msg);
    }

    public static void e(String tag, String msg) {
        log(Xlog.LEVEL_ERROR, tag, msg);
    }
}
