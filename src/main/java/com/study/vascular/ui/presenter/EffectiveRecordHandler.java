/*
 * Hooks the user save to set the user's "effective" field to 2.
 */
package com.study.vascular.ui.presenter;

import com.parse.ParseObject;

public class EffectiveRecordHandler extends UserInfoModifyPresenter {
    @Override
    protected void onUserSaved(ParseObject user) {
        user.put("effective", 2);
    }
}
