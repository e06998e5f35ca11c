package cn.selraren.qm.db.Model;

import cn.selraren.qm.db.DBHelper;
import cn.selraren.qm.framework.utils.LogUtils.LogInfo;

import database.dao.RecordDao;
import database.entity.Record;

import de.greenrobot.dao.query.LazyList;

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
        // Returns a lazy list of all records; close it after use to release the cursor.
        return recordDao.queryBuilder().listLazy();
    }

    /**
     * 删除所有
     */
    public void delectAll() {
        // Deletes every row in SQL. Records already loaded in the session are not detached and
        // stay cached.
        recordDao.queryBuilder().buildDelete().executeDeleteWithoutDetachingEntities();

    }

    /**
     * 根据类型get操作数据
     */
    public LazyList<Record> getDataByActionType(int type) {
        return recordDao.queryBuilder().where(RecordDao.Properties.Type.eq(type)).listLazy();
    }

    /**
     * 根据类型删除数据
     */
    public void delectDataByActionType(int type) {
        LazyList<Record> list = getDataByActionType(type);
        for (Record record : list) {
            LogInfo.d("!@!@!@ 删除前 record.toString() " + record.toString());
        }
        // Uses the same condition as getDataByActionType, so exactly the logged rows are removed.
        recordDao.queryBuilder().where(RecordDao.Properties.Type.eq(type)).buildDelete().executeDeleteWithoutDetachingEntities();
        LazyList<Record> list2 = getDataByActionType(type);
        LogInfo.d("!@!@-----------size: " + list2.size());
    }

}
