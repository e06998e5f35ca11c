/*
 * Connects the main screen to the gateway, the local database models, shared preferences and a
 * socket client, and reports results through the MainListener given at construction. Advert and
 * resource requests go out through AbsGateway, and their callbacks store what arrives before they
 * notify the listener. The device lookup builds an ordered payload, runs a ClientSocket on the
 * ThreadPool and saves the returned id as the "device_id" preference. The profile check and the
 * nav-id array only read local data.
 */
package cn.selraren.qm.view.activity.main;

import android.net.wifi.WifiInfo;
import android.text.TextUtils;

import cn.selraren.qm.BaseApplication;
import cn.selraren.qm.agent.ClientSocket;
import cn.selraren.qm.agent.WifiEventListener;
import cn.selraren.qm.db.Model.AdvertModel;
import cn.selraren.qm.db.Model.ModelNavModel;
import cn.selraren.qm.db.Model.ResourceTempModel;
import cn.selraren.qm.framework.ThreadPool;
import cn.selraren.qm.framework.okHttp.Result;
import cn.selraren.qm.framework.okHttp.ResultCallback;
import cn.selraren.qm.framework.okHttp.gateway.AbsGateway;
import cn.selraren.qm.framework.utils.ListUtils;
import cn.selraren.qm.framework.utils.SharePreferenceUtils.SharedPrefUtil;
import cn.selraren.qm.framework.utils.SystemInfo;

import database.entity.Advert;
import database.entity.ModelNav;
import database.entity.ResourceTemp;
import database.entity.User;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class MainPresenter {
    MainListener instance;

    public MainPresenter(MainListener main) {
        this.instance = main;
    }

    /**
     * True when any of the seven profile fields is null or empty; a user with every field filled
     * except job_name yields true.
     */
    public boolean isShowIntegration(User mUser) {
        return  (TextUtils.isEmpty(mUser.getId_card()) || TextUtils.isEmpty(mUser.getNick_name())
                || TextUtils.isEmpty(mUser.getJob_name()) || TextUtils.isEmpty(mUser.getSc_address())
                || TextUtils.isEmpty(mUser.getSc_name()) || TextUtils.isEmpty(mUser.getHome_city_id())
                || TextUtils.isEmpty(mUser.getLocation_city_id()));
    }

    public String[] getArrayId() {
        // Each nav's order_num is used directly as the index, so values must fall in 0 to 4. A nav
        // with order_num 2 and nav_id "a" lands in array[2], a repeated order_num overwrites the
        // earlier entry, and slots without a nav stay null.
        List<ModelNav> modelNavs = ModelNavModel.getInstance().query();
        String[] array=new String[5];
        for (ModelNav modelNav : modelNavs) {
            array[modelNav.getOrder_num()]=modelNav.getNav_id();
        }
        return array;
    }

    /**
     * One instance serves every advert request; a null result is ignored and the listener is not
     * called.
     */
    ResultCallback<Result<Advert>> advertResultCallback = new ResultCallback<Result<Advert>>() {
        @Override
        public void onResponse(Result<Advert> response) {
            Advert advert = response.getResult();
            if (advert != null) {
                // The advert is tagged before it is stored, so the saved row and the object handed
                // to the listener carry the same tag.
                advert.setRes_belong("xlappad001");
                AdvertModel.getInstance().insertOrUpdate(advert);
                instance.httpAdvertSuccess(advert);
            }
        }
    };

    public void httpGetAdvertShow(String belong_id) {
        AbsGateway.getInstance().httpGetAdvertShow(belong_id, advertResultCallback);
    }


    public void getQueryResource(String user_id, String device_id, String model_id) {
        AbsGateway.getInstance().httpGetIntegrationResource(user_id, device_id, model_id, new ResourceResultCallback(model_id));
    }

    /**
     * Holds its request's model_id so the returned ids are saved under that model's own preference
     * key.
     */
    class ResourceResultCallback extends ResultCallback<Result<List<ResourceTemp>>> {
        String model_id;

        public ResourceResultCallback(String model_id) {
            this.model_id = model_id;
        }

        @Override
        public void onResponse(Result<List<ResourceTemp>> response) {
            SharedPrefUtil util = SharedPrefUtil.getInstance(BaseApplication.getInstance());
            List<ResourceTemp> temps = response.getResult();
            if (!ListUtils.isEmpty(temps)) {
                // Null entries are left out of the database update and the id list, but the
                // listener receives the full response list, nulls included.
                List<String> resId = new ArrayList<>();
                for (ResourceTemp temp : temps) {
                    if (temp != null) {
                        ResourceTempModel.getInstance().update(temp);
                        resId.add(temp.getRes_id());
                    }
                }
                // The ids are committed before the listener is told, so code reacting to
                // httpResourceSuccess already sees them; an empty or null result writes nothing
                // and skips the listener.
                util.putList(model_id, resId);
                util.commit();
                instance.httpResourceSuccess(temps);
            }
        }

        @Override
        public void onFinish() {
            instance.httpResourceFinish();
        }

    }


    public void socketGetDevice(String cid) {
        if (!TextUtils.isEmpty(cid)) {
            LinkedList<Object> mData = new LinkedList<>();
            // The payload order is fixed: a byte, an int, the cid, the Wi-Fi MAC address, then the
            // IP as converted by SystemInfo.intToIp. ClientSocket receives them in this list
            // order.
            mData.add((byte) 0);
            mData.add(65584);
            mData.add(cid);
            WifiInfo info = SystemInfo.getLocalFromWifiInfo(BaseApplication.getInstance());
            mData.add(info.getMacAddress());
            mData.add(SystemInfo.intToIp(info.getIpAddress()));
            ThreadPool.execute(new ClientSocket(mData, new WifiEventListener() {
                @Override
                public void wifiSuccess(DataInputStream in_data) {
                    try {
                        // The reply is read as one UTF string; an empty id leaves the stored
                        // device_id unchanged, and a read failure is only printed.
                        String device_id = in_data.readUTF();
                        if (!TextUtils.isEmpty(device_id)) {
                            SharedPrefUtil.getInstance().putString("device_id", device_id).commit();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void wifiFailure() {

                }

                @Override
                public void wifiError() {

                }
            }));

        }
    }


    /**
     * Sends the session's duration, coordinates and connection name to the gateway; the response
     * goes only to the base callback.
     */
    public void  httpUserLeaveApp(String user_id, String device_id, long use_length, String longitude, String latitude, String connect_name) {
        AbsGateway.getInstance().userLeaveApp(user_id,device_id,use_length,longitude,latitude, connect_name,new ResultCallback<Result<String>>(){
            @Override
            public void onResponse(Result<String> response) {
                super.onResponse(response);
            }
        });
    }
}
