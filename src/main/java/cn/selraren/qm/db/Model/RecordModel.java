/*
 * Stores Record rows through the greenDAO RecordDao and reads or deletes them by action type.
 * Deleting a type takes two steps. First, getMaxRowIdByActionType fixes an upper ROWID bound.
 * Later, delectDataByActionType removes only rows up to that bound.
 */
package cn.selraren.qm.db.Model;

import android.database.DatabaseUtils;

import cn.selraren.qm.db.DBHelper;
import cn.selraren.qm.framework.utils.LogUtils.LogInfo;

import database.dao.RecordDao;
import database.entity.Record;

import de.greenrobot.dao.query.LazyList;
import de.greenrobot.dao.query.WhereCondition;

public class RecordModel {

    private RecordDao recordDao;

    private static RecordModel instance;

    public RecordModel() {
        recordDao = DBHelper.getInstance().getDaoSession().getRecordDao();
    }

    public synchronized static RecordModel getInstance() {
        if (instance == null) {
            instance = new RecordModel();
        }
        return instance;
    }

    /**
     * 插入或更新某个实体对象
     */
    public boolean insertOrReplace(Record entity) {
        recordDao.insertOrReplace(entity);
        return true;
    }


    /**
     * 获取所有的数据
     */
    public LazyList<Record> getAll() {
        return recordDao.queryBuilder().listLazy();
    }

    /**
     * 删除所有
     */
    public void delectAll() {
        // Bulk SQL delete of the whole table that leaves already loaded entities attached to the
        // session.
        recordDao.queryBuilder().buildDelete().executeDeleteWithoutDetachingEntities();

    }

    /**
     * 根据类型get操作数据
     */
    public LazyList<Record> getDataByActionType(int type) {
        return recordDao.queryBuilder().where(RecordDao.Properties.Type.eq(type)).listLazy();
    }

    /**
     * 该类型数据现有的最大ROWID（没有数据时为0）；之后存入的数据ROWID更大
     */
    public long getMaxRowIdByActionType(int type) {
        // Runs a raw query on the DAO's database with the type bound as a string argument. IFNULL
        // turns the NULL of an empty match into 0. For example, rows of type 2 at ROWIDs 4 and 7
        // give 7.
        return DatabaseUtils.longForQuery(recordDao.getDatabase(), "SELECT IFNULL(MAX(ROWID), 0) FROM "
                + RecordDao.TABLENAME + " WHERE TYPE = ?", new String[]{String.valueOf(type)});
    }

    /**
     * 根据类型删除数据，只删ROWID不大于maxRowId的
     */
    public void delectDataByActionType(int type, long maxRowId) {
        LazyList<Record> list = getDataByActionType(type);
        for (Record record : list) {
            LogInfo.d("!@!@!@ 删除前 record.toString() " + record.toString());
        }
        // Rows of the type stored after maxRowId was read stay.
        recordDao.queryBuilder().where(RecordDao.Properties.Type.eq(type),
                new WhereCondition.StringCondition("ROWID <= ?", maxRowId)).buildDelete().executeDeleteWithoutDetachingEntities();
        // Re-reads the type so the log shows how many rows survived. For example, bound 7 with a
        // row 8 stored meanwhile leaves size 1.
        LazyList<Record> remaining = getDataByActionType(type);
        LogInfo.d("!@!@-----------size: " + remaining.size());
    }

}
