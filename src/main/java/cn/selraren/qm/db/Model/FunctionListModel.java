/*
 * Stores FunctionList rows through the greenDAO FunctionListDao, and reads or removes them as
 * groups keyed by Fun_belong. getInstance hands out one shared instance that is created lazily on
 * the first call.
 */
package cn.selraren.qm.db.Model;

import cn.selraren.qm.db.DBHelper;

import database.dao.FunctionListDao;
import database.entity.FunctionList;

import java.util.List;

public class FunctionListModel {
    private FunctionListDao functionListDao;
    public static FunctionListModel instance;

    public FunctionListModel() {
        functionListDao = DBHelper.getInstance().getDaoSession().getFunctionListDao();
    }

    public synchronized static FunctionListModel getInstance() {
        if (instance == null) {
            instance = new FunctionListModel();
        }
        return instance;
    }

    /**
     * 插入或更新
     */
    public void insertOrUpdate(FunctionList entity) {
        functionListDao.insertOrReplace(entity);
    }


    public List<FunctionList> queryResourceByParentId(String parent_id) {
        return functionListDao.queryBuilder().where(FunctionListDao.Properties.Fun_belong.eq(parent_id)).list();
    }

    public void deleteByParentId(String parent_id) {
        // Runs one bulk SQL delete of every row with this Fun_belong. Entities already loaded stay
        // attached to the session's identity scope.
        functionListDao.queryBuilder().where(FunctionListDao.Properties.Fun_belong.eq(parent_id)).buildDelete().executeDeleteWithoutDetachingEntities();
    }

}
