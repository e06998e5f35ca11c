/*
 * Does the launch screen's background work and reports back through StartListener.
 * checkInternetState records the connection kind in GlobalConstantVariables.IS_WIFI_QM. On the
 * special WiFi, config loading first gets a MAC address, cached under device_mac or fetched over
 * HTTP. It then sends the MAC with the cid and local IP over ClientSocket and reads back a
 * device_id before calling httpGetConfigInfo. httpGetConfigInfo clears the stored navigation
 * tables, refills them from the response tree and then signals success. Most failures along the
 * way signal onLoginAutoFailure. The advert request stores the returned advert and passes it to
 * the listener.
 */
package cn.selraren.qm.view.activity.launch;

import android.Manifest;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import cn.selraren.qm.BaseApplication;
import cn.selraren.qm.R;
import cn.selraren.qm.agent.ClientSocket;
import cn.selraren.qm.agent.WifiEventListener;
import cn.selraren.qm.db.Model.AdvertModel;
import cn.selraren.qm.db.Model.FunctionListModel;
import cn.selraren.qm.db.Model.ModelNavBusinessModel;
import cn.selraren.qm.db.Model.ModelNavModel;
import cn.selraren.qm.db.Model.ModelNavTopModel;
import cn.selraren.qm.db.Model.ModelNavTopSubModel;
import cn.selraren.qm.framework.ThreadPool;
import cn.selraren.qm.framework.okHttp.Result;
import cn.selraren.qm.framework.okHttp.ResultCallback;
import cn.selraren.qm.framework.okHttp.gateway.AbsGateway;
import cn.selraren.qm.framework.utils.ListUtils;
import cn.selraren.qm.framework.utils.LogUtils.LogInfo;
import cn.selraren.qm.framework.utils.SharePreferenceUtils.SharedPrefUtil;
import cn.selraren.qm.framework.utils.SystemInfo;
import cn.selraren.qm.framework.utils.ToastUtils;
import cn.selraren.qm.framework.utils.UIUtils;
import cn.selraren.qm.framework.utils.global.GlobalConstantVariables;
import cn.selraren.qm.view.widget.TitleIndicatorLayout;

