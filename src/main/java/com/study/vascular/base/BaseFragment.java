/*
 * Gives fragments a fixed lifecycle skeleton. The subclass names its layout, which is inflated and
 * bound by ButterKnife, and fills in hooks that run in a set order on each new view. Presenters
 * registered through attachPresenter get the fragment as their view and are all released when the
 * fragment is destroyed. The loading and toast helpers go through the host activity captured at
 * attach time, so they act only while the fragment is attached.
 */
package com.study.vascular.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the fragments. initData gets getArguments() once, in onCreate. Each time the view is
 * created it is bound, then initView, initListener and setupViews run with it, and loadData follows
 * unless isLazyEnabled leaves loading to LazyLoadFragment. Presenters attached here are released in
 * onDestroy. Clicks that a subclass routes to the fragment land in onClick.
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {
    /**
     * Holds the runtime subclass's simple name, so each screen gets its own log tag without
     * declaring one.
     */
    protected final String TAG = getClass().getSimpleName();
    /**
     * Set in onAttach and never cleared here; the loading and toast helpers read it, so it is null
     * before attachment.
     */
    protected Activity mActivity;
    private final List<BasePresenter> presenters = new ArrayList<>();
    private Unbinder unbinder;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mActivity = getActivity();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs once per fragment instance, before any view exists, so initData must not touch
        // views; the bundle is null when no arguments were set.
        initData(getArguments());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        // The binder is kept so onDestroyView can release the bound views; each new view replaces
        // it.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initListener(view);
        setupViews(view);
        // With lazy loading on, nothing loads here; LazyLoadFragment calls loadData when the
        // fragment is first visible.
        if (!isLazyEnabled()) {
            loadData();
        }
    }

    public abstract int getLayoutId();

    public void initData(Bundle bundle) {
    }

    public void initView(View view) {
    }

    public void initListener(View view) {
    }

    public void setupViews(View view) {
    }

    public void loadData() {
    }

    protected boolean isLazyEnabled() {
        return false;
    }

    @Override
    public void onClick(View v) {
    }

    public void attachPresenter(BasePresenter presenter) {
        // The presenter holds this fragment as its view until release in onDestroy clears it.
        presenter.attachView(this);
        presenters.add(presenter);
    }

    public void showLoading() {
        // Only a BaseActivity host can show the loading indicator; under any other host the call
        // does nothing.
        if (mActivity instanceof BaseActivity) {
            ((BaseActivity) mActivity).showLoading();
        }
    }

    public void hideLoading() {
        if (mActivity instanceof BaseActivity) {
            ((BaseActivity) mActivity).hideLoading();
        }
    }

    public void showToast(int resId) {
        showToast(getString(resId));
    }

    public void showToast(String message) {
        Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulling the binder means each bound view is unbound once, even if the view is created
        // again later.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    public void onDestroy() {
        // Release disposes each presenter's pending requests and drops its view, so callbacks that
        // arrive later see a null view; the list is then emptied.
        for (BasePresenter presenter : presenters) {
            presenter.release();
        }
        presenters.clear();
        super.onDestroy();
    }
}
