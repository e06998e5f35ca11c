/*
 * Holds the registered User through the greenDAO UserDao. insertOrReplace stores it,
 * getCurrentUser reads back the first row, and the delete methods remove one or all. getInstance
 * lazily creates one shared instance.
 */
package cn.selraren.qm.db.Model;

import cn.selraren.qm.db.DBHelper;
import cn.selraren.qm.framework.utils.ListUtils;

import database.dao.UserDao;
import database.entity.User;

import java.util.List;

public class UserModel {
    private UserDao userDao;
    private static UserModel instance;

    public UserModel() {
        userDao = DBHelper.getInstance().getDaoSession().getUserDao();
    }

    public synchronized static UserModel getInstance() {
        if (instance == null) {
            instance = new UserModel();
        }
        return instance;
    }

    /**
     * 更新或者插入某个实体对象
     */
    public boolean insertOrReplace(User entity) {
        userDao.insertOrReplace(entity);
        return true;
    }

    /**
     * 获取当前注册的用户
     */
    public User getCurrentUser() {
        // Falls back to a new blank User when the DAO is missing or the table is empty, so callers
        // never receive null. With several rows, the first one returned by loadAll wins.
        if (userDao != null) {
            List<User> users = userDao.loadAll();

            if (!ListUtils.isEmpty(users)) {
                return users.get(0);
            }
        }

        return new User();
    }

    /**
     * 删除所有
     */
    public void deleteEntityAll() {
        userDao.deleteAll();

    }

    /**
     * 删除某个
     */
    public void deleteentity(User entity) {
        userDao.delete(entity);
    }



}
