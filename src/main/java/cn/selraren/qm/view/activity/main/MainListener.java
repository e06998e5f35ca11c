/*
 * Callbacks the main screen receives: advert and resource results, the end of a resource request,
 * and two click actions.
 */
package cn.selraren.qm.view.activity.main;

import database.entity.Advert;
import database.entity.ResourceTemp;

import java.util.List;

public interface MainListener {
    void httpAdvertSuccess(Advert advert);
    void httpResourceSuccess(List<ResourceTemp> datas);
    void httpResourceFinish();
    void onClickTake();
    void onClickItemFlow();

}
