/*
 * Account screen callbacks for loading, a message, the account and login, plus an empty presenter
 * base bound to this view.
 */
package com.study.vascular.ui.contract;

import com.study.vascular.base.BaseCallback;
import com.study.vascular.base.BasePresenter;

public interface AccountView extends BaseCallback {

    void showLoading();

    void showMessage(String account);

    void showAccount();

    void showLogin();

    abstract class AccountPresenter extends BasePresenter<AccountView> {
    }
}
