package com.huawei.hiresearch.bridge.provider;

import android.content.SharedPreferences;

import com.huawei.hiresearch.bridge.model.bridge.HWJoinInfo;
import com.huawei.hiresearch.bridge.model.consent.InformedConsent;
import com.huawei.hiresearch.bridge.model.consent.InformedConsentsRet;
import com.huawei.hiresearch.bridge.model.consent.UserInformedConsentReqList;
import com.huawei.hiresearch.bridge.model.device.DeviceTokenInfoReq;
import com.huawei.hiresearch.bridge.model.response.base.HttpMessageResponse;
import com.huawei.hiresearch.bridge.model.response.bridge.JoinInfoResp;
import com.huawei.hiresearch.bridge.model.response.consent.InformedConsentResp;
import com.huawei.hiresearch.bridge.rest.api.BridgeApi;

import java.util.List;

import io.reactivex.Observable;

/**
 * Stands in for the research SDK's study provider: join, quit, informed consents and the push token, on the bridge
 * server. Whether this device's user signed the consents is kept with the session.
 */
public class StudyProjectProvider extends BaseProvider {

    private final BridgeApi api;

    private final SharedPreferences prefs;

    public StudyProjectProvider(BridgeApi api, SharedPreferences prefs) {
        this.api = api;
        this.prefs = prefs;
    }

    public Observable<JoinInfoResp> join(HWJoinInfo joinInfo) {
        return request(api.joinByHwAccountWithoutVerificationCode(joinInfo), JoinInfoResp::new, body -> body);
    }

    public Observable<HttpMessageResponse> quit() {
        return request(api.quitStudy(), HttpMessageResponse::new, body -> body);
    }

    public Observable<InformedConsentResp> getInformedConsents() {
        return request(api.getLatestInformedConsents(), InformedConsentResp::new, InformedConsentsRet::getInformedConsents);
    }

    public Observable<HttpMessageResponse> signInformedConsents(List<InformedConsent> informedConsents) {
        return request(api.submitInformedConsents(new UserInformedConsentReqList(informedConsents)),
                HttpMessageResponse::new, body -> body)
                .doOnNext(response -> {
                    if (response.getSuccess()) {
                        prefs.edit().putBoolean("consented", true).apply();
                    }
                });
    }

    public boolean isConsented() {
        return prefs.getBoolean("consented", false);
    }

    public Observable<HttpMessageResponse> uploadDeviceToken(String deviceToken) {
        return request(api.uploadDeviceToken(new DeviceTokenInfoReq(deviceToken)), HttpMessageResponse::new, body -> body);
    }
}
