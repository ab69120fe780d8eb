package com.study.vascular.ui.view;

/**
 * Outcome of saving a record to Parse.
 */
public interface HistoryView {
    void showSaveSuccess();

    void showSaveFailure();

    void showSessionExpired();
}
