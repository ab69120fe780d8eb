/*
 * Maps a common-question type to the fragment that shows it.
 */
package com.study.vascular.ui.fragment.question;

import androidx.fragment.app.Fragment;

import com.study.vascular.base.BaseFragment;

public final class QuestionFragmentFactory {

    /**
     * 根据type创建对应Fragment
     *
     * @param type 常见问题类型
     */
    public  static Fragment createFragment(int type) {
       BaseFragment fragment=null;
        // 1 gives the connection-failure page, 2 the standard-detection page, and 3 to 5 a
        // CommonQuestionFragment carrying the type; any other value returns null.
        switch (type) {
            case 1:
                fragment=new ConnectFailureFragment();
                break;
            case 2:
                fragment=new StandardDetectFragment();
                break;
            case 3:
            case 4:
            case 5:
                fragment=CommonQuestionFragment.newInstance(type);
                break;
        }
        return fragment;
    }
}
