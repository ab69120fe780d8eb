/*
 * Saves three users under one study id, then saves one of them again marked effective 2, and
 * checks what queryAll and getUsers return. queryAll reports through a callback that the test
 * drains by idling the shadow main looper. It polls until the list fills or about a second passes.
 */
package com.study.vascular.persistence;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.study.common.utils.Utils;
import com.study.vascular.manager.ConsentManager;
import com.study.vascular.persistence.bean.UserInfoBean;
import com.study.vascular.persistence.callback.QueryCallback;
import com.study.vascular.persistence.manager.UserInfoManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Family members: a deleted member (effective 2) leaves the list; the study user comes first in getUsers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UserInfoManagerTest {

    @Test
    public void deletedMemberLeavesFamilyList() throws Exception {
        Utils.init(RuntimeEnvironment.getApplication());
        // The study id set here matches the "study-1" that user() puts on every bean.
        ConsentManager.getInstance().setUserStudyId("study-1");
        UserInfoManager manager = UserInfoManager.getInstance();
        UserInfoBean mother = user("mother", 1);
        manager.save(user("father", 1));
        manager.save(mother);
        // "me" is the only user with flag 0. The final assertions show getUsers lists it first,
        // while queryAll leaves it out.
        manager.save(user("me", 0));
        mother.setEffective(2);
        // The same bean object is saved again. The assertions expect this second save to replace
        // the earlier "mother" record rather than add a second one.
        manager.save(mother);

        List<UserInfoBean> family = new ArrayList<>();
        manager.queryAll(new QueryCallback<List<UserInfoBean>>() {
            @Override
            public void onFriendsLoaded(List<UserInfoBean> data) {
                family.addAll(data);
            }

            @Override
            public void onError(Throwable e) {
                throw new AssertionError(e);
            }
        });
        // The loop runs at most 50 rounds of a 20 ms sleep plus a looper idle, about one second,
        // and stops at the first delivery that fills the list.
        for (int i = 0; i < 50 && family.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // Only "father" remains in the family list: "mother" has gone after being marked effective
        // 2, and "me" is not listed.
        assertEquals(1, family.size());
        assertEquals("father", family.get(0).getAccountId());
        assertEquals("me", manager.getUsers().get(0).getAccountId());
        // getUsers returns two users, "me" first and then "father", with "mother" absent.
        assertEquals(2, manager.getUsers().size());
    }

    /**
     * Every test user starts effective 1 in study-1. Only the account id and the flag differ.
     */
    private static UserInfoBean user(String accountId, int flag) {
        UserInfoBean bean = new UserInfoBean();
        bean.setAccountId(accountId);
        bean.setUserStudyId("study-1");
        bean.setFlag(flag);
        bean.setEffective(1);
        return bean;
    }
}
