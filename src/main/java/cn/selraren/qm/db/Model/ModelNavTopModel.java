/*
 * Upserts, clears and lazily lists ModelNavTop rows through the greenDAO ModelNavTopDao. The
 * constructor is private, so the synchronized getInstance is the only way to obtain the shared
 * instance.
 */
package cn.selraren.qm.db.Model;

import cn.selraren.qm.db.DBHelper;

import database.dao.ModelNavTopDao;
import database.entity.ModelNavTop;

import de.greenrobot.dao.query.LazyList;

public class ModelNavTopModel {
    private ModelNavTopDao modelNavTopDao;
    public static ModelNavTopModel instance;

    private ModelNavTopModel() {
        modelNavTopDao = DBHelper.getInstance().getDaoSession().getModelNavTopDao();
    }

    public synchronized static ModelNavTopModel getInstance() {
        if (instance == null) {
            instance = new ModelNavTopModel();
        }
        return instance;
    }

    /**
     * 插入或更新
     */
    public void insertOrUpdate(ModelNavTop entity) {
        modelNavTopDao.insertOrReplace(entity);
    }


    /**
     * 删除所有
     */
    public void deleteEntityAll() {
        modelNavTopDao.deleteAll();

    }

    /**
     * The LazyList loads entities from an open cursor as they are read. Close it when done to
     * release the cursor.
     */
    public LazyList<ModelNavTop> getAll() {
        return modelNavTopDao.queryBuilder().build().listLazy();
    }
}
