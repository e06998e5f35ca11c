/*
 * Stores ModelNavTopSub rows through the greenDAO ModelNavTopSubDao and returns them lazily:
 * either all of them, or those whose Sub_belong equals a given module id. getInstance lazily
 * creates one shared instance.
 */
package cn.selraren.qm.db.Model;

import cn.selraren.qm.db.DBHelper;

import database.dao.ModelNavTopSubDao;
import database.entity.ModelNavTopSub;

import de.greenrobot.dao.query.LazyList;

public class ModelNavTopSubModel {
    private ModelNavTopSubDao modelNavTopSubDao;
    public static ModelNavTopSubModel instance;

    public ModelNavTopSubModel() {
        modelNavTopSubDao = DBHelper.getInstance().getDaoSession().getModelNavTopSubDao();
    }

    public synchronized static ModelNavTopSubModel getInstance() {
        if (instance == null) {
            instance = new ModelNavTopSubModel();
        }
        return instance;
    }

    /**
     * 根据模块ID获取所有子项
     */
    public LazyList<ModelNavTopSub> getDateByNavModuleId(String navModuleId) {
        // Builds a fresh query on each call. The returned LazyList keeps its cursor open until
        // closed, and an unmatched id gives an empty list.
        return modelNavTopSubDao.queryBuilder().where(ModelNavTopSubDao.Properties.Sub_belong.eq(navModuleId)).build().listLazy();
    }

    /**
     * 插入或更新
     */
    public void insertOrUpdate(ModelNavTopSub entity) {
        modelNavTopSubDao.insertOrReplace(entity);
    }


    /**
     * 删除所有
     */
    public void deleteEntityAll() {
        modelNavTopSubDao.deleteAll();

    }

    public LazyList<ModelNavTopSub> getAll() {
        return modelNavTopSubDao.queryBuilder().build().listLazy();
    }
}
