/*
 * Consent list contract: the presenter fetches consents with no argument, and the view receives
 * the InformedConsent list and one consent's title and path for its detail display.
 */
package com.study.vascular.ui.contract;

import com.huawei.hiresearch.bridge.model.consent.InformedConsent;
import com.study.vascular.base.BaseCallback;
import com.study.vascular.base.BasePresenter;

import java.util.List;

public interface ConsentLoadContract {

    interface ConsentLoadView extends BaseCallback {

        void showConsentList(List<InformedConsent> consentList);

        void showConsentDetail(String title, String path);
    }

    abstract class ConsentLoadPresenter extends BasePresenter<ConsentLoadView> {

        public abstract void fetchConsents();
    }
}
