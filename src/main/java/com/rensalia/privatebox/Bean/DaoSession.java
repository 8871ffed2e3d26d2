/*
 * Builds one DAO per entity from the master's config map. Each config is cloned before its
 * identity scope is set, so sessions made from the same DaoMaster keep separate caches and never
 * change the shared map. registerDao then lets the base session send generic calls to the right
 * DAO by entity class.
 */
package com.rensalia.privatebox.Bean;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Holds one DAO per entity over one database.
 */
public class DaoSession extends AbstractDaoSession {

    private final ImgBeanDao imgBeanDao;
    private final FileBeanDao fileBeanDao;
    private final HistoryBeanDao historyBeanDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // get returns null for a DAO class that DaoMaster did not register, and clone would then
        // throw NullPointerException; the three classes here match DaoMaster's registrations.
        DaoConfig imgBeanDaoConfig = daoConfigMap.get(ImgBeanDao.class).clone();
        imgBeanDaoConfig.initIdentityScope(type);
        DaoConfig fileBeanDaoConfig = daoConfigMap.get(FileBeanDao.class).clone();
        fileBeanDaoConfig.initIdentityScope(type);
        DaoConfig historyBeanDaoConfig = daoConfigMap.get(HistoryBeanDao.class).clone();
        historyBeanDaoConfig.initIdentityScope(type);

        imgBeanDao = new ImgBeanDao(imgBeanDaoConfig, this);
        fileBeanDao = new FileBeanDao(fileBeanDaoConfig, this);
        historyBeanDao = new HistoryBeanDao(historyBeanDaoConfig, this);

        registerDao(ImgBean.class, imgBeanDao);
        registerDao(FileBean.class, fileBeanDao);
        registerDao(HistoryBean.class, historyBeanDao);
    }

    public ImgBeanDao getImgBeanDao() {
        return imgBeanDao;
    }

    public FileBeanDao getFileBeanDao() {
        return fileBeanDao;
    }

    public HistoryBeanDao getHistoryBeanDao() {
        return historyBeanDao;
    }

}
