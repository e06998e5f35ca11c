package cn.selraren.qm.view.activity.login;

import database.entity.Advert;

/**
 * Callbacks from LoginPresenter, driven by request results.
 */
public interface LoginListener {
    void notificationSMS();

    void notificationLogin();

    void notificationStart();

    void httpAdvertSuccess(Advert advert);

}
