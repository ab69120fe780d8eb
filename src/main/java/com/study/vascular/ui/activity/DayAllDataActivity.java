/*
 * Lists the detection results of one day and opens the detail page for a tapped row. The results
 * arrive as a parcelled list in the intent, together with the date used as the toolbar title.
 */
package com.study.vascular.ui.activity;

import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.study.common.log.LogUtils;
import com.study.vascular.R;
import com.study.vascular.base.BaseActivity;
import com.study.vascular.persistence.bean.DetectResult;
import com.study.vascular.ui.adapter.DetectResultAdapter;

import java.util.ArrayList;
import java.util.List;

public class DayAllDataActivity extends BaseActivity {

    @BindView(R.id.rlv_day_all)
    RecyclerView rlvDayAll;
    /**
     * Holds the same list the adapter shows, so a row position indexes straight into it in
     * showDetail.
     */
    private List<DetectResult> detectResults;
    private DetectResultAdapter adapter;
    private String date;

    public static void start(Context context, ArrayList<DetectResult> results, String date) {
        context.startActivity(new Intent(context, DayAllDataActivity.class)
                .putParcelableArrayListExtra("list", results)
                .putExtra("date", date)
        );
    }

    @Override
    public void initData(Intent intent) {
        detectResults = intent.getParcelableArrayListExtra("list");
        date = intent.getStringExtra("date");
        // The adapter is built here and attached in initView, so initView relies on initData
        // having run first.
        adapter = new DetectResultAdapter(detectResults);
    }

    @Override
    public void initView() {
        setToolbarTitle(date);
        rlvDayAll.setHasFixedSize(true);
        rlvDayAll.setLayoutManager(new LinearLayoutManager(this));
        rlvDayAll.setAdapter(adapter);
        adapter.setOnItemClickListener(position -> showDetail(position));
    }

    private void showDetail(int position) {
        // Opens the detail with from set to 1. DetectActivity passes 2 and startForResult passes
        // 3, so the detail page can tell these entry points apart.
        LogUtils.i("test -------- result " + detectResults.get(position));
        //给报告详情传递值的时候，应该将列表中的数据传递过去。
        DetectResultActivity.start(this, detectResults.get(position), 1);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_day_all_data;
    }

}
