/*
 * Callbacks the launch presenter uses to report config-loading success or failure and a refreshed
 * advert.
 */
package cn.selraren.qm.view.activity.launch;

import database.entity.Advert;

public interface StartListener {

    void onLoginAutoSuccess();

    void onLoginAutoFailure();

    void httpAdvertSuccess(Advert advert);
}
