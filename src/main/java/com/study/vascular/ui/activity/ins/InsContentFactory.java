/*
 * Picks the title and instruction string resources for an instruction type, returning a new
 * InsContent on every call.
 */
package com.study.vascular.ui.activity.ins;

import com.study.vascular.R;

public final class InsContentFactory {

    /**
     * 2 脉搏波传导速度，其他为脉率
     */
    public static InsContent create(int type) {
        if (type == 2) {
            return new InsContent(R.string.ins_pwv_title, R.string.ins_pwv);
        }
        return new InsContent(R.string.ins_pulse_title, R.string.ins_pulse);
    }
}
