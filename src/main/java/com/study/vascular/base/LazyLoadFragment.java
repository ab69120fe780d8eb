package com.study.vascular.base;

/**
 * A fragment that, when isLazyEnabled returns true, loads its data once, the first time it is
 * visible to the user: its view exists, its user-visible hint is set and it is not hidden. Later
 * showings do not load again.
 */
public abstract class LazyLoadFragment extends BaseFragment {
    private boolean loaded;

    @Override
    public void onResume() {
        super.onResume();
        loadIfVisible();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        loadIfVisible();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        loadIfVisible();
    }

    private void loadIfVisible() {
        if (isLazyEnabled() && !loaded && getView() != null && getUserVisibleHint() && !isHidden()) {
            loaded = true;
            loadData();
        }
    }
}
