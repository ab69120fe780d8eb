package com.study.vascular.ui.presenter;

import android.text.TextUtils;

import com.huawei.hiresearch.bridge.BridgeManager2;
import com.huawei.hiresearch.bridge.model.response.base.HttpMessageResponse;
import com.huawei.hiresearch.bridge.provider.StudyProjectProvider;
import com.study.vascular.base.BasePresenter;
import com.study.vascular.core.connect.BltDevice;
import com.study.vascular.core.connect.DeviceManager;
import com.study.vascular.core.connect.GlobalDataCenter;
import com.study.vascular.ui.contract.MessageContract;

import java.util.List;

public class StudyQuitPresenter extends BasePresenter<MessageContract.MessageView> {

    /**
     * An empty project id or a missing provider is reported through showError and no request is
     * sent.
     */
    public void quitStudy(String projectId) {
        if (TextUtils.isEmpty(projectId)) {
            notifyQuitError("projectCode == null");
            return;
        }
        StudyProjectProvider studyProjectRepo = BridgeManager2.getInstance(projectId).getStudyProjectProvider();
        if (studyProjectRepo == null) {
            notifyQuitError("studyProjectProvider == null, projectCode:" + projectId);
            return;
        }
        // The subscription is handed to addDisposable. Both the result and the error come back
        // through the view, if one is attached.
        this.addDisposable(studyProjectRepo.quit()
                .subscribe(httpMessageResponse -> onQuitResponse(httpMessageResponse),
                        throwable -> onQuitError(throwable)));
    }

    private void onQuitResponse(HttpMessageResponse httpMessageResponse) throws Exception {
        if (view == null) {
            return;
        }
        // A response that does not report success is passed to the view whole, not as an error
        // string.
        if (httpMessageResponse.getSuccess() == true) {
            view.showEmpty();
        } else {
            view.showMessage(httpMessageResponse);
        }
    }

    private void onQuitError(Throwable throwable) throws Exception {
        notifyQuitError(throwable.getMessage());
    }

    /**
     * Removes each known device from GlobalDataCenter and DeviceManager. The list is cleared even
     * when getDevices returns null.
     */
    public void unbindAllDevices() {
        List<BltDevice> devices = GlobalDataCenter.getInstance().getAllDevices();
        if (devices != null) {
            for (BltDevice device : devices) {
                GlobalDataCenter.getInstance().removeDevice(device);
                DeviceManager.getInstance().removeDevice(device);
            }
        }
        GlobalDataCenter.getInstance().clearDevices();
    }

    private void notifyQuitError(String errorMsg) {
        if (view != null) {
            view.showError(errorMsg);
        }
    }
}
