/*
 * Appends text lines to per-session data files through TaskExecutor. createFilterOutDir sets the
 * session directory for a test point, start builds fixed file paths inside it through initPaths,
 * write picks a file by numeric type, and writeToNamedFile writes into a shared algData directory
 * that initPaths sets up. write, writeToNamedFile, start and stop all do nothing unless enabled is
 * true. Each line opens the target file in append mode, writes and closes it.
 */
package com.study.vascular.utils;

import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.study.common.log.LogUtils;
import com.study.common.utils.FileUtils;
import com.study.common.utils.Utils;
import com.study.vascular.App;
import com.study.vascular.manager.ConsentManager;
import com.study.vascular.persistence.bean.UserInfoBean;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class DataFileWriter {
    /**
     * Gate checked by every public writing method and by start and stop. It starts out false.
     */
    private boolean enabled = false;

    private String dataPath;

    private String ppgOriginalPath;

    private String ppgFilterPath;

    private String ecgOriginalPath;

    private String ecgAfterAlgPath;

    /**
     * Set only by createFilterOutDir, and initPaths joins it into every session path.
     * createFilterOutDir must therefore run before start.
     */
    private String filterOutDir;

    private String hexDataPath;

    private String historyPath;

    private String checkEcgPath;

    private String checkPpgPath;

    private Handler handler;

    /**
     * Static, and assigned only in initPaths. writeToNamedFile reads it, so start must have run
     * first.
     */
    private static File algDataDir;

    /**
     * Starts a background looper thread at construction. initPaths replaces it if that thread has
     * died.
     */
    private DataFileWriter() {
        HandlerThread thread = new HandlerThread("");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public static DataFileWriter getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public boolean createFilterOutDir(String testPointId) {
        // Builds the path as baseDir/filterOut/<testPointId>. It returns true if that directory
        // already exists or mkdirs succeeds, and false if a plain file sits at the path or
        // creation fails. The enabled flag is not checked here.
        filterOutDir = FileUtils.getBaseDir(Utils.getApp()) + "/filterOut/" + testPointId;
        File fileout = new File(filterOutDir);
        if (fileout.exists() && fileout.isDirectory()) {
            return true;
        } else {
            boolean mkdirs = fileout.mkdirs();
            return mkdirs;
        }
    }

    private void initPaths() {
        String filepath = FileUtils.getBaseDir(App.getContext()) + "/algData";
        FileUtils.createDir(filepath);
        algDataDir = new File(filepath);
        if (!algDataDir.exists()) {
            if (algDataDir.mkdirs()) {
                Log.i("","----- 文件创建成功");
            }
        }
        // The summary file name comes from the consent user info plus the stored hand setting: 1,
        // which is also the default, gives L and any other value gives R. For example,
        // filterOut/<id>/ASecondData_<sex>_<age>_<height>_<bodyweight>_L.txt.
        UserInfoBean userInfoBean = ConsentManager.getInstance().getUserInfo();
        StringBuffer filestr = new StringBuffer();
        if (userInfoBean != null) {
            filestr.append(filterOutDir).append("/").append("ASecondData")
                    .append("_").append(userInfoBean.getSex())
                    .append("_").append(userInfoBean.getAge())
                    .append("_").append(userInfoBean.getHeight())
                    .append("_").append(userInfoBean.getBodyweight())
                    .append("_").append(SpUtils.getInt("set_weare_hand", 1) == 1 ? "L" : "R")
                    .append(".txt");
        } else {
            // With no user info, fixed marker text takes the place of the four user fields, so the
            // file name stays unique per hand setting.
            filestr.append(filterOutDir).append("/").append("ASecondData")
                    .append("_").append("用户数据为空")
                    .append("_").append(SpUtils.getInt("set_weare_hand", 1) == 1 ? "L" : "R")
                    .append(".txt");
        }
        ppgOriginalPath = filterOutDir + "/" + "1" + "PpgOriginal.txt";
        FileUtils.prepareFile(ppgOriginalPath);
        ppgFilterPath = filterOutDir + "/" + "2" + "PpgFilter.txt";
        FileUtils.prepareFile(ppgFilterPath);
        ecgOriginalPath = filterOutDir + "/" + "EcgOriginal.txt";
        FileUtils.prepareFile(ecgOriginalPath);
        ecgAfterAlgPath = filterOutDir + "/" + "EcgAfterAlg" + ".txt";
        FileUtils.prepareFile(ecgAfterAlgPath);
        dataPath = filestr.toString();
        FileUtils.prepareFile(dataPath);
        hexDataPath = filterOutDir + "/HexData.txt";
        FileUtils.prepareFile(hexDataPath);
        historyPath = filterOutDir + "/history" + ".txt";
        FileUtils.prepareFile(historyPath);
        checkEcgPath = filterOutDir + "/checkEcg" + ".txt";
        FileUtils.prepareFile(checkEcgPath);
        checkPpgPath = filterOutDir + "/checkPpg" + ".txt";
        FileUtils.prepareFile(checkPpgPath);
        // Rebuilds the looper thread only when it has stopped, so calling start again does not
        // pile up threads.
        if (handler == null || !handler.getLooper().getThread().isAlive()) {
            HandlerThread thread = new HandlerThread(DataFileWriter.class.getSimpleName());
            thread.start();
            handler = new Handler(thread.getLooper());
        }
    }

    /**
     * Maps types 0 to 4 and 6 to 8 to their files. Type 5 and any other value, such as -1, go to
     * HexData.txt.
     */
    private void writeToFileByType(String data, int type) {
        switch (type) {
            case 0:
                writeAsync(ppgOriginalPath, data);
                break;
            case 1:
                writeAsync(ppgFilterPath, data);
                break;
            case 2:
                writeAsync(ecgOriginalPath, data);
                break;
            case 3:
                writeAsync(ecgAfterAlgPath, data);
                break;
            case 4:
                writeAsync(dataPath, data);
                break;
            case 6:
                writeAsync(historyPath, data);
                break;
            case 7:
                writeAsync(checkEcgPath, data);
                break;
            case 8:
                writeAsync(checkPpgPath, data);
                break;
            default:
                writeAsync(hexDataPath, data);
                break;
        }
    }

    public void writeToNamedFile(String fileName, String data) {
        if (enabled) {
            File root = algDataDir;
            // The file is the given name plus .txt in algDataDir. If createNewFile fails, that is
            // only logged and the write is still queued.
            File file = new File(root.toString(), fileName + ".txt");
            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    LogUtils.w(DataFileWriter.class.getSimpleName(), "writeToFile IOException error");
                }
            }
            writeAsync(file.toString(), data);
        }
    }

    private void writeAsync(String path, String data) {
        // A null path, meaning initPaths has not run, drops the data without a message.
        if (path == null) return;

        TaskExecutor.instance.execute(() -> writeLine(path, data));
    }

    private static void writeLine(String path, String data) {
        FileWriter fileWriter = null;
        BufferedWriter bufWriter = null;
        try {
            // The true argument opens in append mode, so earlier lines survive, and newLine adds
            // one line break per call.
            fileWriter = new FileWriter(path, true);
            bufWriter = new BufferedWriter(fileWriter);
            bufWriter.write(data);
            bufWriter.newLine();
        } catch (IOException e) {
            LogUtils.w(DataFileWriter.class.getSimpleName(), "writeToFile write error " + e);
        } finally {
            // The BufferedWriter is closed first so its buffer is flushed into fileWriter. Each
            // close has its own try, so a failure in the first does not skip the second.
            if (bufWriter != null) {
                try {
                    bufWriter.close();
                } catch (IOException e) {
                    LogUtils.i(DataFileWriter.class.getSimpleName(), "bufWriter close error " + e);
                }
            }

            if (fileWriter != null) {
                try {
                    fileWriter.close();
                } catch (IOException e) {
                    LogUtils.i(DataFileWriter.class.getSimpleName(), "filerWriter close error " + e);
                }
            }
        }
    }

    public void start() {
        if (enabled) {
            initPaths();
        }
    }

    public void write(String data, int type) {
        if (enabled) {
            writeToFileByType(data, type);
        }
    }

    public void stop() {
        if (enabled) {
            reset();
        }
    }

    private void reset() {
    }

    /**
     * Holder idiom: INSTANCE is built on the first getInstance call, and the JVM's class
     * initialization makes that creation happen only once across threads.
     */
    private static class SingletonHolder {
        private static final DataFileWriter INSTANCE = new DataFileWriter();
    }
}
