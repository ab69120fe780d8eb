/*
 * Shows one article category as a paged list. Once the lazy fragment loads, loadData asks the
 * presenter for the current page: loadPage when online, loadNextPage otherwise. The presenter
 * answers through showPage, showError or showEmpty. Reaching the end of the list increments page
 * and requests that page. Page 1 replaces the rows, and later pages append to them. Tapping a row
 * opens an ArticleDetailActivity for that article.
 */
package com.study.vascular.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.huawei.hiresearch.bridge.model.bridge.ArticleInfo;
import com.study.common.http.ErrorMsg;
import com.study.common.log.LogUtils;
import com.study.vascular.R;
import com.study.vascular.base.LazyLoadFragment;
import com.study.vascular.persistence.bean.Article;
import com.study.vascular.ui.activity.ArticleDetailActivity;
import com.study.vascular.ui.contract.PagedListContract;
import com.study.vascular.ui.presenter.ArticleListPresenter;
import com.study.vascular.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现页的一个文章分类：分页显示文章，滑到底部加载下一页，点击打开文章详情；无网络时显示缓存的文章
 */
public class ArticlesFragment extends LazyLoadFragment implements PagedListContract.PagedListView<ArticleInfo> {
    /**
     * Category id, read from the "type" argument that newInstance puts in.
     */
    private int type;
    /**
     * 当前页，从 1 开始
     */
    private int page = 1;
    private ArticleListPresenter presenter;
    private final List<ArticleInfo> articles = new ArrayList<>(0);
    private BaseQuickAdapter<ArticleInfo, BaseViewHolder> adapter;
    private TextView tvEmpty;

    /**
     * @param type 文章分类 ID
     */
    public static ArticlesFragment newInstance(int type) {
        ArticlesFragment fragment = new ArticlesFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_articles;
    }

    @Override
    protected boolean isLazyEnabled() {
        return true;
    }

    @Override
    public void initData(Bundle bundle) {
        // Bundle.getInt returns 0 when the key is absent, so a fragment created without
        // newInstance loads category 0.
        type = bundle.getInt("type");
        presenter = new ArticleListPresenter();
        attachPresenter(presenter);
    }

    @Override
    public void initView(View view) {
        tvEmpty = view.findViewById(R.id.tv_empty);
        RecyclerView recyclerView = view.findViewById(R.id.rlv_articles);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        adapter = new BaseQuickAdapter<ArticleInfo, BaseViewHolder>(R.layout.item_article, articles) {
            @Override
            protected void convert(BaseViewHolder helper, ArticleInfo item) {
                helper.setText(R.id.tv_article_title, item.getTitle());
            }
        };
        // The page counter is incremented before the request, so by the time showPage arrives,
        // page already names the page being shown.
        adapter.setOnLoadMoreListener(() -> presenter.loadPage(type, ++page), recyclerView);
        // Load-more starts disabled. Only showPage enables it, and only when hasMore is true.
        adapter.setEnableLoadMore(false);
        adapter.setOnItemClickListener((quickAdapter, itemView, position) -> {
            // position indexes articles directly, because the adapter wraps this same list.
            ArticleInfo info = articles.get(position);
            ArticleDetailActivity.start(mActivity, new Article(info.getTitle(), info.getUrl(), 1));
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void loadData() {
        if (NetworkUtils.isNetworkConnected()) {
            presenter.loadPage(type, page);
        } else {
            // Offline, loadNextPage is called instead, with the same page number.
            presenter.loadNextPage(type, page);
        }
    }

    /**
     * @param hasMore 是否还有下一页
     */
    @Override
    public void showPage(List<ArticleInfo> items, boolean hasMore) {
        // Only the first page replaces earlier rows. Example: page 2 arriving after 10 rows leaves
        // 10 rows plus its items.
        if (page == 1) {
            articles.clear();
        }
        articles.addAll(items);
        adapter.notifyDataSetChanged();
        adapter.setEnableLoadMore(hasMore);
        // loadMoreComplete ends the footer's loading state, so the next scroll to the end can
        // request again.
        adapter.loadMoreComplete();
        tvEmpty.setVisibility(articles.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showError(ErrorMsg error) {
        LogUtils.w(TAG, "showError code:" + error.getCode() + " msg:" + error.getMsg());
        // Errors reuse showEmpty: load-more is switched off, and the empty text appears only when
        // no articles are loaded yet.
        showEmpty();
    }

    @Override
    public void showEmpty() {
        adapter.setEnableLoadMore(false);
        adapter.loadMoreComplete();
        tvEmpty.setVisibility(articles.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
