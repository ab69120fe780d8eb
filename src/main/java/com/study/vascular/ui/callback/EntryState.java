package com.study.vascular.ui.callback;

/**
 * State of syncing the saved detection entries; the int names the entry type.
 */
public interface EntryState {
    void onSaveSuccess(int type);

    void onSaveFail(int type);

    void startUpload(int type);
}
