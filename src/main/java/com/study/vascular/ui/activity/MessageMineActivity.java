/*
 * Lists stored messages ten at a time in a RecyclerView and opens MessageDetailActivity when a row
 * is tapped. onCreate creates HistoryPresenter, subscribes to RxBus event 11111, sets up the list
 * and requests page 0; the presenter answers through showMessages or onLoadMessagesFailed. page
 * and loadingMore are shared by the load-more listener, the reload subscriber and those callbacks:
 * loadingMore decides whether a result is appended as a further page or handled as a first-page
 * load. The adapter wraps the messages list itself, so each change is made to that list and then
 * shown with notifyDataSetChanged.
 */
package com.study.vascular.ui.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.functions.Consumer;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.study.common.log.LogUtils;
import com.study.vascular.R;
import com.study.vascular.manager.RxBus;
import com.study.vascular.base.BaseActivity;
import com.study.vascular.persistence.bean.MineMessage;
import com.study.vascular.ui.adapter.MessageAdapter;
import com.study.vascular.ui.contract.MineMessageView;
import com.study.vascular.ui.presenter.HistoryPresenter;
import com.study.vascular.ui.recycler.ListItemDecoration;
import com.study.vascular.utils.ActivityNavigator;

import java.util.ArrayList;
import java.util.List;

public class MessageMineActivity extends BaseActivity implements MineMessageView {

    @BindView(R.id.message_recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.ll_have_not_message)
    LinearLayout mLLHaveNotMessage;
    private MessageAdapter adapter;

    /**
     * The adapter receives this same list instance, so clearing or appending here is what it shows
     * once notified.
     */
    private List<MineMessage> messages = new ArrayList<>(0);
    private HistoryPresenter presenter;

    /**
     * Zero-based page index, passed to the presenter together with a page size of 10.
     */
    private int page = 0;
    /**
     * Set by the load-more listener; showMessages and onLoadMessagesFailed branch on it.
     */
    private boolean loadingMore = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.i(TAG, "onCreate");

        this.setToolbarTitle(getString(R.string.mine_tv_message));
        presenter = new HistoryPresenter();
        attachPresenter(presenter);
        // Subscribing before the first load means a reload request can arrive at any point after
        // it; the disposable is kept in compositeDisposable.
        subscribeMessages();
        initRecyclerView();
        loadMessagesFromDb();
    }

    private void subscribeMessages() {
        // event 11111 asks for the message list to be reloaded from the first page
        compositeDisposable.add(RxBus.getInstance().ofEvent(11111, MineMessage.class).subscribe(new Consumer<MineMessage>() {
            @Override
            public void accept(MineMessage mineMessage) throws Exception {
                reloadMessages(mineMessage);
            }

            private void reloadMessages(MineMessage mineMessage) throws Exception {
                // Resetting page and loadingMore makes the next showMessages take the first-page
                // branch. Clearing the list keeps old rows from staying in front of the reloaded
                // ones.
                page = 0;
                loadingMore = false;
                if (messages != null) messages.clear();
                loadMessagesFromDb();
            }
        }));
    }

    private void loadMessagesFromDb() {
        LogUtils.i(TAG, "getMessageFromDB:->page:" + page);
        // The page size of 10 matches the threshold showMessages uses to decide whether more pages
        // may follow.
        presenter.loadHistory(10, page);
    }

    private void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        Drawable drawable = getDrawable(R.drawable.divider_message);
        ListItemDecoration divider = new ListItemDecoration(this, drawable);
        divider.setDrawLastDivider(true);
        mRecyclerView.addItemDecoration(divider);
        adapter = new MessageAdapter(R.layout.item_message, messages);
        mRecyclerView.setAdapter(adapter);
        // Each request for more advances page before loading; onLoadMessagesFailed steps it back
        // if that load fails.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadingMore = true;
                page++;
                loadMessagesFromDb();
            }
        }, mRecyclerView);
        // Stops load-more from firing when the rows do not fill a page.
        adapter.disableLoadMoreIfNotFullPage();
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                Bundle bundle = new Bundle();
                // Position i indexes the same list the adapter shows, so the tapped message is
                // passed under "mine_message", the key MessageDetailActivity reads.
                bundle.putParcelable("mine_message", messages.get(i));
                ActivityNavigator.startActivity(MessageMineActivity.this, MessageDetailActivity.class, bundle);
            }
        });
    }

    @Override
    public boolean isTitleBarVisible() {
        return false;
    }

    @Override
    public void showMessages(List<MineMessage> list) {
        // A load-more result: a non-empty page is appended and load-more stays on; a null or empty
        // page turns it off, so scrolling no longer asks for page+1. loadMoreComplete ends the
        // footer's loading state in both cases.
        if (loadingMore) {
            if (list != null && list.size() > 0) {
                messages.addAll(list);
                adapter.setEnableLoadMore(true);
            } else {
                adapter.setEnableLoadMore(false);
            }
            adapter.loadMoreComplete();
        } else {
            if (list != null && list.size() > 0) {
                messages.addAll(list);
            }
            // First-page load: 10 or more rows means more may follow, so load-more is on; for
            // example 7 rows turn it off and 10 rows turn it on.
            if (messages.size() >= 10) {
                adapter.setEnableLoadMore(true);
            } else {
                adapter.setEnableLoadMore(false);
            }
            if (messages.size() > 0) {
                // After a first-page load or reload, the list jumps back to the top.
                mRecyclerView.scrollToPosition(0);
            }
        }
        adapter.notifyDataSetChanged();
        updateEmptyView(messages);
    }

    private void updateEmptyView(List<MineMessage> data) {
        LogUtils.i(TAG, "updateView::data" + data.size());
        // Switches to the list only when there is data; an empty result leaves both views'
        // visibility as it was.
        if (data.size() > 0) {
            mLLHaveNotMessage.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLoadMessagesFailed() {
        LogUtils.w(TAG, "getMessageDBFail");
        // A failed load-more undoes the page increment so the next request retries the same page.
        // For example, if page 2 fails, page goes back to 1, and the next scroll asks for 2 again.
        // A failed first-page load is only logged.
        if (loadingMore) {
            page--;
            loadingMore = false;
            adapter.loadMoreComplete();
        }
    }

    @Override
    public void initData(Intent intent) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_mine_message;
    }

    @Override
    public void initView() {

    }
}
