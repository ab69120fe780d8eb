package com.study.vascular.base;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Base of the presenters. The screen hands itself over through attachView; release, called when
 * the screen is destroyed, disposes the pending requests and drops the view, so callbacks that
 * arrive later find view null.
 */
public abstract class BasePresenter<V> {
    protected final String TAG = getClass().getSimpleName();
    protected V view;
    private final CompositeDisposable disposables = new CompositeDisposable();

    public void attachView(V view) {
        this.view = view;
    }

    protected void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    public void release() {
        disposables.clear();
        view = null;
    }
}
