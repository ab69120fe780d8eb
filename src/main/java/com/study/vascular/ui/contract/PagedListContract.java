/*
 * Generic paged list contract: the presenter loads a page or the next page from a page number and
 * size, and the view shows a list of items with an append flag, an ErrorMsg, or an empty state.
 */
package com.study.vascular.ui.contract;

import com.study.common.http.ErrorMsg;
import com.study.vascular.base.BaseCallback;
import com.study.vascular.base.BasePresenter;

import java.util.List;

public interface PagedListContract {

    interface PagedListView<T> extends BaseCallback {

        void showPage(List<T> items, boolean append);

        void showError(ErrorMsg error);

        void showEmpty();
    }

    abstract class PagedListPresenter extends BasePresenter<PagedListView> {

        public abstract void loadPage(int page, int size);

        public abstract void loadNextPage(int page, int size);
    }
}
