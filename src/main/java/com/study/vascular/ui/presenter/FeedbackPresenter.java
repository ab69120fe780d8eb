/*
 * Collects a user feedback report, packs screenshots and log folders into zip files, and uploads
 * the report with an attachment through the Bridge data provider. The expected order starts with
 * prepareFeedback, which creates the UserFeedback, followed by zipAndUploadImages, which zips the
 * screenshots into imageZipPath. uploadLogs comes last: it can zip the log folders, wraps that zip
 * and the image zip into one archive, and ends in commitFeedback. feedback, imageZipPath,
 * logZipPath and startTime carry state between these calls and are cleared only after the server
 * accepts the upload.
 */
package com.study.vascular.ui.presenter;

import android.text.TextUtils;

import com.huawei.hiresearch.bridge.BridgeManager2;
import com.huawei.hiresearch.bridge.model.response.base.HttpMessageResponse;
import com.huawei.hiresearch.bridge.provider.BridgeDataProvider;
import com.study.common.log.LogUtils;
import com.study.common.utils.FileUtils;
import com.study.common.utils.Utils;
import com.study.vascular.R;
import com.study.vascular.ReferenceData;
import com.study.vascular.manager.ConsentManager;
import com.study.vascular.persistence.bean.UserFeedback;
import com.study.vascular.ui.contract.AccountView;
import com.study.vascular.utils.AppConfig;
import com.study.common.utils.TimeUtils;
import com.study.vascular.utils.ZipUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FeedbackPresenter extends AccountView.AccountPresenter {

    /**
     * Cached timestamp for zip names, set on first use by getTimestamp and zeroed after a
     * successful commit, so every zip made for one report shares the same time in its name.
     */
    private long startTime;
    private UserFeedback feedback;
    private String imageZipPath;
    private String logZipPath;
    /**
     * Folders under the app's base directory whose contents are sent as logs; folders that do not
     * exist are skipped.
     */
    private static final String[] LOG_DIRS = {"/xlogs", "/CrashLogs", "/db"};

    /**
     * Resolved once, when the presenter is created, for the AppConfig.appKey project.
     */
    private BridgeDataProvider bridgeDataProvider =
            BridgeManager2.getInstance(AppConfig.appKey).getBridgeDataProvider();

    public void zipAndUploadImages(File[] files) {

        if (view == null) {
            return;
        }

        // With no screenshots nothing is zipped and imageZipPath keeps its previous value; the
        // view moves on through showAccount in both cases.
        if (files.length > 0) {
            String tempDir = createDirPath("/temp");
            String zipDir = createDirPath("/zip");
            // The name is the zip folder, the group id with slashes and newlines removed so it
            // stays one path segment, the report time, then _img.zip; a group id of ab/c gives
            // .../zip/abc_<time>_img.zip.
            imageZipPath = new StringBuilder(0)
                    .append(zipDir)
                    .append("/")
                    .append(getGroupId().replace("/", "").replace("\n", ""))
                    .append("_")
                    .append(TimeUtils.format(getTimestamp(), "yyyy-MM-dd_HH-mm-ss"))
                    .append("_img.zip")
                    .toString();
            ZipUtils.compressFilesAsync(files, tempDir, imageZipPath, () -> clearState(),
                    new ZipUtils.CompressCallback() {
                        @Override
                        public void onSuccess() {
                            view.showAccount();
                        }

                        @Override
                        public void onFailure() {
                            view.showMessage(Utils.getApp().getString(R.string.img_zip_fail));
                        }
                    }
            );
        } else {
            view.showAccount();
        }
    }

    /**
     * Appends the given suffix to FileUtils.getBaseDir, asks FileUtils to create that folder and
     * returns its path.
     */
    private String createDirPath(String tempDir) {
        String dirPath = new StringBuilder(0)
                .append(FileUtils.getBaseDir(com.study.common.utils.Utils.getApp()))
                .append(tempDir).toString();
        FileUtils.createDir(dirPath);
        return dirPath;
    }

    /**
     * The first call creates the feedback from the arguments. Later calls update the text fields
     * and choose the next view from which zip paths are set.
     */
    public void prepareFeedback(String questionDesc, String contacts, String questionType) {
        if (view == null) {
            return;
        }

        if (feedback != null) {
            feedback.setQuestionDesc(questionDesc);
            feedback.setExternalid(contacts);
            feedback.setQuestionType(questionType);
            if (TextUtils.isEmpty(imageZipPath)) {
                view.showLoading();
            } else {
                view.showAccount();
            }
        } else {
            feedback = new UserFeedback();
            feedback.setQuestionDesc(questionDesc);
            feedback.setExternalid(contacts);
            feedback.setQuestionType(questionType);
            // The group id is taken only when the feedback is first created, and later calls keep
            // it.
            feedback.setGroupid(getGroupId());
            view.showLoading();
        }
    }

    private String getGroupId() {
        ConsentManager consentManager = ConsentManager.getInstance();
        return consentManager.getGroupId();
    }

    public void uploadLogs(boolean hasLog) {
        LogUtils.i(TAG, "---------- hasLog " + hasLog);
        if (hasLog) {
            // Flushes the log buffers first so the latest entries are on disk before the folders
            // are zipped.
            LogUtils.flushXlog(true);

            // A one-element array lets the anonymous zip callback write back a failure.
            boolean[] success = new boolean[1];
            success[0] = true;
            String zipDir = createDirPath("/zip");
            List<String> filesPath = new ArrayList<>(0);
            for (int i = 0; i < LOG_DIRS.length; i++) {
                File dir;
                if (i == 0) {
                    dir = new File(
                            FileUtils.getBaseDir(com.study.common.utils.Utils.getApp()) + LOG_DIRS[i]
                    );
                } else {
                    dir = new File(
                            FileUtils.getBaseDir(com.study.common.utils.Utils.getApp()) + LOG_DIRS[i]
                    );
                }
                if (dir.exists()) {
                    filesPath.add(dir.getPath());
                }
            }
            // When no log folder exists the feedback is sent without a log archive, and
            // commitFeedback then picks the image zip or the empty zip.
            if (filesPath.size() == 0) {
                commitFeedback();
                return;
            }
            zipFiles(success, zipDir, filesPath, "_log.zip");

            // On failure the feedback is not sent; the failure message is shown and the call ends.
            if (success[0]) {
                zipLogFiles(success, zipDir);
                commitFeedback();
            } else {
                if (view == null) {
                    return;
                }
                view.showMessage(Utils.getApp().getString(R.string.log_zip_fail));
            }
        } else {
            commitFeedback();
        }

    }

    /**
     * filesPath reads logZipPath before zipFiles replaces it. The inner _log.zip and the
     * screenshots' zip are packed into a new _logFile.zip, and setLogFile stores that outer path.
     */
    private void zipLogFiles(boolean[] success, String zipDir) {
        List<String> filesPath = new ArrayList<>(2);
        if (logZipPath != null && !logZipPath.isEmpty()) {
            filesPath.add(String.valueOf(logZipPath));
        }
        if (imageZipPath != null && !imageZipPath.isEmpty()) {
            filesPath.add(imageZipPath);
        }
        zipFiles(success, zipDir, filesPath, "_logFile.zip");
        if (success[0]) {
            feedback.setLogFile(logZipPath);
        }
    }

    /**
     * Sets logZipPath to the target archive before zipping, so on return it points at the new
     * file; onFailure clears success[0] and shows the log-zip message.
     */
    private void zipFiles(boolean[] success, String zipDir, List<String> paths, String logSuffix) {
        logZipPath = new StringBuilder(0)
                .append(zipDir)
                .append("/")
                .append(getGroupId().replace("/", "").replace("\n", ""))
                .append("_")
                .append(TimeUtils.format(getTimestamp(), "yyyy-MM-dd_HH-mm-ss"))
                .append(logSuffix)
                .toString();
        ZipUtils.zipPaths(paths, logZipPath, new ZipUtils.CompressCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFailure() {
                success[0] = false;
                if (view == null) {
                    return;
                }
                view.showMessage(Utils.getApp().getString(R.string.log_zip_fail));
            }
        });
    }

    /**
     * With no log file set, the screenshots' zip is attached, or else the bundled empty zip, so the
     * upload always carries an attachment.
     */
    private void commitFeedback() {
        if (TextUtils.isEmpty(feedback.getLogFile()) && !TextUtils.isEmpty(imageZipPath)) {
            feedback.setLogFile(imageZipPath);
        }
        if (TextUtils.isEmpty(feedback.getLogFile())) {
            File file = FileUtils.prepareFile(ReferenceData.EMPTY_ZIP_PATH);
            feedback.setLogFile(file.getPath());
            LogUtils.i(TAG, "commit 没有文件");
        }

        // observeOn and subscribeOn both use the io scheduler, so onFeedbackCommitted and
        // onCommitError run off the main thread.
        addDisposable(bridgeDataProvider.uploadWithAttachment(feedback, null, true)
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(
                        response -> onFeedbackCommitted(response),
                        throwable -> onCommitError(throwable)
                ));
    }

    private void onFeedbackCommitted(HttpMessageResponse response) throws Exception {
        LogUtils.i(TAG, response.toString());
        if (response.getSuccess()) {
            // Clearing these fields and the timestamp lets the next report start again from
            // prepareFeedback with fresh zip names. The zip folder is deleted because its files
            // have been sent.
            feedback = null;
            imageZipPath = null;
            logZipPath = null;
            resetTimestamp();
            clearZipDir();
            view.showLogin();
        } else {
            LogUtils.e(TAG, "问题建议提交失败: " + response.getMessage());
            view.showMessage("提交失败");
        }
    }

    private void onCommitError(Throwable throwable) throws Exception {
        LogUtils.e(TAG, throwable.getMessage());
        view.showMessage("提交失败");
    }

    public void clearZipDir() {
        String zipDir = createDirPath("/zip");
        FileUtils.deleteDir(zipDir);
    }

    /**
     * Zero means unset, and the first caller fixes the time for all later names until
     * resetTimestamp.
     */
    private long getTimestamp() {
        if (startTime == 0) {
            startTime = System.currentTimeMillis();
        }
        return startTime;
    }

    private void resetTimestamp() {
        startTime = 0;
    }

    private void clearState() {
    }


}
