package com.study.vascular.ui.callback;

/**
 * Outcome of saving a detection record; the int names the save goal.
 */
public interface MainView {
    void onSaveSuccess(int goal);

    void onSaveFailed(int goal);

    void onSessionInvalid(int goal);
}
