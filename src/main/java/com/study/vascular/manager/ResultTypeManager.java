/*
 * Maps a pulse wave velocity to class 1, 2 or 3 using age-indexed bounds from ReferenceData. The
 * age is that of whoever ConsentManager reports as the measured user.
 */
package com.study.vascular.manager;

import com.study.vascular.ReferenceData;
import com.study.vascular.persistence.bean.UserInfoBean;

/**
 * 结果类型：按当前用户年龄的参考区间划分脉搏波速度。
 * 1 低于参考下限（柔软），2 在下限与上限之间（稍硬），3 高于参考上限（偏硬）
 */
public class ResultTypeManager {

    private ResultTypeManager() {
    }

    private static final class SingletonHolder {
        private static final ResultTypeManager instance = new ResultTypeManager();
    }

    public static ResultTypeManager getInstance() {
        return SingletonHolder.instance;
    }

    public int getResultType(float velocity) {
        // index = age - 18, clamped to the 18..90 reference table; no user counts as age 18
        UserInfoBean user = ConsentManager.getInstance().getUserInfo();
        int age = user == null ? ReferenceData.AGE_RANGE[0] : user.getAge();
        int index = Math.max(0, Math.min(ReferenceData.AGE_RANGE.length - 1, age - ReferenceData.AGE_RANGE[0]));
        // Bounds are inclusive for type 2: a velocity exactly at the low bound or exactly at the
        // high bound both return 2.
        if (velocity < ReferenceData.REFERENCE_LOW[index]) {
            return 1;
        }
        if (velocity <= ReferenceData.REFERENCE_HIGH[index]) {
            return 2;
        }
        return 3;
    }
}
