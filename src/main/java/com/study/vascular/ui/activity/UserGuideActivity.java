/*
 * Shows a swipeable first-run guide with one dot indicator per page. initData builds the page
 * list, which initView needs to create as many dots and pager pages as there are pages. Selecting
 * a page moves the selected dot and shows the begin button only on the last page. Tapping it
 * finishes with RESULT_OK, while the system back key is ignored.
 */
package com.study.vascular.ui.activity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.study.common.utils.ScreenUtils;
import com.study.vascular.R;
import com.study.vascular.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class UserGuideActivity extends BaseActivity {

    @BindView(R.id.ll_guide_indicators)
    LinearLayout llGuideIndicators;

    @BindView(R.id.viewPager)
    ViewPager mViewPager;

    @BindView(R.id.tv_guide_begin)
    TextView tvGuideBegin;

    /**
     * Index of the dot currently marked selected. It starts at 0 to match the pager's first page.
     */
    private int currentPage = 0;
    /**
     * Built in initData. The adapter, the indicators and the last-page check all read its size.
     */
    private List<GuidePage> guides;

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_guide;
    }

    @Override
    public void initData(Intent intent) {
        guides = createGuides();
    }

    /**
     * Three fixed pages, each a title, description and image resource.
     */
    private static List<GuidePage> createGuides() {
        List<GuidePage> guides = new ArrayList<>(3);
        guides.add(new GuidePage(R.string.guide_title_1, R.string.guide_description_1, R.drawable.img_user_guide_1));
        guides.add(new GuidePage(R.string.guide_title_2, R.string.guide_description_2, R.drawable.img_user_guide_2));
        guides.add(new GuidePage(R.string.guide_title_3, R.string.guide_description_3, R.drawable.img_user_guide_3));
        return guides;
    }

    @Override
    public void initView() {
        // The dots must exist before the getChildAt call at the end of initView.
        initIndicators();

        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return guides.size();
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // Inflated without attaching, then added explicitly, because PagerAdapter expects
                // instantiateItem to add its view to the container.
                View contentView = LayoutInflater.from(context).inflate(R.layout.item_guide, container, false);
                TextView tvGuideTitle = contentView.findViewById(R.id.tv_guide_title);
                tvGuideTitle.setText(guides.get(position).getTitleRes());
                TextView tvGuideDescription = contentView.findViewById(R.id.tv_guide_description);
                ImageView ivGuide = contentView.findViewById(R.id.iv_guide);
                tvGuideDescription.setText(context.getString(guides.get(position).getDescriptionRes()));
                ivGuide.setImageResource(guides.get(position).getImageRes());
                container.addView(contentView);
                return contentView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                // Removes the view added in instantiateItem. isViewFromObject can compare by
                // identity because that view is itself the returned key.
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }
        });

        // Marks the first dot. The begin button keeps its layout visibility until the first
        // onPageSelected call.
        llGuideIndicators.getChildAt(currentPage).setSelected(true);
    }

    private void initIndicators() {
        // Each dot is an 8 dp square with a shared background drawable, and all dots reuse the
        // same LayoutParams.
        int size = ScreenUtils.dpToPx(8);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
        for (int i = 0; i < guides.size(); i++) {
            View indicatorView = new View(this);
            indicatorView.setBackgroundResource(R.drawable.bg_guide_point);
            llGuideIndicators.addView(indicatorView, params);
        }
    }

    @Override
    public void initListeners() {
        tvGuideBegin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // RESULT_OK tells the caller the guide was completed.
                setResult(RESULT_OK);
                finish();
            }
        });

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Skips the dot update when the same page is selected again.
                if (currentPage != position) {
                    llGuideIndicators.getChildAt(currentPage).setSelected(false);
                    llGuideIndicators.getChildAt(position).setSelected(true);
                    currentPage = position;
                }
                // With three pages, only position 2 shows the button.
                if (position == guides.size() - 1) {
                    tvGuideBegin.setVisibility(View.VISIBLE);
                } else {
                    tvGuideBegin.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public boolean isStatusBarTinted() {
        return true;
    }

    @Override
    public boolean isNavigationHidden() {
        return false;
    }

    /**
     * Not calling super keeps the guide open. In this class only the begin button calls finish.
     */
    @Override
    public void onBackPressed() {
        // Do nothing
    }

    /**
     * Resource ids for one guide page.
     */
    private static class GuidePage {
        private int titleRes;
        private int descriptionRes;
        private int imageRes;

        GuidePage(int titleRes, int descriptionRes, int imageRes) {
            this.titleRes = titleRes;
            this.descriptionRes = descriptionRes;
            this.imageRes = imageRes;
        }

        public int getTitleRes() {
            return titleRes;
        }

        public int getDescriptionRes() {
            return descriptionRes;
        }

        public int getImageRes() {
            return imageRes;
        }
    }
}
