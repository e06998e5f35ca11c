/*
 * Upserts ModelNavBusiness rows, lists every row, and clears the table through the greenDAO
 * ModelNavBusinessDao. getInstance lazily creates the one shared instance, whose constructor pulls
 * the DAO from DBHelper's session.
 */
package cn.selraren.qm.db.Model;

import cn.selraren.qm.db.DBHelper;

import database.dao.ModelNavBusinessDao;
import database.entity.ModelNavBusiness;

import java.util.List;

public class ModelNavBusinessModel {
    private ModelNavBusinessDao modelNavBusinessDao;
    public static ModelNavBusinessModel instance;

    public ModelNavBusinessModel() {
        modelNavBusinessDao = DBHelper.getInstance().getDaoSession().getModelNavBusinessDao();
    }

    public synchronized static ModelNavBusinessModel getInstance() {
        if (instance == null) {
            instance = new ModelNavBusinessModel();
        }
        return instance;
    }

    /**
     * 插入或更新
     */
    public void insertOrUpdate(ModelNavBusiness entity) {
        // insertOrReplace overwrites any row that already has the entity's primary key instead of
        // failing.
        modelNavBusinessDao.insertOrReplace(entity);
    }


    public List<ModelNavBusiness> queryAll() {
        return modelNavBusinessDao.queryBuilder().list();
    }

    /**
     * 删除所有
     */
    public void deleteEntityAll() {
        modelNavBusinessDao.deleteAll();

    }

}
