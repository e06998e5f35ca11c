/*
 * Stores IntegrationTemp records through the greenDAO IntegrationTempDao. insertOrUpdate clears
 * the table before each store, so getCurrentIntegration reads back the entity stored last.
 * getInstance returns one shared instance, created lazily on the first call.
 */
package cn.selraren.qm.db.Model;

import cn.selraren.qm.db.DBHelper;
import cn.selraren.qm.framework.utils.ListUtils;

import database.dao.IntegrationTempDao;
import database.entity.IntegrationTemp;

import de.greenrobot.dao.query.LazyList;

import java.util.List;

public class IntegrationTempModel {
    private IntegrationTempDao integrationTempDao;
    public static IntegrationTempModel instance;

    public IntegrationTempModel() {
        integrationTempDao = DBHelper.getInstance().getDaoSession().getIntegrationTempDao();
    }

    public synchronized static IntegrationTempModel getInstance() {
        if (instance == null) {
            instance = new IntegrationTempModel();
        }
        return instance;
    }

    public void insertOrUpdate(IntegrationTemp entity) {
        // Clearing first turns this into a replace-the-whole-table operation. Without it, an
        // entity with a new key would add a second row beside the old one.
        integrationTempDao.deleteAll();
        integrationTempDao.insertOrReplace(entity);
    }

    public LazyList<IntegrationTemp> getAll() {
        return integrationTempDao.queryBuilder().build().listLazy();
    }

    public IntegrationTemp getCurrentIntegration() {
        List<IntegrationTemp> mList = integrationTempDao.loadAll();
        if (!ListUtils.isEmpty(mList)) {
            return mList.get(0);
        } else {
            // An empty table yields a new blank entity, never null.
            return new IntegrationTemp();
        }
    }

    public void deleteAll() {
        integrationTempDao.deleteAll();
    }
}
