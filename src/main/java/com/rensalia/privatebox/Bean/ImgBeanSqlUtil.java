/*
 * A single shared instance that wraps ImgBeanDao for the app's image records. initDbHelp must run
 * first: until then mImgBeanDao is null, and every method except searchByID throws a
 * NullPointerException. add, addList and delByPath post a FreshBean(true) on the default EventBus
 * so subscribers can reload; update, updateAll and delAll post nothing.
 */
package com.rensalia.privatebox.Bean;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ImgBeanSqlUtil {

    /**
     * Null until initDbHelp assigns it; calling initDbHelp again replaces it with a DAO from a new
     * session.
     */
    private ImgBeanDao mImgBeanDao;

    private ImgBeanSqlUtil() {
    }

    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static final ImgBeanSqlUtil ourInstance = new ImgBeanSqlUtil();

    public static ImgBeanSqlUtil getInstance() {
        return ourInstance;
    }


    public void initDbHelp(Context context) {
        // Opens the database file named "ImgBean-db" and takes the ImgBean DAO from a new session.
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, "ImgBean-db", null);
        SQLiteDatabase db = helper.getWritableDatabase();
        DaoMaster mDaoMaster = new DaoMaster(db);
        DaoSession mDaoSession = mDaoMaster.newSession();
        mImgBeanDao = mDaoSession.getImgBeanDao();
    }

    public void add(ImgBean imgBean) {
        // Because IMG_ID is UNIQUE, adding a bean whose imgID is already stored replaces that row
        // instead of failing.
        mImgBeanDao.insertOrReplace(imgBean);
        EventBus.getDefault().post(new FreshBean(true));
    }

    public void addList(List<ImgBean> imgBeanList) {
        // The whole list is written in one transaction, and a single refresh event is posted for
        // it.
        mImgBeanDao.insertOrReplaceInTx(imgBeanList);
        EventBus.getDefault().post(new FreshBean(true));
    }

    /**
     * Matches the row by id, so the bean must already carry its key.
     */
    public void update(ImgBean imgBean) {
        mImgBeanDao.update(imgBean);
    }

    public void updateAll(List<ImgBean> imgBeanList) {
        try {
            // Insert-or-replace, so beans not stored yet are added too; any exception is printed
            // and then dropped.
            mImgBeanDao.insertOrReplaceInTx(imgBeanList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void delByPath(String imgID) {
        List<ImgBean> list = null;
        // A null id becomes the empty string, so the query matches only rows stored with an empty
        // IMG_ID, not rows where it is NULL.
        if (imgID == null) imgID = "";
        list = mImgBeanDao.queryBuilder().where(ImgBeanDao.Properties.ImgID.eq(imgID)).list();
        // IMG_ID is UNIQUE, so at most one row can match; the event below is posted even when
        // nothing was deleted.
        if (list.size() > 0)
            mImgBeanDao.delete(list.get(0));
        EventBus.getDefault().post(new FreshBean(true));
    }

    public void delAll() {
        try {
            // Loads every row, then deletes them in one transaction.
            mImgBeanDao.deleteInTx(mImgBeanDao.queryBuilder().build().list());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ImgBean searchByID(String imgID) {
        // Both guards return null without querying.
        if (imgID == null) return null;
        if (mImgBeanDao == null) return null;
        List<ImgBean> mImgBeanList = mImgBeanDao.queryBuilder().where(ImgBeanDao.Properties.ImgID.eq(imgID)).list();
        if (mImgBeanList.size() > 0) {
            return mImgBeanList.get(0);
        }
        return null;
    }

    public List<ImgBean> searchAll() {
        // Ordered by ascending id, which for AUTOINCREMENT keys is the order of insertion.
        List<ImgBean> list = mImgBeanDao.queryBuilder().orderAsc(ImgBeanDao.Properties.Id).build().list();
        if (list == null) list = new ArrayList<>();
        return list;
    }


}
