/*
 * Signs in on the research bridge and loads the unfilled questionnaires through
 * QuestionnairePresenter2. It answers the first questionnaire question by question through
 * StrategiedQuestionnaireInfo, submits it with QuestionnairePresenter, and loads again to find the
 * list empty. Results arrive through view callbacks that store them in AtomicReferences, and
 * waitFor runs the main looper until a value appears. The shared field loaded receives whatever
 * comes back: the questionnaires, a list message or an error message. A failure therefore surfaces
 * as a failed cast or an unexpected value rather than a hang.
 */
package com.study.vascular.ui.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.huawei.hiresearch.bridge.BridgeManager2;
import com.huawei.hiresearch.bridge.model.authentication.HWSignIn;
import com.huawei.hiresearch.bridge.model.bridge.AnswerInfo;
import com.huawei.hiresearch.bridge.model.bridge.QuestionnaireInfos;
import com.huawei.hiresearch.bridge.model.response.bridge.QuestionnaireInfosResp;
import com.huawei.hiresearch.bridge.model.response.dataupload.DataUploadResultResp;
import com.study.common.utils.Utils;
import com.study.vascular.model.StrategiedQuestionInfo;
import com.study.vascular.model.StrategiedQuestionnaireInfo;
import com.study.vascular.network.ResearchBridgeStack;
import com.study.vascular.persistence.bean.DetectResult;
import com.study.vascular.ui.contract.QuestionnaireContract;
import com.study.vascular.utils.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

/** A research questionnaire of the bridge stand-in is fetched, answered along its rule and put back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QuestionnairePresenter2Test {

    /**
     * This is an instance field because the inner LoadView writes to it; it is reset to null
     * before the second load so the wait sees new data.
     */
    private final AtomicReference<Object> loaded = new AtomicReference<>();

    @Test
    public void unfilledQuestionnaireIsAnsweredAndPutBack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Utils.init(app);
        new ResearchBridgeStack(app, AppConfig.appKey);
        AtomicReference<Object> signedIn = new AtomicReference<>();
        BridgeManager2.getInstance(AppConfig.appKey).getAuthenticationProvider()
                .signIn(new HWSignIn(AppConfig.appKey, "open-presenter", "access-token", null)).subscribe(signedIn::set);
        waitFor(signedIn);
        QuestionnairePresenter2 loader = new QuestionnairePresenter2();
        loader.attachView(new LoadView());
        loader.loadUnfilledQuestionnaires();
        QuestionnaireInfos infos = (QuestionnaireInfos) waitFor(loaded);
        // The first questionnaire returned is expected to be the one titled Lifestyle.
        assertEquals("Lifestyle", infos.getQuestionnaires().get(0).getTitle());

        StrategiedQuestionnaireInfo questionnaire = new StrategiedQuestionnaireInfo(infos.getQuestionnaires().get(0));
        // Passing null asks for the first question; each later call passes the answered question
        // so the rule can choose what follows.
        StrategiedQuestionInfo smoke = questionnaire.getNextStrategiedQuestion(null);
        // Choosing the second option here must lead, by the questionnaire's rule, to question
        // q1-2.
        answer(questionnaire, smoke, 1); // No
        StrategiedQuestionInfo sports = questionnaire.getNextStrategiedQuestion(smoke);
        assertEquals("q1-2", sports.getQuestionId());
        // With the first option of q1-2 chosen, the questionnaire is submitted with these two
        // answers.
        answer(questionnaire, sports, 0);
        AtomicReference<Object> submitted = new AtomicReference<>();
        QuestionnairePresenter submitter = new QuestionnairePresenter();
        // Each outcome is stored as a different kind of value, so the true from showSuccess can be
        // told apart from a result object or a message.
        submitter.attachView(new QuestionnairePresenterBase.SubmitView() {
            @Override
            public void showResult(DataUploadResultResp dataUploadResultResp) {
                submitted.set(dataUploadResultResp);
            }

            @Override
            public void showSuccess() {
                submitted.set(true);
            }

            @Override
            public void showMessage(String msg) {
                submitted.set(msg);
            }
        });
        submitter.submitQuestionnaire(questionnaire);
        // Only showSuccess stores true, so a result object or a message fails this check.
        assertEquals(true, waitFor(submitted));

        // Cleared so that waitFor waits for the second load instead of returning the first result
        // at once.
        loaded.set(null);
        loader.loadUnfilledQuestionnaires();
        // An empty list after submission shows that the answered questionnaire no longer counts as
        // unfilled.
        assertTrue(((QuestionnaireInfos) waitFor(loaded)).getQuestionnaires().isEmpty());
    }

    private static void answer(StrategiedQuestionnaireInfo questionnaire, StrategiedQuestionInfo question, int choice) {
        // The answer holds the one chosen option and is set on the question and recorded in the
        // questionnaire under the question's id.
        AnswerInfo answer = new AnswerInfo(Collections.singletonList(question.getChoices().get(choice)));
        question.setAnswer(answer);
        questionnaire.setAnswerInfo(question.getQuestionId(), answer);
    }

    /** Results come on the main looper, which runs while the test waits. */
    private static Object waitFor(AtomicReference<Object> result) throws InterruptedException {
        // At most 1000 passes with 10 ms sleeps, so about 10 seconds plus looper time; on timeout
        // it returns null, and the callers then fail.
        for (int i = 0; result.get() == null && i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return result.get();
    }

    private class LoadView implements QuestionnaireContract.QuestionnaireView {
        @Override
        public void showQuestionnaire(QuestionnaireInfos infos) {
            loaded.set(infos);
        }

        @Override
        public void showQuestionnaireList(QuestionnaireInfosResp list) {
            // Only the message of a list response is kept, which the questionnaire cast would then
            // reject.
            loaded.set(list.getMessage());
        }

        /**
         * Results and errors are ignored here, so an error leaves loaded null until the wait runs
         * out.
         */
        @Override
        public void showResult(DetectResult result) {
        }

        @Override
        public void showMessage(String message) {
            loaded.set(message);
        }

        @Override
        public void showError(Throwable e) {
        }
    }
}
