/*
 * View-only paging contract: a page index setter plus content and empty states.
 */
package com.study.vascular.ui.contract;

import com.study.vascular.base.BaseCallback;

public class PageContract {

    public interface PageView extends BaseCallback {

        void setPageIndex(int index);

        void showContent();

        void showEmpty();
    }
}
