/*
 * Lists the cities of the province passed in the intent and returns the picked province and city
 * to the caller with RESULT_OK. With no province, the list stays empty and the screen shows only
 * its title.
 */
package com.study.vascular.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.study.common.log.LogUtils;
import com.study.vascular.R;
import com.study.vascular.base.BaseActivity;
import com.study.vascular.utils.CityDataLoader;

import java.util.List;

public class CityPickerActivity extends BaseActivity {
    @BindView(R.id.ll_city_list)
    LinearLayout mLlCityList;
    private String mProvince;
    private String mCity;
    private List<String> mCityList;

    @Override
    public int getLayoutId() {
        return R.layout.activity_city_picker;
    }

    @Override
    public void initData(Intent intent) {
        mProvince = getIntent().getStringExtra("province");
        LogUtils.i(TAG, "显示" + mProvince + "地区的城市");
    }

    @Override
    public void initView() {
        setToolbarTitle(R.string.choice_area);

        if (TextUtils.isEmpty(mProvince)) {
            return;
        }

        // Adds one row per name: a province with three cities gets three clickable rows in
        // ll_city_list, in order.
        mCityList = CityDataLoader.getCityNames(mProvince);
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        for (String city : mCityList) {
            View item = layoutInflater.inflate(R.layout.item_area_city, mLlCityList, false);
            TextView tvCity = item.findViewById(R.id.tv_location);
            tvCity.setText(city);
            // Each listener captures its own loop value, so a tap returns the city shown on that
            // row.
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtils.i(TAG, "选择城市：" + city);
                    mCity = city;
                    returnResult();
                }
            });
            mLlCityList.addView(item);
        }
    }

    private void returnResult() {
        Intent intent = new Intent();
        intent.putExtra("province", mProvince);
        intent.putExtra("city", mCity);
        setResult(RESULT_OK, intent);
        finish();
    }
}
