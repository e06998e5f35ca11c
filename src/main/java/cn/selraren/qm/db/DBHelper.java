package cn.selraren.qm.db;

import cn.selraren.qm.BaseApplication;
import cn.selraren.qm.framework.utils.global.GlobalConstantVariables;

import database.dao.DaoMaster;
import database.dao.DaoSession;

/**
 * Opens the app's database on first use and hands out its one DaoSession. Nothing initialises it
 * beforehand, so the first getInstance() opens GlobalConstantVariables.DEF_DB_NAME with the
 * application as context. getInstance is synchronized because Models are first used from the
 * main thread, the timer thread and pool threads alike.
 */
public class DBHelper {
    private static DBHelper instance;
    private DaoSession daoSession;

    private DBHelper() {
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(BaseApplication.getInstance(),
                GlobalConstantVariables.DEF_DB_NAME, null);
        DaoMaster daoMaster = new DaoMaster(helper.getWritableDatabase());
        daoSession = daoMaster.newSession();
    }

    public synchronized static DBHelper getInstance() {
        if (instance == null) {
            instance = new DBHelper();
        }
        return instance;
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }
}
