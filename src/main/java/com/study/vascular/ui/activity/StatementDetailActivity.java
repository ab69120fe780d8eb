/*
 * Shows a statement detail screen with a fixed layout, and sets its toolbar title during initData.
 */
package com.study.vascular.ui.activity;

import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.study.vascular.R;
import com.study.vascular.base.BaseActivity;

public class StatementDetailActivity extends BaseActivity {



    public static void start(Context context) {
        Intent starter = new Intent(context, StatementDetailActivity.class);
        context.startActivity(starter);
    }

    @Override public int getLayoutId() {
        return R.layout.activity_statement_detail_v1;
    }

    @Override public void initView() {
    }

    @Override public void initData(Intent intent) {
        setToolbarTitle(getString(R.string.known));
    }

    /**
     * A layout manager that refuses vertical scrolling. A RecyclerView using it does not scroll
     * its own content vertically.
     */
    public class ScrollLinearLayoutManager extends LinearLayoutManager {

        protected ScrollLinearLayoutManager() {
            // Passes a null Context to the LinearLayoutManager constructor.
            super(null);
        }

        @Override
        public boolean canScrollVertically() {
            // Returning false makes the RecyclerView ignore vertical scroll gestures and requests.
            return false;
        }


    }
}
