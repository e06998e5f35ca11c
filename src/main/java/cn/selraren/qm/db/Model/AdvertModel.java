/*
 * Reads and writes Advert rows through the greenDAO AdvertDao taken from DBHelper's session.
 * getInstance creates one shared AdvertModel under a class lock on the first call, and later calls
 * return that instance.
 */
package cn.selraren.qm.db.Model;

import cn.selraren.qm.db.DBHelper;
import cn.selraren.qm.framework.utils.ListUtils;

import database.dao.AdvertDao;
import database.entity.Advert;

import java.util.List;

public class AdvertModel {
    private AdvertDao advertDao;
    public static AdvertModel instance;

    public AdvertModel() {
        advertDao = DBHelper.getInstance().getDaoSession().getAdvertDao();
    }

    public synchronized static AdvertModel getInstance() {
        if (instance == null) {
            instance = new AdvertModel();
        }
        return instance;
    }

    /**
     * 插入或更新广告
     */
    public void insertOrUpdate(Advert entity) {
        advertDao.insertOrReplace(entity);
    }


    /**
     * Returns the first row whose Res_belong equals parent_id, or a new empty Advert when none
     * matches, so callers never get null. With several matches, the row picked follows the query's
     * unordered result.
     */
    public Advert queryResourceByParentId(String parent_id) {
        @SuppressWarnings("unchecked")
        List<Advert> mList = advertDao.queryBuilder().where(AdvertDao.Properties.Res_belong.eq(parent_id)).list();
        if (!ListUtils.isEmpty(mList)) {
            return mList.get(0);
        } else {
            return new Advert();
        }
    }

}
