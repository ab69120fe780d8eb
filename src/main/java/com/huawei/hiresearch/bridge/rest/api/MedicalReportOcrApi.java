/*
 * Retrofit interface for the medical report OCR endpoints. A GET returns the OCR configuration,
 * and a POST sends a RawInfo and returns a PhysicalExaminationIndex.
 */
package com.huawei.hiresearch.bridge.rest.api;

import io.reactivex.Observable;

import com.huawei.hiresearch.bridge.model.dataupload.ocr.MedicalReportOcrConfig;
import com.huawei.hiresearch.bridge.model.ocr.PhysicalExaminationIndex;
import com.huawei.hiresearch.bridge.model.ocr.RawInfo;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface MedicalReportOcrApi {

    @GET("bridgeservice/v1/medicalreports/config")
    Observable<MedicalReportOcrConfig> getMedicalReportOcrConfig();

    /**
     * The RawInfo goes in the request body; the reply holds the calibrated indexes.
     */
    @POST("bridgeservice/v1/medicalreports/calibration")
    Observable<PhysicalExaminationIndex> calibrateIndexes(@Body RawInfo rawInfo);
}
