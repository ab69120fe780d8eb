package com.study.vascular.persistence.manager;

import com.study.common.log.LogUtils;
import com.study.vascular.ReferenceData;
import com.study.vascular.persistence.bean.PWVData;
import com.study.vascular.persistence.bean.PWVDataDao;
import com.study.vascular.persistence.data.DatabaseManager;

import java.util.List;

/**
 * PWV reference values by age, saved once from ReferenceData at the first start.
 */
public class PWVDataProvider {
    private static final String TAG = "PWVDataProvider";

    public static PWVDataProvider getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        private static final PWVDataProvider INSTANCE = new PWVDataProvider();
    }

    private PWVDataDao getDao() {
        return DatabaseManager.getInstance().getDaoSession().getPWVDataDao();
    }

    /**
     * The list is written in one transaction; a row of the same age is replaced.
     */
    public void savePWVData(List<PWVData> list) {
        LogUtils.i(TAG, "savePWVData size " + list.size());
        getDao().insertOrReplaceInTx(list);
    }

    /**
     * Returns null when no row of this age is stored.
     */
    public PWVData queryPWVData(int age) {
        return getDao().queryBuilder().where(PWVDataDao.Properties.Age.eq(age)).build().unique();
    }

    /**
     * Ages outside the reference table take its first or last age, e.g. 16 gives the row of 18.
     */
    public PWVData getPWVDataByAge(int age) {
        int[] ages = ReferenceData.AGE_RANGE;
        int refAge = Math.max(ages[0], Math.min(age, ages[ages.length - 1]));
        return queryPWVData(refAge);
    }
}
