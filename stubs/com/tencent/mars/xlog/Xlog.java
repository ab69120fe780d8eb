package com.tencent.mars.xlog;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Stand-in for Tencent Mars xlog's appender (a native library no registry serves for this host).
 * Writes plain text lines, "[I][yyyy-MM-dd HH:mm:ss.SSS][tag] message", to
 * logDir/prefix_yyyyMMdd.xlog, going on in prefix_yyyyMMdd_1.xlog, _2... once a file reaches the
 * maximum size. Lines below the opened level are dropped. The public key is not applied: nothing
 * is compressed or encrypted, and each line is written at once (mode and cache folder unused).
 */
public class Xlog implements Log.LogImp {
    public static final int LEVEL_VERBOSE = 0;
    public static final int LEVEL_DEBUG = 1;
    public static final int LEVEL_INFO = 2;
    public static final int LEVEL_WARNING = 3;
    public static final int LEVEL_ERROR = 4;
    private static final String LEVELS = "VDIWE";

    private static int level;
    private static String logDir;
    private static String prefix;
    private static boolean console;
    private static long maxFileSize;
    private static File file;
    private static Writer writer;

    /**
     * Only the level, log folder and prefix are kept. isLoadLib is ignored, so no native library
     * is loaded, unlike Mars xlog, which loads its native library when isLoadLib is true.
     */
    public static synchronized void open(boolean isLoadLib, int level, int mode, String cacheDir,
                                         String logDir, String prefix, String pubKey) {
        Xlog.level = level;
        Xlog.logDir = logDir;
        Xlog.prefix = prefix;
    }

    public static void setConsoleLogOpen(boolean isOpen) {
        console = isOpen;
    }

    public static void setMaxFileSize(long size) {
        maxFileSize = size;
    }

    @Override
    public void log(int lineLevel, String tag, String msg) {
        if (console) {
            android.util.Log.println(android.util.Log.VERBOSE + lineLevel, tag, msg);
        }
        synchronized (Xlog.class) {
            if (logDir == null || lineLevel < level) {
                return;
            }
            Date now = new Date();
            String line = "[" + LEVELS.charAt(lineLevel) + "]["
                    + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(now) + "][" + tag + "] "
                    + msg + "\n";
            try {
                String day = prefix + "_" + new SimpleDateFormat("yyyyMMdd", Locale.US).format(now);
                if (file == null || !file.getName().startsWith(day)
                        || (maxFileSize > 0 && file.length() + line.length() > maxFileSize)) {
                    closeWriter();
                    File next = new File(logDir, day + ".xlog");
                    for (int i = 1; maxFileSize > 0 && next.length() + line.length() > maxFileSize; i++) {
                        next = new File(logDir, day + "_" + i + ".xlog");
                    }
                    file = next;
                    writer = new FileWriter(file, true);
                }
                writer.write(line);
                writer.flush();
            } catch (IOException e) {
                android.util.Log.e("Xlog", "write failed: " + e);
            }
        }
    }

    @Override
    public void appenderFlush(boolean isSync) {
        synchronized (Xlog.class) {
            try {
                if (writer != null) {
                    writer.flush();
                }
            } catch (IOException e) {
                android.util.Log.e("Xlog", "flush failed: " + e);
            }
        }
    }

    @Override
    public void appenderClose() {
        synchronized (Xlog.class) {
            closeWriter();
            file = null;
        }
    }

    private static void closeWriter() {
        try {
            if (writer != null) {
                writer.close();
            }
        } catch (IOException e) {
            android.util.Log.e("Xlog", "close failed: " + e);
        }
        writer = null;
    }
}
