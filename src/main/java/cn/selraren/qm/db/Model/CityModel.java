/*
 * Wraps the greenDAO CityDao for City rows: single and batch upserts, updates, lookups by level
 * type, name, city id or parent id, and deletes. The synchronized getInstance hands out one shared
 * instance, and its constructor takes the DAO from DBHelper's session.
 */
package cn.selraren.qm.db.Model;

import cn.selraren.qm.db.DBHelper;

import database.dao.CityDao;
import database.entity.City;

import java.util.List;

public class CityModel {
    private CityDao cityDao;
    public static CityModel instance;

    public CityModel() {
        cityDao = DBHelper.getInstance().getDaoSession().getCityDao();
    }

    public synchronized static CityModel getInstance() {
        if (instance == null) {
            instance = new CityModel();
        }
        return instance;
    }

    /**
     * 更新或者插入某个实体对象
     */
    public boolean insertOrReplace(City entity) {
        cityDao.insertOrReplace(entity);
        return true;
    }

    /**
     * 更新某个实体对象
     */
    public boolean update(City entity) {
        cityDao.update(entity);
        return true;
    }

    /**
     * 批量插入
     */
    public void insertOrReplaceAll(List<City> entity) {
        // All rows in the list are written inside one transaction.
        cityDao.insertOrReplaceInTx(entity);
    }

    /**
     * 根据类型查询所有的cityInfo
     */
    public List<City> loadAllByType(int type) {
        return cityDao.queryBuilder().where(CityDao.Properties.Level_type.eq(type)).list();
    }

    /**
     * 根据key查询所有的cityInfo
     */
    public List<City> loadByType(int type, String name) {
        // Both conditions must hold: level type equals type, and City_name contains name anywhere.
        // For example, name "an" matches both "Nanjing" and "Xian".
        return cityDao.queryBuilder().where(CityDao.Properties.Level_type.eq(type), CityDao.Properties.City_name.like("%" + name + "%")).list();
    }

    /**
     * 根据城市mCode查询对象
     */
    public City getentityBymCode(String city_id) {
        // limit(1) lets unique() see at most one row, so it returns that row, or null when no
        // City_id matches.
        return cityDao.queryBuilder().where(CityDao.Properties.City_id.eq(city_id)).limit(1).unique();
    }

    /**
     * 根据父mCode查询所有子项
     */
    public List<City> queryCityByParentId(String parent_id) {
        return cityDao.queryBuilder().where(CityDao.Properties.Parent_id.eq(parent_id)).list();
    }

    /**
     * 删除所有
     */
    public void deleteEntityAll() {
        cityDao.deleteAll();
    }

    /**
     * 删除某个
     */
    public void deleteentity(City entity) {
        cityDao.delete(entity);
    }


}
