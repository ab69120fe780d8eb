package com.study.vascular.ui.view;

/**
 * Outcome of a Parse query (detection history, user info); goal names the query, info the account.
 */
public interface RecordView {
    void onQueried(int goal, String info);

    void onQueryResult(int code, String message, String info);

    void onSessionInvalid();
}
