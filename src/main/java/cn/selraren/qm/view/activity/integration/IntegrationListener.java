/*
 * Callbacks that the points screen's presenter and adapters use to hand back loaded lists and to
 * ask the host screen to open pages or close.
 */
package cn.selraren.qm.view.activity.integration;

import cn.selraren.qm.view.activity.integration.bean.IntegralDetails;
import cn.selraren.qm.view.activity.integration.bean.IntegrationItems;

import java.util.List;

/**
 * 积分页面回调接口
 */

public interface IntegrationListener {

    void bindWeChat();

    void invitationFriends();

    void integrationItemsSuccess(List<IntegrationItems> mData);

    void integrationDetailSuccess(List<IntegralDetails> mData);

    void singleShared();

    void modifyUserInfo();

    /**
     * QMIntegrationActivity appends "&user_id=…" to url, so url needs an existing query string.
     */
    void loadWeb(String url,String title);

    void loadFinish();

    void loadJoinTask();

    void singleByUser(String imgUrl);

}
