/*
 * Singleton that saves MineMessage entities and reads them a page at a time, newest first by Date.
 * Saving is delegated to AsyncDataSaver. The paged query runs on a new greenDAO async session and
 * reports through AsyncResultListener.
 */
package com.study.vascular.persistence.manager;

import com.study.vascular.persistence.bean.MineMessage;
import com.study.vascular.persistence.bean.MineMessageDao;
import com.study.vascular.persistence.callback.AsyncResultListener;
import com.study.vascular.persistence.callback.ResultCallback;
import com.study.vascular.persistence.data.DatabaseManager;

import org.greenrobot.greendao.async.AsyncSession;
import org.greenrobot.greendao.query.QueryBuilder;

public class MineMessageManager {

    public static MineMessageManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        private static final MineMessageManager INSTANCE = new MineMessageManager();
    }

    public void saveAsync(MineMessage mineMessage, ResultCallback callback) {
        // The memory check, toast and listener all come from AsyncDataSaver. On low memory the
        // callback is never invoked.
        AsyncDataSaver.getInstance().saveAsync(mineMessage, callback);
    }


    /**
     * Public, and each call returns a new async session, so separate queries keep separate
     * listeners.
     */
    public AsyncSession startSession() {
        return DatabaseManager.getInstance().getDaoSession().startAsyncSession();
    }

    private MineMessageDao getDao() {
        return DatabaseManager.getInstance().getDaoSession().getMineMessageDao();
    }

    /**
     * asynchronous 异步获取历史数据
     */
    public void queryPageAsync(int pageSize, int pageIndex, ResultCallback callback) {
        AsyncSession session = startSession();
        session.setListener(new AsyncResultListener(callback));
        QueryBuilder<MineMessage> qb = getDao().queryBuilder();

        // Messages from all senders are paged newest first by Date, with no account or other
        // filter.
        qb.orderDesc(MineMessageDao.Properties.Date);
        // pageIndex is zero-based. With pageSize 20 and pageIndex 2, the first 40 rows are skipped
        // and rows 41 to 60 are returned.
        qb.offset(pageIndex * pageSize);
        qb.limit(pageSize);
        session.queryList(qb.build());
    }

}
