/*
 * Detection session contract: the view shows idle, detecting, paused, finished, failure and empty
 * states plus waveform and baseline data with a gain. The presenter starts detection with a
 * callback, stops or ends it with a status code, polls, checks a sample countdown, and starts or
 * cancels a timeout.
 */
package com.study.vascular.ui.contract;

import com.study.vascular.base.BaseCallback;
import com.study.vascular.base.BasePresenter;
import com.study.vascular.core.detect.DetectCallback;
import com.study.vascular.persistence.bean.DetectResult;

import java.util.concurrent.CopyOnWriteArrayList;

public interface DetectContract {

    interface DetectView extends BaseCallback {

        void showIdle();

        void showDetecting();

        void showPaused();

        void showFinished();

        void showFailure();

        void showEmpty();

        /**
         * A CopyOnWriteArrayList lets the view iterate a stable snapshot while the list is written
         * from another thread, without a ConcurrentModificationException.
         */
        void showWaveform(CopyOnWriteArrayList<Double> mData, double mGain);

        void showBaseline(CopyOnWriteArrayList<Double> mData, double mGain);
    }

    abstract class DetectPresenter extends BasePresenter<DetectView> {

        public abstract void stopDetect();

        public abstract void startPolling();

        public abstract void checkSampleCount(int countDown);

        public abstract void startTimeout();

        public abstract void endDetect(int statusCode);

        /**
         * Returns nothing, so the result can only be delivered through the supplied
         * DetectCallback.
         */
        public abstract void startDetect(DetectCallback<DetectResult> callback);

        public abstract void cancelTimeout();
    }
}
