/*
 * Common base for app screens: it builds the content view with an optional title bar, binds views,
 * wires the toolbar and runs the subclass hooks during creation. Screens tune the window and
 * layout by overriding the boolean and id methods, which onCreate reads once. It cleans up its own
 * state in onDestroy: attached presenters, the Rx subscriptions in compositeDisposable, one reused
 * loading dialog and the view bindings. onDestroy also takes the screen off the ActivityStack that
 * onCreate put it on. Permission results go through EasyPermissions, and a permanently denied
 * permission opens the settings dialog with getRationale's text.
 */
package com.study.vascular.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.study.vascular.R;
import com.study.vascular.manager.ActivityStack;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.CompositeDisposable;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Base of the screens. onCreate puts the title bar (getTitleLayoutId) above getLayoutId, binds the
 * views, then calls initData with the starting intent, initView, initListeners, loadData and
 * onHomeReady, in that order. The title bar stays hidden until a title or right icon is set, and is
 * left out when isTitleBarVisible is false. Presenters attached here are released in onDestroy.
 */
public abstract class BaseActivity extends AppCompatActivity implements EasyPermissions.PermissionCallbacks {
    /**
     * Simple name of the runtime subclass, so each screen logs under its own name.
     */
    protected final String TAG = getClass().getSimpleName();
    /**
     * Set to this at the start of onCreate; null before that.
     */
    protected Activity context;
    /**
     * Cleared, not disposed, in onDestroy: the held subscriptions are disposed and the container
     * stays usable.
     */
    protected CompositeDisposable compositeDisposable = new CompositeDisposable();
    private final List<BasePresenter> presenters = new ArrayList<>();
    private Unbinder unbinder;
    /**
     * Null when isTitleBarVisible is false, which makes showTitleBar do nothing.
     */
    private View titleBar;
    /**
     * Created on the first showLoading and reused afterwards.
     */
    private Dialog loadingDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        ActivityStack.getInstance().pushActivity(this);
        initWindow();
        setContentView(createContentView());
        // Binding needs the content view set above. It must come before initToolbar and the hooks,
        // which may use the bound fields.
        unbinder = ButterKnife.bind(this);
        initToolbar();
        initData(getIntent());
        initView();
        initListeners();
        loadData();
        onHomeReady();
    }

    private void initWindow() {
        if (isFullScreen()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        if (isImmersive()) {
            // Content is laid out under a transparent status bar.
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        if (isStatusBarTinted()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        if (isNavigationHidden()) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    }

    private View createContentView() {
        LayoutInflater inflater = getLayoutInflater();
        if (!isTitleBarVisible()) {
            // With a null parent, the layout_ attributes on the layout's root are not applied.
            return inflater.inflate(getLayoutId(), null);
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        // Inflated with root as parent so its layout params resolve, but attached by addView below
        // so it stays first.
        titleBar = inflater.inflate(getTitleLayoutId(), root, false);
        titleBar.setVisibility(View.GONE);
        root.addView(titleBar);
        inflater.inflate(getLayoutId(), root, true);
        return root;
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        // Layouts without a toolbar id skip this setup, including screens whose title bar is off
        // and whose page has none.
        if (toolbar == null) {
            return;
        }
        setSupportActionBar(toolbar);
        // The built-in title is off; the text goes to tv_title through setToolbarTitle.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(v -> onBackClicked());
        View right = findViewById(R.id.iv_right);
        // The right icon is wired only if the layout has it when the screen is created.
        if (right != null) {
            right.setOnClickListener(this::onViewClick);
        }
    }

    public abstract int getLayoutId();

    /**
     * An override must keep the ids toolbar, tv_title and iv_right for the toolbar code here to
     * find its views; any that are missing are skipped.
     */
    protected int getTitleLayoutId() {
        return R.layout.layout_toolbar;
    }

    /**
     * Receives getIntent() once during onCreate.
     */
    public void initData(Intent intent) {
    }

    public void initView() {
    }

    public void initListeners() {
    }

    public void loadData() {
    }

    public void onHomeReady() {
    }

    public void initWebViewClient() {
    }

    public boolean isTitleBarVisible() {
        return true;
    }

    public boolean isFullScreen() {
        return false;
    }

    /**
     * Overrides the framework's Activity.isImmersive, so this value is also what that method
     * reports.
     */
    @Override
    public boolean isImmersive() {
        return false;
    }

    public boolean isStatusBarTinted() {
        return false;
    }

    public boolean isNavigationHidden() {
        return false;
    }

    public boolean isPermissionRequired() {
        return false;
    }

    public boolean isSkipCheck() {
        return false;
    }

    /**
     * Text of the settings dialog shown when a permission is denied for good.
     */
    public String getRationale() {
        // Used by onPermissionsDenied as the text of the settings dialog.
        return getString(R.string.rationale_ask_again);
    }

    /**
     * Click on the title bar's right icon.
     */
    protected void onViewClick(View v) {
    }

    /**
     * Click on the title bar's back arrow.
     */
    public void onBackClicked() {
        // Goes through onBackPressed, so an override of it also handles the arrow.
        goBack(false);
    }

    /**
     * Leaves the screen: with finish true it is finished at once, otherwise back is handled as a
     * back press.
     */
    public void goBack(boolean finish) {
        if (finish) {
            finish();
        } else {
            onBackPressed();
        }
    }

    public void setToolbarTitle(int resId) {
        setToolbarTitle(getString(resId));
    }

    /**
     * Shows the title bar even when tv_title is missing. It must run after the content view is
     * set, such as from initData or later, or the lookup finds nothing.
     */
    public void setToolbarTitle(CharSequence title) {
        TextView titleView = findViewById(R.id.tv_title);
        if (titleView != null) {
            titleView.setText(title);
        }
        showTitleBar();
    }

    public void setRightIcon(int resId) {
        ImageView right = findViewById(R.id.iv_right);
        if (right != null) {
            right.setImageResource(resId);
        }
        showTitleBar();
    }

    private void showTitleBar() {
        if (titleBar != null) {
            titleBar.setVisibility(View.VISIBLE);
        }
    }

    public void attachPresenter(BasePresenter presenter) {
        // The view is attached before the presenter is kept; onDestroy releases presenters in the
        // order they were attached.
        presenter.attachView(this);
        presenters.add(presenter);
    }

    public void showLoading() {
        showLoading(false);
    }

    public void showLoading(boolean cancelable) {
        // No dialog is created or shown for a screen that is finishing.
        if (isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new Dialog(this);
            loadingDialog.setContentView(R.layout.layout_loading);
        }
        // Cancelable is reapplied on each call: showLoading() then showLoading(true) leaves one
        // dialog, now cancelable.
        loadingDialog.setCancelable(cancelable);
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            // The dialog is only dismissed; the instance is kept for the next showLoading.
            loadingDialog.dismiss();
        }
    }

    /**
     * Key listener of the loading dialog; takes effect once the dialog has been shown.
     */
    public void setOnKeyListener(DialogInterface.OnKeyListener listener) {
        if (loadingDialog != null) {
            // The listener stays on the reused dialog for later shows.
            loadingDialog.setOnKeyListener(listener);
        }
    }

    public void showToast(int resId) {
        showToast(getString(resId));
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // Denied with "don't ask again": the user is sent to the app settings.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).setRationale(getRationale()).build().show();
        }
    }

    @Override
    protected void onDestroy() {
        // The loading dialog is dismissed before the window goes away.
        hideLoading();
        for (BasePresenter presenter : presenters) {
            presenter.release();
        }
        presenters.clear();
        compositeDisposable.clear();
        if (unbinder != null) {
            unbinder.unbind();
        }
        // Pairs with pushActivity in onCreate; super.onDestroy runs last, after all cleanup.
        ActivityStack.getInstance().removeActivity(this);
        super.onDestroy();
    }
}
