/*
 * Extends UserInfoModifyPresenter so that each saved user object is also passed to ConsentManager
 * to sync.
 */
package com.study.vascular.ui.presenter;

import com.parse.ParseObject;
import com.study.vascular.manager.ConsentManager;

public class ParseSyncPresenter extends UserInfoModifyPresenter {
    @Override
    protected void onUserSaved(ParseObject object) {
        ConsentManager.getInstance().sync(object);
    }
}
