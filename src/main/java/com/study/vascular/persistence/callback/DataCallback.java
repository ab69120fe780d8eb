/*
 * Callback interface with separate paths for ECG and PPG loads. Each kind gets a list on success
 * and an ErrorMsg on failure.
 */
package com.study.vascular.persistence.callback;

import com.study.common.http.ErrorMsg;
import com.study.vascular.persistence.bean.EcgBean;
import com.study.vascular.persistence.bean.PpgBean;

import java.util.List;

public interface DataCallback {
    void onEcgLoaded(List<EcgBean> list);

    void onPpgLoaded(List<PpgBean> list);

    void onEcgError(ErrorMsg errorMsg);

    void onPpgError(ErrorMsg errorMsg);
}