import database.entity.Advert;
import database.entity.FunctionList;
import database.entity.ModelNav;
import database.entity.ModelNavBusiness;
import database.entity.ModelNavTop;
import database.entity.ModelNavTopSub;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.LinkedList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class StartPresenter {

    /**
     * The activity receiving results; the config callbacks check it for null, the advert callback
     * does not.
     */
    StartListener instance;

    public StartPresenter(StartListener instance) {
        this.instance = instance;
    }

    /**
     * An SSID containing the qm_wifi_name string wins over every other check. Otherwise the status
     * is only set when the ACCESS_WIFI_STATE check returns true; when it returns false, IS_WIFI_QM
     * keeps its previous value.
     */
    protected void checkInternetState(Context context) {
        String ssid = SystemInfo.getWifiName(context);
        if (!TextUtils.isEmpty(ssid) && ssid.contains(UIUtils.getStringResources(R.string.qm_wifi_name))) {
            GlobalConstantVariables.IS_WIFI_QM = GlobalConstantVariables.INTERNET_QM_WIFI;
        } else {
            // 网络状态 的权限判断
            if (SystemInfo.requestPermissions(context, Manifest.permission.ACCESS_WIFI_STATE)) {
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(
                        Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = cm.getActiveNetworkInfo();
                if (null == networkInfo) {
                    GlobalConstantVariables.IS_WIFI_QM = GlobalConstantVariables.INTERNET_UNKNOWN;// 设置网络状态为其他(不网络)
                } else if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {// 连接到了wifi网络
                    GlobalConstantVariables.IS_WIFI_QM = GlobalConstantVariables.INTERNET_WIFI;
                } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {// 连接上了移动网络
                    // Mobile subtypes map to a generation, for example LTE to INTERNET_4G and
                    // HSDPA to INTERNET_3G. Subtypes not listed here, such as NETWORK_TYPE_NR,
                    // fall to INTERNET_UNKNOWN.
                    switch (networkInfo.getSubtype()) {
                        case TelephonyManager.NETWORK_TYPE_CDMA:
                        case TelephonyManager.NETWORK_TYPE_GPRS:
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                            GlobalConstantVariables.IS_WIFI_QM = GlobalConstantVariables.INTERNET_2G;
                            break;
                        case TelephonyManager.NETWORK_TYPE_UMTS:
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        case TelephonyManager.NETWORK_TYPE_EVDO_B:
                            GlobalConstantVariables.IS_WIFI_QM = GlobalConstantVariables.INTERNET_3G;
                            break;
                        case TelephonyManager.NETWORK_TYPE_LTE:
                            GlobalConstantVariables.IS_WIFI_QM = GlobalConstantVariables.INTERNET_4G;
                            break;
                        default:
                            GlobalConstantVariables.IS_WIFI_QM = GlobalConstantVariables.INTERNET_UNKNOWN;
                            break;
                    }
                } else {
                    GlobalConstantVariables.IS_WIFI_QM = GlobalConstantVariables.INTERNET_UNKNOWN;
                }
            }
        }
    }

    public void geeDeviceMAC(final String cid) {
        // A MAC saved by an earlier launch skips the HTTP lookup entirely.
        String mac = SharedPrefUtil.getInstance().getString("device_mac", "");
        if (!TextUtils.isEmpty(mac)) {
            socketGetDevice(mac, cid);
        } else {
            AbsGateway.getInstance().deviceGetMacAddress(new Callback() {

                @Override
                public void onFailure(Call call, IOException e) {
                    instance.onLoginAutoFailure();
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    try {
                        // 返回状态
                        int code = response.code();
                        // Any status other than 200 counts as failure before the body is read.
                        if (code != HttpURLConnection.HTTP_OK) {
                            instance.onLoginAutoFailure();
                            return;
                        }
                        // 返回数据
                        String retString = response.body().string();
                        // An empty body or an empty mac in the JSON calls neither listener method,
                        // so the activity gets no callback on that path.
                        if (!TextUtils.isEmpty(retString.trim())) {
                            DeviceMAC mResult = BaseApplication.getInstance()
                                    .getGson().fromJson(retString, DeviceMAC.class);
                            if (!TextUtils.isEmpty(mResult.getMac())) {
                                // Caching the MAC lets later launches go straight to
                                // socketGetDevice.
                                SharedPrefUtil.getInstance().putString("device_mac", mResult.getMac()).commit();
                                socketGetDevice(mResult.getMac(), cid);
                            }
                        }
                    } catch (Exception e) {
                        LogInfo.e("parse exception is: " + e.toString());
                        instance.onLoginAutoFailure();
                    } finally {
                        // Runs on every path through the try, including the early return on a
                        // non-200 status, so the response is always closed.
                        response.close();
                    }
                }
            });
        }

    }

    protected void socketGetDevice(String mac, String cid) {
        // Values are appended in a fixed order: byte 0, the int 65584, cid, mac, then the WiFi IP
        // address as text. Reordering them changes what ClientSocket receives.
        LinkedList<Object> mData = new LinkedList<>();
        mData.add((byte) 0);
        mData.add(65584);
        mData.add(cid);
        WifiInfo wifiInfo = SystemInfo.getLocalFromWifiInfo(BaseApplication.getInstance());
        mData.add(mac);
        // The WifiInfo address is an int; intToIp converts it to text before it is sent.
        mData.add(SystemInfo.intToIp(wifiInfo.getIpAddress()));
        ThreadPool.execute(new ClientSocket(mData, new WifiEventListener() {
            @Override
            public void wifiSuccess(DataInputStream inData) {
                try {
                    // The reply is read as a single readUTF string; an empty id ends the flow with
                    // no listener call.
                    String device_id = inData.readUTF();
                    if (!TextUtils.isEmpty(device_id)) {
                        SharedPrefUtil sharedPrefUtil = SharedPrefUtil.getInstance(BaseApplication.getInstance());
                        // The device id is saved before the config request, so it is kept even if
                        // that request fails.
                        sharedPrefUtil.putString("device_id", device_id);
                        sharedPrefUtil.commit();
                        httpGetConfigInfo(device_id);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    instance.onLoginAutoFailure();
                }
            }

            @Override
            public void wifiFailure() {
                instance.onLoginAutoFailure();
                ToastUtils.showToastByShort("设备接口请求失败");
            }

            @Override
            public void wifiError() {
                instance.onLoginAutoFailure();
                ToastUtils.showToastByShort("设备接口请求错误");
            }
        }));
    }

    protected void httpGetConfigInfo(final String device_id) {
        AbsGateway.getInstance().httpGetConfigInfo(device_id, new ResultCallback<Result<List<ModelNav>>>() {
            @Override
            public void onResponse(Result<List<ModelNav>> response) {
                List<ModelNav> datas = response.getResult();
                // 清楚原有数据
                ModelNavModel.getInstance().deleteEntityAll();
                ModelNavTopModel.getInstance().deleteEntityAll();
                ModelNavTopSubModel.getInstance().deleteEntityAll();
                ModelNavBusinessModel.getInstance().deleteEntityAll();
                LogInfo.d("---------------------------配置文件获取成功");
                if (!ListUtils.isEmpty(datas)) {
                    for (ModelNav modelNav : datas) {
                        // 顶级父类
                        ModelNavModel.getInstance().insertOrUpdate(modelNav);
                        // top 类
                        eachDataTop(modelNav.getTopNavList());
                        // business 类
                        eachDataBusiness(modelNav.getBusinessInfoList());
                    }
                }
                // Success is reported only after every level of the tree has been stored.
                if (instance != null) {
                    instance.onLoginAutoSuccess();
                }
            }

            @Override
            public void onFailure(Exception e) {
                super.onFailure(e);
                LogInfo.d("---------------------------配置文件获取失败");
                if (instance != null) {
                    instance.onLoginAutoFailure();
                }
            }

            @Override
            public void onError(int code, String message) {
                super.onError(code, message);
                LogInfo.d("---------------------------配置文件获取错误");
                if (instance != null) {
                    instance.onLoginAutoFailure();
                }
            }
        });
    }

    /**
     * Sub-modules are stored only for top entries whose layout_type equals BLEND_LAYOUT_TYPE; the
     * module lists of other top entries are not stored.
     */
    private void eachDataTop(List<ModelNavTop> datas) {
        if (!ListUtils.isEmpty(datas)) {
            for (ModelNavTop modelNavTop : datas) {
                ModelNavTopModel.getInstance().insertOrUpdate(modelNavTop);
                if (modelNavTop.getLayout_type() == TitleIndicatorLayout.BLEND_LAYOUT_TYPE) {
                    eachDataModel(modelNavTop.getModuleInfoList(), modelNavTop.getNav_id());
                }
            }
        }
    }

    private void eachDataModel(List<ModelNavTopSub> datas, String nav_id) {
        if (!ListUtils.isEmpty(datas)) {
            for (ModelNavTopSub modelNavTopSub : datas) {
                // Links each sub-module to its parent top entry through nav_id.
                modelNavTopSub.setSub_belong(nav_id);
                ModelNavTopSubModel.getInstance().insertOrUpdate(modelNavTopSub);
            }
        }
    }

    /**
     * 存储业务模块数据
     */
    private void eachDataBusiness(List<ModelNavBusiness> datas) {
        if (!ListUtils.isEmpty(datas)) {
            for (ModelNavBusiness modelNavBusiness : datas) {
                ModelNavBusinessModel.getInstance().insertOrUpdate(modelNavBusiness);
                eachDataFunction(modelNavBusiness.getFunctionList(), modelNavBusiness.getBusiness_id());
            }
        }
    }

    /**
     * 存储业务模块的功能列表数据
     */
    private void eachDataFunction(List<FunctionList> datas,String parent_id) {
        // Deletes this business's old functions even when the new list is empty, so a business
        // sent without functions ends with none stored.
        FunctionListModel.getInstance().deleteByParentId(parent_id);
        if (!ListUtils.isEmpty(datas)) {
            for (FunctionList functionList : datas) {
                functionList.setFun_belong(parent_id);
                FunctionListModel.getInstance().insertOrUpdate(functionList);
            }
        }
    }

    public void httpGetAdvertShow() {
        // The same xlappad004 id is set as res_belong on the returned advert before it is stored.
        AbsGateway.getInstance().httpGetAdvertShow("xlappad004", advertResultCallback);
    }

    /**
     * Only onResponse is overridden, so request failures fall back to ResultCallback's own
     * handling and the listener is not called. A null result is also ignored.
     */
    ResultCallback<Result<Advert>> advertResultCallback = new ResultCallback<Result<Advert>>() {

        @Override
        public void onResponse(Result<Advert> response) {
            Advert advert = response.getResult();
            if (advert != null) {
                advert.setRes_belong("xlappad004");
                AdvertModel.getInstance().insertOrUpdate(advert);
                instance.httpAdvertSuccess(advert);
            }
        }
    };

}
