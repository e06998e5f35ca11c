/*
 * Callbacks for resource details: item taps by position, and a fetched resource.
 */
package cn.selraren.qm.view.activity.game;

import database.entity.ResourceTemp;

public interface ResourceDetailListener {
    void onCLickItem(int position);

    void httpGetResSuccess(ResourceTemp resourceTemp);
}
