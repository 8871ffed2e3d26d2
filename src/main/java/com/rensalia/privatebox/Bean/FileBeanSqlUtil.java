/*
 * initDbHelp opens the FileBean-db file through DevOpenHelper and keeps only the file DAO from a
 * new session; every other method goes through that field. add and delByPath post a FreshBean on
 * the default EventBus once the database call returns, so subscribers reload after the change is
 * in place.
 */
package com.rensalia.privatebox.Bean;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Process-wide singleton over the file templates, in ImgBeanSqlUtil's form. initDbHelp must run
 * before the other methods.
 */
public class FileBeanSqlUtil {

    private FileBeanDao mFileBeanDao;

    private FileBeanSqlUtil() {
    }

    private static final FileBeanSqlUtil ourInstance = new FileBeanSqlUtil();

    public static FileBeanSqlUtil getInstance() {
        return ourInstance;
    }

    public void initDbHelp(Context context) {
        // DaoMaster creates all three tables in every file, but only FILE_BEAN in this file is
        // read or written.
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, "FileBean-db", null);
        // Opening for writing runs the helper's onCreate or onUpgrade now, on the calling thread.
        SQLiteDatabase db = helper.getWritableDatabase();
        DaoMaster mDaoMaster = new DaoMaster(db);
        DaoSession mDaoSession = mDaoMaster.newSession();
        mFileBeanDao = mDaoSession.getFileBeanDao();
    }

    public void add(FileBean fileBean) {
        // Replaces a row that matches by key or by the UNIQUE fileID, then tells subscribers to
        // reload.
        mFileBeanDao.insertOrReplace(fileBean);
        EventBus.getDefault().post(new FreshBean(true));
    }

    public void delByPath(String fileID) {
        // A null id is searched for as the empty string instead of being passed to the query.
        if (fileID == null) fileID = "";
        List<FileBean> list = mFileBeanDao.queryBuilder().where(FileBeanDao.Properties.FileID.eq(fileID)).list();
        // FILE_ID is UNIQUE, so at most one row can match, and deleting the first one removes it.
        if (list.size() > 0)
            mFileBeanDao.delete(list.get(0));
        // Posted whether or not a row was removed.
        EventBus.getDefault().post(new FreshBean(true));
    }

    public FileBean searchByID(String fileID) {
        if (fileID == null) return null;
        if (mFileBeanDao == null) return null;
        List<FileBean> list = mFileBeanDao.queryBuilder().where(FileBeanDao.Properties.FileID.eq(fileID)).list();
        if (list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    public List<FileBean> searchAll() {
        // Sorted by ascending id. A template saved again without its id replaces the old row with
        // a new one, so it moves to the end.
        List<FileBean> list = mFileBeanDao.queryBuilder().orderAsc(FileBeanDao.Properties.Id).build().list();
        if (list == null) list = new ArrayList<>();
        return list;
    }
}
