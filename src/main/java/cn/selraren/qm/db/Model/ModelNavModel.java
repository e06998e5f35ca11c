/*
 * Upserts, lists and clears ModelNav rows through the greenDAO ModelNavDao. query returns the
 * whole table with no filter or ordering, and a synchronized getInstance creates the shared
 * instance on the first call.
 */
package cn.selraren.qm.db.Model;

import cn.selraren.qm.db.DBHelper;

import database.dao.ModelNavDao;
import database.entity.ModelNav;

import java.util.List;

public class ModelNavModel {
    private ModelNavDao modelNavDao;
    public static ModelNavModel instance;

    public ModelNavModel() {
        modelNavDao = DBHelper.getInstance().getDaoSession().getModelNavDao();
    }

    public synchronized static ModelNavModel getInstance() {
        if (instance == null) {
            instance = new ModelNavModel();
        }
        return instance;
    }

    /**
     * 插入或更新
     */
    public void insertOrUpdate(ModelNav entity) {
        // A row with the same key is replaced rather than duplicated.
        modelNavDao.insertOrReplace(entity);
    }


    public List<ModelNav> query() {
        return modelNavDao.queryBuilder().list();
    }

    /**
     * 删除所有
     */
    public void deleteEntityAll() {
        modelNavDao.deleteAll();

    }

}
