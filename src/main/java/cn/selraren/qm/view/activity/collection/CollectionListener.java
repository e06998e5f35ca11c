/*
 * Callbacks into the collection screen: fetched list results and tapped items.
 */
package cn.selraren.qm.view.activity.collection;

import database.entity.ResourceTemp;

import java.util.List;

public interface CollectionListener {
    void httpSuccess(List<ResourceTemp> datas);
    void onItemClick(ResourceTemp resourceTemp);
}
