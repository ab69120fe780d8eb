/*
 * Speaks text aloud with the platform TextToSpeech engine, which is set to Chinese once the engine
 * reports it is ready. A lazily created singleton owns one engine. speak stops any current speech
 * and speaks the new text 100 ms later, and release shuts the engine down so the next speak builds
 * a new one.
 */
package com.study.vascular.manager;

import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.text.TextUtils;

import com.study.common.log.LogUtils;
import com.study.common.utils.Utils;

import java.util.Locale;

public class SpeechManager implements TextToSpeech.OnInitListener {

    private TextToSpeech tts;
    private volatile static SpeechManager instance;

    private SpeechManager() {
        initTts();
    }

    private void initTts() {
        // Engine start-up is asynchronous: onInit runs later, and the language is set only there.
        tts = new TextToSpeech(Utils.getApp(), this);
        tts.setPitch(0.7f);// 设置音调
        tts.setSpeechRate(0.95f);//语速
    }

    public static SpeechManager getInstance() {
        if (instance == null) {
            synchronized (SpeechManager.class) {
                if (instance == null) {
                    instance = new SpeechManager();
                }
            }
        }
        return instance;
    }

    public void speak(final String msg) {
        LogUtils.i("test speech --------- submit speech " + msg);
        if (TextUtils.isEmpty(msg)) {
            LogUtils.i("test speech --------- msg isEmpty");
            return;
        }
        stopSpeech();
        if (tts == null) {
            initTts();
        }
        // new Handler() binds to the calling thread's looper, so speak must be called from a
        // thread with a Looper, and speakNow runs on that thread 100 ms later.
        new Handler().postDelayed(() -> speakNow(msg), 100);
    }

    private void speakNow(String msg) {
        // If the engine still reports speaking at this point, the message is not spoken. Otherwise
        // QUEUE_FLUSH replaces anything already queued.
        if (tts != null && tts.isSpeaking() == false) {
            LogUtils.i("test speech --------- speak");
            tts.speak(msg, TextToSpeech.QUEUE_FLUSH, null);
        }
    }

    //---TextToSpeech.OnInitListener------------------------------------------------------------------
    @Override
    public void onInit(int status) {
        // A failure status sets nothing. A missing or unsupported Chinese language is only logged,
        // not retried.
        if (status == TextToSpeech.SUCCESS) {
            int result = tts.setLanguage(Locale.CHINA);//设置语音合成
            LogUtils.i("test speech --------- status " + status + " result " + result);
            if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                LogUtils.i("数据丢失或不支持");
            }
        }
    }

    //---停止播报------------------------------------------------------------------
    public void stopSpeech() {
        LogUtils.i("test speech --------- stopSpeech  ");
        if (tts != null) {
            tts.stop();
            LogUtils.i("test speech --------- stop mSpeech " + tts);
        }
    }

    //---释放资源------------------------------------------------------------------
    public void release() {
        if (tts != null) {
            tts.stop();
            tts.shutdown();
            LogUtils.i("test speech --------- stop");
            tts = null;
        }
    }


}
