/*
 * Builds and owns one DAO for each of eleven entity types over a single database. The constructor
 * copies each DAO's entry from a shared config map and gives the copy an identity scope of the
 * requested type. It then creates the DAO on that copy, with this session as its owner, and
 * registers the DAO under its entity class so the base session's generic entity methods can find
 * it. Order in the constructor matters: configs are cloned and scoped first, DAOs are built on
 * them next, and registration comes last. clear() empties every config's scope, and the getters
 * hand back the DAOs made once at construction.
 */
package com.study.vascular.persistence.bean;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the configs from the constructor's map; each holds the identity scope
     * its DAO caches entities in, so clear() works through these rather than through the DAOs.
     */
    private final DaoConfig articleDaoConfig;
    private final DaoConfig dayDetectDaoConfig;
    private final DaoConfig detectOriginalDaoConfig;
    private final DaoConfig detectResultDaoConfig;
    private final DaoConfig deviceInfoDaoConfig;
    private final DaoConfig ecgBeanDaoConfig;
    private final DaoConfig hiUserInfoDaoConfig;
    private final DaoConfig mineMessageDaoConfig;
    private final DaoConfig pWVDataDaoConfig;
    private final DaoConfig ppgBeanDaoConfig;
    private final DaoConfig userInfoBeanDaoConfig;

    /**
     * Created once in the constructor and never replaced, so each getter returns the same instance
     * for the life of the session.
     */
    private final ArticleDao articleDao;
    private final DayDetectDao dayDetectDao;
    private final DetectOriginalDao detectOriginalDao;
    private final DetectResultDao detectResultDao;
    private final DeviceInfoDao deviceInfoDao;
    private final EcgBeanDao ecgBeanDao;
    private final HiUserInfoDao hiUserInfoDao;
    private final MineMessageDao mineMessageDao;
    private final PWVDataDao pWVDataDao;
    private final PpgBeanDao ppgBeanDao;
    private final UserInfoBeanDao userInfoBeanDao;

    /**
     * daoConfigMap needs an entry for every one of the eleven DAO classes below; a missing entry
     * makes get return null, and the clone call then throws NullPointerException before any DAO
     * exists. type selects the kind of identity scope set on each copy.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning first means initIdentityScope acts on this session's copy, not on the map's
        // entry, so sessions made from the same map keep separate scopes.
        articleDaoConfig = daoConfigMap.get(ArticleDao.class).clone();
        articleDaoConfig.initIdentityScope(type);

        dayDetectDaoConfig = daoConfigMap.get(DayDetectDao.class).clone();
        dayDetectDaoConfig.initIdentityScope(type);

        detectOriginalDaoConfig = daoConfigMap.get(DetectOriginalDao.class).clone();
        detectOriginalDaoConfig.initIdentityScope(type);

        detectResultDaoConfig = daoConfigMap.get(DetectResultDao.class).clone();
        detectResultDaoConfig.initIdentityScope(type);

        deviceInfoDaoConfig = daoConfigMap.get(DeviceInfoDao.class).clone();
        deviceInfoDaoConfig.initIdentityScope(type);

        ecgBeanDaoConfig = daoConfigMap.get(EcgBeanDao.class).clone();
        ecgBeanDaoConfig.initIdentityScope(type);

        hiUserInfoDaoConfig = daoConfigMap.get(HiUserInfoDao.class).clone();
        hiUserInfoDaoConfig.initIdentityScope(type);

        mineMessageDaoConfig = daoConfigMap.get(MineMessageDao.class).clone();
        mineMessageDaoConfig.initIdentityScope(type);

        pWVDataDaoConfig = daoConfigMap.get(PWVDataDao.class).clone();
        pWVDataDaoConfig.initIdentityScope(type);

        ppgBeanDaoConfig = daoConfigMap.get(PpgBeanDao.class).clone();
        ppgBeanDaoConfig.initIdentityScope(type);

        userInfoBeanDaoConfig = daoConfigMap.get(UserInfoBeanDao.class).clone();
        userInfoBeanDaoConfig.initIdentityScope(type);

        // Each DAO gets the scoped config copy made above, plus this session as its owner.
        articleDao = new ArticleDao(articleDaoConfig, this);
        dayDetectDao = new DayDetectDao(dayDetectDaoConfig, this);
        detectOriginalDao = new DetectOriginalDao(detectOriginalDaoConfig, this);
        detectResultDao = new DetectResultDao(detectResultDaoConfig, this);
        deviceInfoDao = new DeviceInfoDao(deviceInfoDaoConfig, this);
        ecgBeanDao = new EcgBeanDao(ecgBeanDaoConfig, this);
        hiUserInfoDao = new HiUserInfoDao(hiUserInfoDaoConfig, this);
        mineMessageDao = new MineMessageDao(mineMessageDaoConfig, this);
        pWVDataDao = new PWVDataDao(pWVDataDaoConfig, this);
        ppgBeanDao = new PpgBeanDao(ppgBeanDaoConfig, this);
        userInfoBeanDao = new UserInfoBeanDao(userInfoBeanDaoConfig, this);

        // Maps each entity class to its DAO in the base session, which is how calls on the session
        // such as insert(entity) or load(Class, key) reach the right DAO.
        registerDao(Article.class, articleDao);
        registerDao(DayDetect.class, dayDetectDao);
        registerDao(DetectOriginal.class, detectOriginalDao);
        registerDao(DetectResult.class, detectResultDao);
        registerDao(DeviceInfo.class, deviceInfoDao);
        registerDao(EcgBean.class, ecgBeanDao);
        registerDao(HiUserInfo.class, hiUserInfoDao);
        registerDao(MineMessage.class, mineMessageDao);
        registerDao(PWVData.class, pWVDataDao);
        registerDao(PpgBean.class, ppgBeanDao);
        registerDao(UserInfoBean.class, userInfoBeanDao);
    }
    
    /**
     * Empties the identity scope of all eleven configs, so entities cached so far are no longer
     * reused and later reads build fresh objects from the database.
     */
    public void clear() {
        articleDaoConfig.clearIdentityScope();
        dayDetectDaoConfig.clearIdentityScope();
        detectOriginalDaoConfig.clearIdentityScope();
        detectResultDaoConfig.clearIdentityScope();
        deviceInfoDaoConfig.clearIdentityScope();
        ecgBeanDaoConfig.clearIdentityScope();
        hiUserInfoDaoConfig.clearIdentityScope();
        mineMessageDaoConfig.clearIdentityScope();
        pWVDataDaoConfig.clearIdentityScope();
        ppgBeanDaoConfig.clearIdentityScope();
        userInfoBeanDaoConfig.clearIdentityScope();
    }

    public ArticleDao getArticleDao() {
        return articleDao;
    }

    public DayDetectDao getDayDetectDao() {
        return dayDetectDao;
    }

    public DetectOriginalDao getDetectOriginalDao() {
        return detectOriginalDao;
    }

    public DetectResultDao getDetectResultDao() {
        return detectResultDao;
    }

    public DeviceInfoDao getDeviceInfoDao() {
        return deviceInfoDao;
    }

    public EcgBeanDao getEcgBeanDao() {
        return ecgBeanDao;
    }

    public HiUserInfoDao getHiUserInfoDao() {
        return hiUserInfoDao;
    }

    public MineMessageDao getMineMessageDao() {
        return mineMessageDao;
    }

    public PWVDataDao getPWVDataDao() {
        return pWVDataDao;
    }

    public PpgBeanDao getPpgBeanDao() {
        return ppgBeanDao;
    }

    public UserInfoBeanDao getUserInfoBeanDao() {
        return userInfoBeanDao;
    }

}
