/*
 * Caches ResourceTemp rows through the greenDAO ResourceTempDao and looks them up by Res_id.
 * update either inserts a new row or uses the private modify helper to merge the incoming entity's
 * filled fields into the first stored row with the same Res_id. The two queryByResId overloads
 * serve single and batch lookups, and getInstance returns one lazily created shared instance.
 */
package cn.selraren.qm.db.Model;

import android.text.TextUtils;

import cn.selraren.qm.db.DBHelper;
import cn.selraren.qm.framework.utils.ListUtils;

import database.dao.ResourceTempDao;
import database.entity.ResourceTemp;

import de.greenrobot.dao.query.Query;

import java.util.ArrayList;
import java.util.List;

public class ResourceTempModel {
    private ResourceTempDao resourceTempDao;
    private static ResourceTempModel instance;

    public ResourceTempModel() {
        resourceTempDao = DBHelper.getInstance().getDaoSession().getResourceTempDao();
    }

    public synchronized static ResourceTempModel getInstance() {
        if (instance == null) {
            instance = new ResourceTempModel();
        }
        return instance;
    }

    /**
     * 更新某个实体对象，数据库中不存在时插入
     */
    public boolean update(ResourceTemp entity) {
        // Looks up by Res_id rather than primary key, so an entity without its database key can
        // still update the stored row.
        List<ResourceTemp> dataBaseTemp = queryByResId(entity.getRes_id());
        if (ListUtils.isEmpty(dataBaseTemp)) {
            // With no stored row, the entity is written as given, empty fields included.
            resourceTempDao.insertOrReplace(entity);
        } else {
            // With an existing row, the merged stored entity is written back with its own key. Any
            // further rows with the same Res_id are left unchanged.
            resourceTempDao.update(modify(entity, dataBaseTemp.get(0)));

        }
        return true;
    }

    /**
     * 将entity中非空的字段合并到数据库中已有的实体
     */

