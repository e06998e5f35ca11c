package cn.selraren.qm.view.activity.login;

import database.entity.Advert;

/**
 * Callbacks from LoginPresenter, driven by request results.
 */
public interface LoginListener {
    void notificationSMS();

    void notificationLogin();

    void notificationStart();

    /** The login or the user-info request after it ended without logging in. */
    void notificationFinish();

    void httpAdvertSuccess(Advert advert);

}
