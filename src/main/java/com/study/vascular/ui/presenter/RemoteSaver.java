/*
 * Does two independent jobs. saveDayDetect finds the day's Parse record once through
 * DetectDataManager, caches it in dayObject, writes the DayDetect into it and reports through
 * LocalSaver.notifySaved. uploadRawData reads the current algorithm data from AlgorithmRegistry,
 * builds ECG, PPG and accelerometer files plus filtered ECG and PPG waveform records, and uploads
 * each one on an io thread, only logging the outcome.
 */
package com.study.vascular.ui.presenter;

import com.huawei.hiresearch.bridge.BridgeManager2;
import com.huawei.hiresearch.common.model.metadata.HiResearchBaseMetadata;
import com.parse.ParseObject;
import com.study.common.log.LogUtils;
import com.study.vascular.core.algorithm.AlgorithmRegistry;
import com.study.vascular.core.algorithm.Data100Hz;
import com.study.vascular.core.detect.RawData;
import com.study.vascular.manager.DetectDataManager;
import com.study.vascular.manager.ParseServerManager;
import com.study.vascular.network.RawDataFileBuilder;
import com.study.vascular.persistence.bean.DayDetect;
import com.study.vascular.persistence.bean.DetectOriginal;
import com.study.vascular.persistence.bean.DetectResult;
import com.study.vascular.persistence.bean.EcgBean;
import com.study.vascular.persistence.bean.EcgFilterDataReleaseHR;
import com.study.vascular.persistence.bean.PpgBean;
import com.study.vascular.persistence.bean.PpgFilterDataReleaseHR;
import com.study.vascular.persistence.manager.DayDetectManager;
import com.study.vascular.ui.contract.ScanPresenter;
import com.study.vascular.utils.AppConfig;
import com.study.vascular.utils.GsonUtils;

import java.util.List;

import io.reactivex.schedulers.Schedulers;

/**
 * 当日统计保存到 Parse（DAY_DETECT，goal 108），成功后本地记为已上传；本次测量的原始数据和波形上传研究平台。
 */
public class RemoteSaver extends ScanPresenter {
    private static final int GOAL = 108;
    // 本页当日的 Parse 记录：查到或新建一次，之后的保存都更新它
    private ParseObject dayObject;

    /**
     * @param isLast 没有 Parse 会话时，只在最后一条时交给 view.onSessionInvalid
     */
    public void saveDayDetect(DayDetect dayDetect, boolean isLast) {
        // The session check comes before the cache, so even a cached dayObject is not saved
        // without login. Only the last record of a batch reaches the view, so it is asked once.
        if (ParseServerManager.getInstance().needsLogin()) {
            if (isLast && view != null) {
                view.onSessionInvalid(GOAL);
            }
            return;
        }
        if (dayObject != null) {
            saveDayDetect(dayDetect, dayObject);
            return;
        }
        DetectDataManager.getInstance().findDayDetect(dayDetect, (found, error) -> {
            if (error != null) {
                // A failed lookup is reported like a failed save, including the invalid-session
                // case.
                LocalSaver.notifySaved(view, error, GOAL);
            } else {
                // Two lookups can be in flight before either returns. Keeping the first object
                // found means every save writes to one record.
                if (dayObject == null) {
                    dayObject = found;
                }
                saveDayDetect(dayDetect, dayObject);
            }
        });
    }

    private void saveDayDetect(DayDetect dayDetect, ParseObject object) {
        DetectDataManager.getInstance().putDayDetect(dayDetect, object);
        object.saveInBackground(e -> {
            if (e == null) {
                dayDetect.setUploadState(DayDetect.UPLOADED);
                DayDetectManager.getInstance().save(dayDetect);
            } else {
                LogUtils.e(TAG, "parse 上传失败 " + e.getCode());
            }
            // The view hears the outcome on success and on failure, and a failed save leaves the
            // local upload state as it was.
            LocalSaver.notifySaved(view, e, GOAL);
        });
    }

    /**
     * 本次测量交给算法的原始数据（心电、PPG、加速度）和去基线后的心电、PPG 波形上传研究平台
     */
    public void uploadRawData(DetectResult result) {
        Data100Hz data = AlgorithmRegistry.getInstance().get();
        List<RawData> rawData = data == null ? null : data.getRawData();
        // Nothing is uploaded when the registry holds no data or no raw samples.
        if (rawData == null || rawData.isEmpty()) {
            return;
        }
        DetectOriginal original = new DetectOriginal();
        // Each channel's start time comes from the first raw sample.
        original.setEcgStartTime(rawData.get(0).ecgTimeStamp);
        original.setPpgStartTime(rawData.get(0).ppgTimeStamp);
        original.setAccStartTime(rawData.get(0).accTimeStamp);
        original.setGroupId(DetectDataManager.getInstance().getUserId());
        original.setAccountId(result.getAccountId());
        // upload ignores a null record, so any of these five that comes back null is skipped
        // without stopping the others.
        upload(RawDataFileBuilder.buildEcgData(rawData, original));
        upload(RawDataFileBuilder.buildPpgData(rawData, original));
        upload(RawDataFileBuilder.buildAccData(rawData, original));
        // The filtered waveforms go up as JSON text of the data's ECG and PPG lists, with the
        // result's account and time and the same group id as the raw files.
        upload(EcgFilterDataReleaseHR.createEcgFilterDataHR(new EcgBean(null, result.getAccountId(), result.getTime(),
                GsonUtils.getGson().toJson(data.getEcgData()), false, original.getGroupId())));
        upload(PpgFilterDataReleaseHR.createPpgFilterDataHR(new PpgBean(null, result.getAccountId(), result.getTime(),
                GsonUtils.getGson().toJson(data.getPpgData()), 0, false, original.getGroupId())));
    }

    /**
     * 离开页面后继续上传，不随 presenter 释放
     */
    private void upload(HiResearchBaseMetadata record) {
        if (record == null) {
            return;
        }
        // The subscription is not kept, so nothing here cancels it, and the result or error is
        // only logged with the record's class name.
        BridgeManager2.getInstance(AppConfig.appKey).getBridgeDataProvider().uploadWithAttachment(record, null, true)
                .subscribeOn(Schedulers.io())
                .subscribe(resp -> LogUtils.i(TAG, record.getClass().getSimpleName() + " 上传 " + resp.getSuccess()),
                        e -> LogUtils.e(TAG, record.getClass().getSimpleName() + " 上传失败 " + e.getMessage()));
    }
}