    private ResourceTemp modify(ResourceTemp entity, ResourceTemp dataBaseTemp) {
        // Mutates and returns dataBaseTemp, overwriting a field only when the incoming value
        // carries something, so partial updates work. For example, an entity holding just Res_id
        // and Share_num 12 changes only the share count. A field therefore cannot be cleared back
        // to empty or null through update.
        if (dataBaseTemp != null) {
            // A string field counts as set only when TextUtils.isEmpty is false, so both null and
            // "" keep the stored text.
            if (!TextUtils.isEmpty(entity.getActive_msg())) {
                dataBaseTemp.setActive_msg(entity.getActive_msg());
            }
            if (!TextUtils.isEmpty(entity.getPackage_name())) {
                dataBaseTemp.setPackage_name(entity.getPackage_name());
            }
            if (!TextUtils.isEmpty(entity.getRes_name())) {
                dataBaseTemp.setRes_name(entity.getRes_name());
            }

            if (!TextUtils.isEmpty(entity.getBackground_img())) {
                dataBaseTemp.setBackground_img(entity.getBackground_img());
            }

            if (!TextUtils.isEmpty(entity.getCatagory_name())) {
                dataBaseTemp.setCatagory_name(entity.getCatagory_name());
            }
            if (!TextUtils.isEmpty(entity.getDisplay_img1())) {
                dataBaseTemp.setDisplay_img1(entity.getDisplay_img1());
            }

            if (!TextUtils.isEmpty(entity.getDisplay_img2())) {
                dataBaseTemp.setDisplay_img2(entity.getDisplay_img2());
            }

            if (!TextUtils.isEmpty(entity.getDisplay_img3())) {
                dataBaseTemp.setDisplay_img3(entity.getDisplay_img3());
            }

            if (!TextUtils.isEmpty(entity.getLink_url())) {
                dataBaseTemp.setLink_url(entity.getLink_url());
            }
            if (!TextUtils.isEmpty(entity.getList_img())) {
                dataBaseTemp.setList_img(entity.getList_img());
            }

            if (!TextUtils.isEmpty(entity.getInstall_msg())) {
                dataBaseTemp.setInstall_msg(entity.getInstall_msg());
            }

            if (!TextUtils.isEmpty(entity.getRes_desc())) {
                dataBaseTemp.setRes_desc(entity.getRes_desc());
            }

            if (!TextUtils.isEmpty(entity.getRes_icon())) {
                dataBaseTemp.setRes_icon(entity.getRes_icon());
            }

            if (!TextUtils.isEmpty(entity.getRes_title())) {
                dataBaseTemp.setRes_title(entity.getRes_title());
            }
            if (!TextUtils.isEmpty(entity.getRes_url())) {
                dataBaseTemp.setRes_url(entity.getRes_url());
            }
            if (!TextUtils.isEmpty(entity.getRes_version())) {
                dataBaseTemp.setRes_version(entity.getRes_version());
            }
            if (!TextUtils.isEmpty(entity.getShare_img())) {
                dataBaseTemp.setShare_img(entity.getShare_img());
            }
            if (!TextUtils.isEmpty(entity.getShare_msg())) {
                dataBaseTemp.setShare_msg(entity.getShare_msg());
            }
            if (!TextUtils.isEmpty(entity.getDownload_msg())) {
                dataBaseTemp.setDownload_msg(entity.getDownload_msg());
            }
            // Boxed numeric and flag fields count as set when non-null, so zero is copied. For
            // example, Share_num 0 replaces a stored 25.
            if (entity.getShare_num() != null) {
                dataBaseTemp.setShare_num(entity.getShare_num());
            }
            if (entity.getRes_size() != null) {
                dataBaseTemp.setRes_size(entity.getRes_size());
            }
            if (entity.getDownload_score() != null) {
                dataBaseTemp.setDownload_score(entity.getDownload_score());
            }
            if (entity.getInstall_score() != null) {
                dataBaseTemp.setInstall_score(entity.getInstall_score());
            }
            if (entity.getShare_score() != null) {
                dataBaseTemp.setShare_score(entity.getShare_score());
            }
            if (entity.getPlay_num() != null) {
                dataBaseTemp.setPlay_num(entity.getPlay_num());
            }
            if (entity.getDownload_num() != null) {
                dataBaseTemp.setDownload_num(entity.getDownload_num());
            }
            if (entity.getPlay_consume_score() != null) {
                dataBaseTemp.setPlay_consume_score(entity.getPlay_consume_score());
            }
            if (entity.getActive_score() != null) {
                dataBaseTemp.setActive_score(entity.getActive_score());
            }
            if (entity.getRes_type() != null) {
                dataBaseTemp.setRes_type(entity.getRes_type());
            }
            if (entity.getCollect_num() != null) {
                dataBaseTemp.setCollect_num(entity.getCollect_num());
            }
            if (entity.getVideo_duration() != null) {
                dataBaseTemp.setVideo_duration(entity.getVideo_duration());
            }
            if (entity.getIs_micro() != null) {
                dataBaseTemp.setIs_micro(entity.getIs_micro());
            }
            if (entity.getShare_status() != null) {
                dataBaseTemp.setShare_status(entity.getShare_status());
            }
            if (entity.getIs_collect() != null) {
                dataBaseTemp.setIs_collect(entity.getIs_collect());
            }
            // Res_id and the primary key are not among the copied fields, so the stored row's
            // identity stays.
            return dataBaseTemp;
        }
        // Reached only when no stored entity is passed. update hands in the first element of a
        // non-empty list instead.
        return entity;

    }

    /**
     * 根据资源ID查询某个实体
     */
    public List<ResourceTemp> queryByResId(String res_id) {
        // Returns every row whose Res_id equals res_id, or an empty list when none does.
        return resourceTempDao.queryBuilder().where(ResourceTempDao.Properties.Res_id.eq(res_id)).list();

    }

    /**
     * 根据资源ID批量查询实体
     */
    public List<ResourceTemp> queryByResId(List<String> res_id) {
        List<ResourceTemp> mList;
        // An input that the ListUtils check reports as empty gives an empty list without touching
        // the database.
        if (ListUtils.isEmpty(res_id)) {
            mList = new ArrayList<>();
        } else {
            mList = new ArrayList<>();
            // One Query is built once with a placeholder at parameter index 0. Each loop pass
            // rebinds it to the next id and appends that id's rows.
            Query<ResourceTemp> query = resourceTempDao.queryBuilder()
                    .where(ResourceTempDao.Properties.Res_id.eq("")).build();
            for (String id : res_id) {
                query.setParameter(0, id);
                // Results are concatenated in input order, so a repeated id repeats its rows. For
                // example, ids a, b, a with one row each yield three entries, and an unknown id
                // adds nothing.
                mList.addAll(query.list());
            }

        }
        return mList;

    }

    /**
     * 删除所有
     */
    public void deleteAll() {
        // Empties the table, so later update calls insert fresh rows.
        resourceTempDao.deleteAll();

    }
}
