/*
 * Persists Message rows through the greenDAO MessageDao, one at a time or as a batch, and can list
 * or clear the whole table. getInstance creates one shared instance on first use.
 */
package cn.selraren.qm.db.Model;

import cn.selraren.qm.db.DBHelper;

import database.dao.MessageDao;
import database.entity.Message;

import java.util.List;

public class MessageModel {
    private MessageDao messageDao;

    public static MessageModel instance;

    public MessageModel() {
        messageDao = DBHelper.getInstance().getDaoSession().getMessageDao();
    }

    public synchronized static MessageModel getInstance() {
        if (instance == null) {
            instance = new MessageModel();
        }
        return instance;
    }

    /**
     * 更新或者插入某个实体对象
     */
    public boolean insertOrReplace(Message entity) {
        messageDao.insertOrReplace(entity);
        return true;
    }

    /**
     * 批量插入
     */
    public boolean insertOrReplace(List<Message> entity) {
        // The batch overload writes all rows in a single transaction. Both overloads return true
        // once the DAO call returns.
        messageDao.insertOrReplaceInTx(entity);
        return true;
    }
    /**
     * 查询消息
     */
    public List<Message> queryMessage() {
      return  messageDao.queryBuilder().list();
    }

    /**
     * 删除所有
     */
    public void deleteEntityAll() {
        messageDao.deleteAll();

    }



}
