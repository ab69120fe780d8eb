/*
 * Shows three instruction pages in a ViewPager built from a fixed fragment array. The middle page
 * is made from the InsType passed under "data", and the toolbar title comes from InsContentFactory
 * keyed on that type. start supplies the extra; initView reads insType without a null check, so
 * the page must be opened with it.
 */
package com.study.vascular.ui.activity.ins;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.study.vascular.R;
import com.study.vascular.base.BaseActivity;
import com.study.vascular.model.InsType;
import com.study.vascular.ui.fragment.InsFragment;
import com.study.vascular.ui.fragment.PulseRateFragment;
import com.study.vascular.ui.fragment.ScoreInsFragment;

/**
 * 说明：测量须知、脉率或脉搏波传导速度（InsType）、打分指导三页，从检测结果页打开，停在第二页
 */
public class InsActivity extends BaseActivity {
    private InsType insType;

    public static void start(Context context, InsType insType) {
        Intent starter = new Intent(context, InsActivity.class);
        starter.putExtra("data", insType);
        context.startActivity(starter);
    }

    @Override
    public void initData(Intent intent) {
        // Read before initView, which needs it both for the title and for the middle page.
        insType = intent.getParcelableExtra("data");
    }

    @Override
    public void initView() {
        setToolbarTitle(InsContentFactory.create(insType.getType()).getText());
        // The fragments are created once, and the adapter returns these same instances by
        // position.
        Fragment[] pages = {new InsFragment(), PulseRateFragment.newInstance(insType), new ScoreInsFragment()};
        ViewPager pager = findViewById(R.id.vp_ins);
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT resumes only the visible page; the other pages
        // stay started.
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                return pages[position];
            }

            @Override
            public int getCount() {
                return pages.length;
            }
        });
        pager.setCurrentItem(1);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_ins;
    }
}
