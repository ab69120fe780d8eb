/*
 * Builds a DIAGNOSIS_REPORT Parse object from a DiagnosisBean, saves it to the Parse server and
 * reports the outcome to the view. uploadDiagnosisReport moves the work onto TaskExecutor. There,
 * buildAndSaveReport sets the time and the account's health code, attaches each photo through
 * attachPhoto, checks the Parse session and calls saveInBackground. A missing session is turned
 * into a ParseException posted to the main looper, and a save result goes through onReportSaved to
 * showSuccess or showMessage.
 */
package com.study.vascular.ui.presenter;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseObject;
import com.study.common.log.LogUtils;
import com.study.vascular.manager.ParseServerManager;
import com.study.vascular.network.AccountManager;
import com.study.vascular.persistence.bean.DiagnosisBean;
import com.study.vascular.ui.contract.CheckPresenter;
import com.study.vascular.utils.BitmapLoader;
import com.study.vascular.utils.ImageFiles;
import com.study.vascular.utils.TaskExecutor;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.List;

public class DiagnosisReportPresenter extends CheckPresenter {

    public void uploadDiagnosisReport(DiagnosisBean diagnosisBean) {
        TaskExecutor.instance.execute(() -> buildAndSaveReport(diagnosisBean));
    }

    private void buildAndSaveReport(DiagnosisBean diagnosisBean) {
        ParseObject parseObject = new ParseObject("DIAGNOSIS_REPORT");
        parseObject.put("diagnosisTime", diagnosisBean.getDiagnosisTime());
        String healthCode = AccountManager.getInstance().getHealthCode();

        parseObject.put("healthCode", healthCode);
        List<String> diagnosisPhoto = diagnosisBean.getDiagnosisPhoto();
        // The index is incremented before attachPhoto, so photo keys start at one: three paths
        // give resultImage1 to resultImage3. A skipped path leaves a gap in the numbering rather
        // than shifting the later photos.
        for (int i = 0; i < diagnosisPhoto.size(); ) {
            String s = diagnosisPhoto.get(i);
            i++;
            attachPhoto(parseObject, s, i);
        }
        // The session check comes after the photos are encoded, so that work is done even when the
        // save is abandoned.
        if (ParseServerManager.getInstance().needsLogin()) {
            LogUtils.i(TAG, "onCommitTreat checkUser ");
            // This runs on the TaskExecutor thread, so the error is posted to the main looper
            // before the view is touched. checkUser is the message the view shows.
            new Handler(Looper.getMainLooper()).post(() -> notifyReportError(
                    new ParseException(
                            1000, "checkUser"
                    )
            ));
            return;
        }
        parseObject.saveInBackground(e -> onReportSaved(e));
    }

    private void onReportSaved(ParseException ex) {
        if (ex == null) {
            LogUtils.i(TAG, " onCommitTreat 就诊报告上传成功 ex == null ");
            notifyReportSuccess();
        } else {
            LogUtils.i(TAG, " onCommitTreat 就诊报告上传失败 ex " + ex.getMessage());
            notifyReportError(ex);
        }
    }


    private void notifyReportSuccess() {
        if (view != null) {
            view.showSuccess();
        }
    }

    private void notifyReportError(ParseException ex) {
        if (view != null) {
            view.showMessage(ex.getMessage());
        }
    }

    private void attachPhoto(ParseObject parseObject, String path, int index) {
        File file = new File(path);
        if (!file.exists()) {
            return;
        }

        if (!file.isFile()) {
            return;
        }
        byte[] bytes = null;
        // 10485760 bytes is 10 MiB. Smaller files are decoded and re-encoded as JPEG at quality
        // 100, and larger ones go to ImageFiles.compressToTargetSize with the same limit.
        if (file.length() < 10485760) {
            Bitmap bitmap = BitmapLoader.decodeFullBitmap(path);
            LogUtils.i(TAG, " setPhoto index " + index + " bitmap " + bitmap + "\npath " + path);
            if (bitmap != null) {
                ByteArrayOutputStream bitmapStream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bitmapStream);
                bytes = bitmapStream.toByteArray();
                ParseFile imageParseFile = new ParseFile("image.jpg", bytes);
                parseObject.put("resultImage" + index, imageParseFile);
            }
        } else {
            bytes = ImageFiles.compressToTargetSize(file, 10485760L);
        }
        // bytes is null when decoding or compression yields nothing, and then no further key is
        // set for this index.
        if (bytes == null) {
            return;
        }
        ParseFile imageParseFile = new ParseFile("image.jpg", bytes);
        parseObject.put("resultImage" + index, imageParseFile);
    }
}
