package com.study.vascular.ui.contract;

import com.huawei.hiresearch.bridge.model.consent.InformedConsent;
import com.study.vascular.base.BaseCallback;
import com.study.vascular.base.BasePresenter;

import java.util.List;

/**
 * Same list and detail callbacks as ConsentLoadContract, plus signing state; both the signing
 * state and the informed consents are loaded by project code.
 */
public interface ConsentContract {

    interface ConsentView extends BaseCallback {

        void showConsentList(List<InformedConsent> consentList);

        void showConsentDetail(String title, String path);

        void setSigned(boolean isSigned);
    }

    abstract class ConsentPresenter extends BasePresenter<ConsentView> {

        public abstract void loadConsent(String projectCode);

        public abstract void loadInformedConsents(String projectCode);
    }
}
