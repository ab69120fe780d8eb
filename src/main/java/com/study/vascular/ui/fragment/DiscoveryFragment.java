/*
 * Shows the discovery screen: an endlessly looping, auto-scrolling banner of articles above a tab
 * bar whose pages each hold an ArticlesFragment for one article category. initData asks the
 * presenter for banners, and loadData asks it for articles. The presenter answers through
 * showArticles, showBanner, showError and showLoading, which either fill the banner or swap the
 * content for the network error view; that view's retry goes back through showContent and
 * loadData. The banner fakes an endless loop by reporting count × 5000 pages and mapping each page
 * to an article with position % count. Auto-scroll is a chain of delayed messages on AutoHandler
 * that is cleared while the user drags and re-armed when the pager goes idle.
 */
package com.study.vascular.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.huawei.hiresearch.bridge.BridgeManager2;
import com.huawei.hiresearch.bridge.model.bridge.ArticleInfo;
import com.huawei.hiresearch.bridge.model.bridge.PresignConstrainedUrlInfo;
import com.huawei.hiresearch.bridge.model.response.bridge.BannerResp;
import com.huawei.hiresearch.bridge.model.response.bridge.PresignConstrainedUrlInfoResp;
import com.huawei.hiresearch.bridge.provider.CommonProvider;
import com.study.common.log.LogUtils;
import com.study.vascular.R;
import com.study.vascular.base.LazyLoadFragment;
import com.study.vascular.manager.view.NetErrorController;
import com.study.vascular.manager.view.NetErrorViewFactory;
import com.study.vascular.ui.activity.CustomWebViewActivity;
import com.study.vascular.ui.contract.ArticleContract;
import com.study.vascular.ui.presenter.BannerPresenter;
import com.study.vascular.utils.AppConfig;
import com.study.vascular.utils.ImageLoader;
import com.study.vascular.utils.NetworkUtils;
import com.study.vascular.utils.ReLoginHelper;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DiscoveryFragment extends LazyLoadFragment implements ArticleContract.ArticleView, View.OnClickListener {

    @BindView(R.id.banner_viewpager)
    ViewPager bannerViewpager;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.al_bar)
    AppBarLayout alBar;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    /**
     * Found by id in initView on the same ids that viewPager and bannerViewpager bind, so each
     * pair names one widget.
     */
    private ViewPager mainPager;
    private ViewPager bannerPager;
    private String[] tabTitles;
    /**
     * Page number passed to loadArticles; it starts at 1 and nothing in this class changes it.
     */
    private int currentPage = 1;
    /**
     * Maps tab position to article category id; initData fills it and getTabId reads it.
     */
    private Map<Integer, Integer> tabIdMap;
    private ArticleContract.ArticlePresenter presenter;
    private BannerAdapter bannerAdapter;
    /**
     * Page count reported by BannerAdapter. It is static, so every instance shares it, and
     * showArticles resets it to articles × 5000 before the banner adapter is first built.
     */
    private static int loopPageCount = 5000;
    /**
     * Latest banner page index, written by the scroll listener and by AutoHandler and read when
     * AutoHandler picks the next page.
     */
    private int currentPosition;
    private List<ArticleInfo> articles;
    private NetErrorController netErrorController;
    /**
     * 滚动 handle
     */
    private Handler autoScrollHandler = new AutoHandler(this);
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    /**
     * 当前轮播的真实位置
     */
    private int realPosition = 0;

    /**
     * Presigned image URLs keyed by article id. They are kept on the fragment, so a page that is
     * rebuilt as the pager loops reuses the URL instead of requesting a new one.
     */
    private Map<String, String> presignedUrlCache = new HashMap<>();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_discovery;
    }

    @Override
    protected boolean isLazyEnabled() {
        return true;
    }

    /**
     * 初始化数据并请求 banner
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        presenter = new BannerPresenter();
        attachPresenter(presenter);
        // The banner reply only matters when it carries a login error, which showBanner handles.
        presenter.loadBanner();

        tabTitles = mActivity.getResources().getStringArray(R.array.discovery_tabs);
        tabIdMap = new HashMap<>(tabTitles.length);
        // Tab positions 0 to 3 map to category ids 1 to 4. getTabId reads only this map, so every
        // title in the tab array needs an entry here.
        tabIdMap.put(0, 1);
        tabIdMap.put(1, 2);
        tabIdMap.put(2, 3);
        tabIdMap.put(3, 4);
    }

    @Override
    public void initView(View view) {
        super.initView(view);

        mainPager = view.findViewById(R.id.view_pager);
        bannerPager = view.findViewById(R.id.banner_viewpager);
        // The retry button on the error view restores the content and loads again through
        // showContent.
        netErrorController = NetErrorViewFactory.with(mActivity)
                .stub((ViewStub) view.findViewById(R.id.net_error))
                .onRetry(() -> showContent());
        tvTitle.setText(R.string.discovery);
    }

    /**
     * Reverses hideContent and then reloads.
     */
    private void showContent() {
        alBar.setVisibility(View.VISIBLE);
        viewPager.setVisibility(View.VISIBLE);
        netErrorController.hide();
        loadData();
    }

    /**
     * 初始化 ViewPager
     */
    @Override
    public void setupViews(View rootView) {
        // DiscoveryPagerAdapter sizes its count and cache from tabTitles, so initData must have
        // run before this.
        mainPager.setAdapter(new DiscoveryPagerAdapter(getChildFragmentManager()));
    }

    /**
     * 加载数据
     */
    @Override
    public void loadData() {
        // When offline, no request is made: the presenter shows the cached banners, or the
        // offline view when none are cached.
        if (NetworkUtils.isNetworkConnected()) {
            LogUtils.i(TAG, "loadData->加载数据");
            presenter.loadArticles(currentPage);
        } else {
            presenter.refreshArticles();
        }
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * 根据标签位置获取标签对应的文章分类ID
     *
     * @param position tab 位置
     * @return 文章分类 ID
     */
    private int getTabId(int position) {
        // Looks up the category id that initData stored for this tab position.
        return tabIdMap.get(position);
    }

    @Override
    public void showBanner(BannerResp resp) {
        // Only a login error is acted on: ReLoginHelper judges the response code, and then the
        // content gives way to the error view. The banner itself is filled from showArticles.
        if (ReLoginHelper.checkLoginError(getActivity(), resp.getCode())) {
            hideContent();
        }
    }

    @Override
    public void showError(String msg) {
        LogUtils.e(TAG, "onLoadDiscoveriesError" + msg);
        hideContent();
    }

    /**
     * 展示banner
     *
     * @param articles 文章列表
     */
    @Override
    public void showArticles(final List<ArticleInfo> articles) {
        // Stored so that instantiateItem, the click handler and scheduleAutoScroll use the latest
        // list size.
        this.articles = articles;
        // The adapter, the page listener and auto-scroll are set up on the first delivery only;
        // later deliveries only notify the existing adapter.
        if (bannerAdapter == null) {
            final int count = articles.size();
            // With 3 articles the pager reports 15000 pages, so swiping or auto-scrolling right
            // takes a long time to reach the last page.
            loopPageCount = count * 5000;
            bannerAdapter = new BannerAdapter(articles);
            bannerPager.setAdapter(bannerAdapter);
            // The tab strip is linked to the category pager here, so the tabs are linked only once
            // the first article list arrives.
            tabLayout.setupWithViewPager(mainPager);
            bannerPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                    // Records the page being scrolled so AutoHandler advances from wherever the
                    // user left the banner. pos is the article index: page 7501 with 3 articles is
                    // article 1.
                    currentPosition = position;
                    int pos = position % count;
                    if (pos != realPosition) {
                        realPosition = pos;
                    }
                }

                @Override
                public void onPageScrollStateChanged(int newState) {
                    super.onPageScrollStateChanged(newState);
                    switch (newState) {
                        // Dragging clears any pending auto-scroll so it cannot move the page under
                        // the user's finger. Idle re-arms it, and that idle callback after each
                        // automatic move is what keeps the chain going.
                        case ViewPager.SCROLL_STATE_DRAGGING:
                            stopAutoScroll();
                            break;
                        case ViewPager.SCROLL_STATE_IDLE:
                            scheduleAutoScroll();
                            break;
                        default:
                            break;
                    }
                }
            });

            // A single article gets no auto-scroll; scheduleAutoScroll checks the same bound.
            if (count > 1) {
                startAutoScroll(count);
            }
        } else {
            bannerAdapter.notifyDataSetChanged();
        }
    }

    private void startAutoScroll(final int count) {
        bannerViewpager.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Starts in the middle so the banner can be swiped either way. With 3 articles
                // this gives page 7500, and 7500 % 3 = 0 is the first article. The jump is posted
                // 400 ms later on the pager's own queue.
                int pageIndex = 5000 * count / 2;
                bannerViewpager.setCurrentItem(pageIndex, false);
                scheduleAutoScroll();
            }
        }, 400);
    }

    private void scheduleAutoScroll() {
        if (articles == null || articles.size() <= 1) {
            return;
        }
        // Clears any earlier message first, so repeated idle callbacks leave exactly one pending
        // step, 4 seconds out.
        autoScrollHandler.removeCallbacksAndMessages(null);
        autoScrollHandler.sendEmptyMessageDelayed(1, 4000);
    }

    private void stopAutoScroll() {
        autoScrollHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-arms only when the fragment is the page the user sees.
        if (getUserVisibleHint()) {
            scheduleAutoScroll();
        }
    }

    /**
     * Holds the fragment weakly so queued messages do not keep it alive; if the reference has been
     * cleared, the message is dropped.
     */
    private static class AutoHandler extends Handler {
        private WeakReference<DiscoveryFragment> fragmentRef;

        AutoHandler(DiscoveryFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                DiscoveryFragment fragment = fragmentRef.get();
                if (fragment != null) {
                    scrollToNext(fragment);
                }
            }
        }

        /**
         * Moves one page right with animation. On the last page it jumps without animation to the
         * middle: with 3 articles, page 14999 (article 2) goes to 7500. Because loopPageCount is
         * count × 5000, its half is count × 2500, which always maps to article 0, the one that
         * follows the last.
         */
        private void scrollToNext(DiscoveryFragment fragment) {
            int currentPosition = fragment.getCurrentPosition();
            int next;
            boolean smoothScroll = true;
            if (currentPosition == loopPageCount - 1) {
                LogUtils.i("AutoHandler", "to the end page" + currentPosition);
                // 跳到中间位置切换，后续向右滑动就不会出现滑到尽头的情况。
                next = loopPageCount / 2;
                smoothScroll = false;
            } else {
                next = currentPosition + 1;
            }
            // Stored here as well as by the scroll listener, so the next step counts from this
            // page.
            fragment.setCurrentPosition(next);
            if (fragment.bannerViewpager != null) {
                fragment.bannerViewpager.setCurrentItem(next, smoothScroll);
            }
        }
    }

    private int getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    /**
     * Pages for the looping banner: page p shows article p % list size. It shares
     * presignedUrlCache with the fragment.
     */
    private class BannerAdapter extends PagerAdapter {
        private List<ArticleInfo> bannerArticles;
        private CommonProvider commonProvider;

        @Override
        public int getCount() {
            // Reads the static loopPageCount that showArticles set before this adapter was built.
            return loopPageCount;
        }

        public BannerAdapter(List<ArticleInfo> bannerArticles) {
            this.bannerArticles = bannerArticles;
            commonProvider = BridgeManager2.getInstance(AppConfig.appKey).getCommonProvider();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {
            View view = LayoutInflater.from(container.getContext()).inflate(R.layout.item_discovery_banner, container, false);
            ImageView photoView = view.findViewById(R.id.banner_viewpager);
            final String articleId = bannerArticles.get(position % articles.size()).getArticleId();
            // Image sources are tried in order: a cached presigned URL, then a new presigned
            // request when online, then the article's plain url when offline.
            if (presignedUrlCache.size() > 0 && presignedUrlCache.keySet().contains(articleId)) {
                loadBannerImage(presignedUrlCache.get(articleId), photoView, articleId);
            } else if (NetworkUtils.isNetworkConnected()) {
                loadPresignedBanner(articleId, photoView);
            } else {
                loadBannerImage(bannerArticles.get(position % articles.size()).getUrl(), photoView, articleId);
            }
            // position is the loop page, so the click handler reduces it modulo the list size in
            // the same way.
            photoView.setOnClickListener((View.OnClickListener) v -> onBannerClick(position, v));
            container.addView(view);
            return view;
        }

        private void onBannerClick(int position, View v) {
            CustomWebViewActivity.start(getContext(),
                    bannerArticles.get(position % articles.size()).getTitle(),
                    bannerArticles.get(position % articles.size()).getUrl(),
                    1);
        }

        /**
         * ImageLoader shows ic_banner while loading and banner_error on failure, and the article
         * id is passed along with the URL.
         */
        private void loadBannerImage(String bannerUrl, ImageView imageView, String articleId) {
            ImageLoader.loadImage(mActivity, bannerUrl, R.drawable.ic_banner, R.drawable.banner_error, articleId).into(imageView);
        }

        private void loadPresignedBanner(final String articleId, final ImageView imageView) {
            // Asks for a URL for this article id in the "banner" category. Success with data loads
            // and caches it; any other reply or an error shows the error drawable.
            commonProvider.getPresignConstrainedObjectURL(articleId, "banner").subscribe(
                    presignConstrainedUrlInfoResp -> onPresignedUrlResult(imageView, articleId, presignConstrainedUrlInfoResp),
                    throwable -> onPresignedUrlError(imageView, throwable));
        }

        private void onPresignedUrlResult(ImageView imageView, String articleId, PresignConstrainedUrlInfoResp presignConstrainedUrlInfoResp) throws Exception {
            if (presignConstrainedUrlInfoResp.getSuccess()) {
                PresignConstrainedUrlInfo data = presignConstrainedUrlInfoResp.getData();
                if (data != null) {
                    String url = data.getUrl();
                    loadBannerImage(url, imageView, articleId);
                    // Cached only on success with data, so an article that failed is requested
                    // again the next time its page is built while online.
                    presignedUrlCache.put(articleId, url);
                } else {
                    imageView.setImageResource(R.drawable.banner_error);
                }
            } else {
                imageView.setImageResource(R.drawable.banner_error);
            }
        }

        private void onPresignedUrlError(ImageView imageView, Throwable throwable) throws Exception {
            imageView.setImageResource(R.drawable.banner_error);
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // The page view is the key object that instantiateItem returned, so that view is what
            // gets removed.
            container.removeView((View) object);
        }
    }

    /**
     * 无网络时隐藏内容并提示
     */
    @Override
    public void showLoading() {
        // Does not reload; the error view's retry does that.
        hideContent();
        NetworkUtils.showNetworkDialog(mActivity);
    }

    /**
     * 隐藏内容，显示网络错误页
     */
    private void hideContent() {
        alBar.setVisibility(View.GONE);
        viewPager.setVisibility(View.GONE);
        netErrorController.show();
    }

    /**
     * 发现页面展示 Fragment
     */
    private class DiscoveryPagerAdapter extends FragmentPagerAdapter {
        /**
         * One fragment per tab, created on first request and reused for that position afterwards.
         */
        private Fragment[] fragmentCache;

        DiscoveryPagerAdapter(@NonNull FragmentManager fm) {
            // Only the selected tab's fragment is resumed; the others are held at started.
            this(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        DiscoveryPagerAdapter(@NonNull FragmentManager fm, int behavior) {
            super(fm, behavior);
            fragmentCache = new Fragment[tabTitles.length];
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            if (fragmentCache[position] == null) {
                // The tab position becomes a category id through getTabId before the page is
                // created.
                fragmentCache[position] = ArticlesFragment.newInstance(getTabId(position));
            }
            return fragmentCache[position];
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }
    }
}
