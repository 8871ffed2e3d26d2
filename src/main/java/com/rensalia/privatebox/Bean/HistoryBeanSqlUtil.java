/*
 * initDbHelp opens HistoryBean-db and keeps only the history DAO from a new session; every other
 * method uses that field. add and delByPath post a FreshBean on the default EventBus after the
 * write, and searchAll filters by kind and sorts by id.
 */
package com.rensalia.privatebox.Bean;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Process-wide singleton over the saved results, in ImgBeanSqlUtil's form. initDbHelp must run
 * before the other methods.
 */
public class HistoryBeanSqlUtil {

    private HistoryBeanDao mHistoryBeanDao;

    private HistoryBeanSqlUtil() {
    }

    private static final HistoryBeanSqlUtil ourInstance = new HistoryBeanSqlUtil();

    public static HistoryBeanSqlUtil getInstance() {
        return ourInstance;
    }

    public void initDbHelp(Context context) {
        // DaoMaster creates all three tables in this file too, but only HISTORY_BEAN is read or
        // written here.
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, "HistoryBean-db", null);
        SQLiteDatabase db = helper.getWritableDatabase();
        DaoMaster mDaoMaster = new DaoMaster(db);
        DaoSession mDaoSession = mDaoMaster.newSession();
        mHistoryBeanDao = mDaoSession.getHistoryBeanDao();
    }

    public void add(HistoryBean historyBean) {
        // A row with the same id or the same UNIQUE historyID is replaced rather than duplicated.
        mHistoryBeanDao.insertOrReplace(historyBean);
        EventBus.getDefault().post(new FreshBean(true));
    }

    public void delByPath(String historyID) {
        // A null id is searched for as the empty string instead of being passed to the query.
        if (historyID == null) historyID = "";
        List<HistoryBean> list = mHistoryBeanDao.queryBuilder().where(HistoryBeanDao.Properties.HistoryID.eq(historyID)).list();
        // historyID is UNIQUE, so at most one row can match.
        if (list.size() > 0)
            mHistoryBeanDao.delete(list.get(0));
        // Posted even when no row matched.
        EventBus.getDefault().post(new FreshBean(true));
    }

    /**
     * Only the rows of one kind: true gives the image results, false the file results.
     */
    public List<HistoryBean> searchAll(boolean isImg) {
        // The boolean is compared with the stored 1 or 0, and ascending id returns rows in the
        // order they were inserted; for example, ids 3, 7 and 9 come back in that order.
        List<HistoryBean> list = mHistoryBeanDao.queryBuilder().where(HistoryBeanDao.Properties.IsImg.eq(isImg))
                .orderAsc(HistoryBeanDao.Properties.Id).build().list();
        if (list == null) list = new ArrayList<>();
        return list;
    }
}
