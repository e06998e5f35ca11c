/*
 * Fetches the current user's score and flow record and pushes it to registered listeners, either
 * by a socket request queued on ThreadPool (when the Wi-Fi mode flag matches) or directly from the
 * cloud gateway. The three public entry points check both ids and pick the path. On the socket
 * path the reply gives a flow size, the gateway is then asked for the rest, and the device value
 * overwrites flow_size. Every result is saved through IntegrationTempModel before notifyListen
 * runs. All of this happens in callbacks, so listeners hear about results later, through the one
 * shared listener list of the single instance.
 */
package cn.selraren.qm.view.activity.fragment.mine;

import android.net.wifi.WifiInfo;
import android.text.TextUtils;

import cn.selraren.qm.BaseApplication;
import cn.selraren.qm.agent.ClientSocket;
import cn.selraren.qm.agent.WifiEventListener;
import cn.selraren.qm.db.Model.IntegrationTempModel;
import cn.selraren.qm.db.Model.UserModel;
import cn.selraren.qm.framework.OnScoreAndFlowChangedListener;
import cn.selraren.qm.framework.ThreadPool;
import cn.selraren.qm.framework.okHttp.Result;
import cn.selraren.qm.framework.okHttp.ResultCallback;
import cn.selraren.qm.framework.okHttp.gateway.AbsGateway;
import cn.selraren.qm.framework.utils.LogUtils.LogInfo;
import cn.selraren.qm.framework.utils.SharePreferenceUtils.SharedPrefUtil;
import cn.selraren.qm.framework.utils.SystemInfo;
import cn.selraren.qm.framework.utils.global.GlobalConstantVariables;

import database.entity.IntegrationTemp;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * @Description 主要用于 获取流量数据以及积分数据的接口
 * @fileName GetFlowCount
 * @usefulness 当在计算流量界面的 时候，有购买流量或者兑换的时候，可以获取最新的数据。
 */
public class GetFlowCount {

    /**
     * Shared by all callers through the single instance; notifyListen walks it in insertion order.
     */
    private List<OnScoreAndFlowChangedListener> listenList = new ArrayList<>();

    private GetFlowCount() {

    }

    /**
     * Lazy holder: INSTANCE is built when SingletonInstance is first loaded, on the first
     * getInstance call, and class initialisation creates it once.
     */
    public static GetFlowCount getInstance() {
        return SingletonInstance.INSTANCE;
    }

    private static class SingletonInstance {
        private static final GetFlowCount INSTANCE = new GetFlowCount();
    }

    /**
     * @param user_id  用户id
     * @param user_phone 这里一定要是user_phone
     *            在有数据更新的时候执行该方法
     */
    public void getDataOnChanged(String user_id, String user_phone) {
        // Both ids are required even though the network path only uses user_id; a null or empty id
        // returns with no request and no notification.
        if (TextUtils.isEmpty(user_id) || TextUtils.isEmpty(user_phone)) {
            return;
        }

        // Only an exact match with INTERNET_QM_WIFI takes the socket path; any other mode value
        // goes to the cloud.
        if (GlobalConstantVariables.IS_WIFI_QM == GlobalConstantVariables.INTERNET_QM_WIFI) {
            LogInfo.d("!!!!!!!!!!!!!  getDataOnChanged findScoreAndFlowBySocket");
            findScoreAndFlowBySocket(user_id, user_phone);
        } else {
            LogInfo.d("!!!!!!!!!!!!! getDataOnChanged findScoreAndFlowByNetWork");
            findScoreAndFlowByNetWork(user_id);
        }
    }

    /**
     * @param user_id 用户id
     *                在购买流量和兑换之后 更新数据
     */
    public void getDataOnBuyedOrExchanged(String user_id, String user_phone) {
        if (TextUtils.isEmpty(user_id) || TextUtils.isEmpty(user_phone)) {
            return;
        }
        LogInfo.d("!!!!!!!!!!!!! 在购买或者兑换之后更新数据");

        // On the socket path buyFlowBySocket reads the device MAC and account id from preferences
        // and refreshes only device_id; score and flow are then fetched as on a change.
        if (GlobalConstantVariables.IS_WIFI_QM == GlobalConstantVariables.INTERNET_QM_WIFI) {
            LogInfo.d("!!!!!!!!!!!!! buyFlowBySocket");
            // Both tasks are handed to ThreadPool separately, and this method does not wait for
            // the first before queuing the second.
            buyFlowBySocket();
            findScoreAndFlowBySocket(user_id, user_phone);
        } else {
            LogInfo.d("!!!!!!!!!!!!! findScoreAndFlowByNetWork");
            // The network path has no buy step and only refetches the record.
            findScoreAndFlowByNetWork(user_id);
        }

    }


    /**
     * Timer refreshes only use the socket path; outside that mode nothing happens, and cloud data
     * is refreshed only by the other two entry points.
     */
    public void getDataOnTimer(String user_id, String user_phone) {
        if (TextUtils.isEmpty(user_id) || TextUtils.isEmpty(user_phone)) {
            return;
        }

        //这里是定时请求当前积分和流量
        if (GlobalConstantVariables.IS_WIFI_QM == GlobalConstantVariables.INTERNET_QM_WIFI) {
            findScoreAndFlowBySocket(user_id, user_phone);
        }

    }


    /**
     * @param integrationTemp 当去设备或者云端获取数据之后，立即通知。
     */
    public void notifyListen(IntegrationTemp integrationTemp) {
        // Every registered listener receives the same IntegrationTemp instance.
        for (OnScoreAndFlowChangedListener dataListen : listenList) {
            dataListen.onChanged(integrationTemp);
        }
    }

    public void addListen(OnScoreAndFlowChangedListener listen) {
        // Duplicates are judged by equals, so one listener is called once per result.
        if (!listenList.contains(listen)) {
            listenList.add(listen);
        }
    }

    public void removeListen(OnScoreAndFlowChangedListener listen) {
        // The contains check makes removing an unregistered listener a no-op.
        if (listenList.contains(listen)) {
            listenList.remove(listen);
        }
    }

    private void buyFlowBySocket() {
        // Without a stored device MAC nothing is sent and device_id is left as it was.
        final String macAddress = SharedPrefUtil.getInstance().getString("device_mac", "");
        if (TextUtils.isEmpty(macAddress)) {
            return;
        }
        // Request fields in order: a zero byte, the integer 65584, the stored account id, the
        // stored device MAC, and this phone's Wi-Fi IP as a dotted string.
        LinkedList<Object> mData = new LinkedList<>();
        mData.add((byte) 0);
        mData.add(65584);

        final String cid = SharedPrefUtil.getInstance().getString("key_auto_cid", "");
        mData.add(cid);
        WifiInfo info = SystemInfo.getLocalFromWifiInfo(BaseApplication.getInstance());
        mData.add(macAddress);
        mData.add(SystemInfo.intToIp(info.getIpAddress()));
        ClientSocket clientSocket = new ClientSocket(mData, new WifiEventListener() {
            @Override
            public void wifiSuccess(DataInputStream in_data) {   //成功获取到设备返回的数据

                try {
                    // The reply is read as one modified-UTF-8 string and committed as device_id;
                    // on IOException it is only printed and the old device_id stays.
                    final String deviceId = in_data.readUTF();
                    SharedPrefUtil.getInstance().putString("device_id", deviceId).commit();
                    LogInfo.d("@@@@  buyFlowBySocket 30 协议成功");

                } catch (IOException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void wifiFailure() {
                // Failure and error only log the stored account id, with no retry.
                String s = SharedPrefUtil.getInstance().getString("key_auto_cid", "");
                LogInfo.d("@@@@  buyFlowBySocket 30   wifiFailure " + s);

            }

            @Override
            public void wifiError() {
                String s = SharedPrefUtil.getInstance().getString("key_auto_cid", "");
                LogInfo.d("@@@@  buyFlowBySocket 30   wifiError " + s);

            }

        });
        ThreadPool.execute(clientSocket);

    }

    /**
     * @description 获取当前积分和已经消耗和剩余的流量
     */
    private void findScoreAndFlowBySocket(final String user_id, final String user_phone) {
        // Unlike the buy request, this one sends the user phone with the integer 65558, and the
        // phone's own Wi-Fi MAC instead of the stored device MAC.
        LinkedList<Object> mData = new LinkedList<>();
        mData.add((byte) 0);
        mData.add(65558);
        mData.add(user_phone);
        WifiInfo info = SystemInfo.getLocalFromWifiInfo(BaseApplication.getInstance());
        mData.add(info.getMacAddress());
        mData.add(SystemInfo.intToIp(info.getIpAddress()));
        ClientSocket clientSocket = new ClientSocket(mData, new WifiEventListener() {

            @Override
            public void wifiSuccess(DataInputStream in_data) {   //成功获取到设备返回的数据
                try {
                    // The reply is a single long taken as the flow size; the gateway is then
                    // queried with the current user's device_id for the other fields.
                    final long flowSize = in_data.readLong();
                    LogInfo.d("!!!!!!!   只从设备获取流量数据 flowSize  " + flowSize);
                    AbsGateway.getInstance().findScoreAndFlow(user_id, UserModel.getInstance().getCurrentUser().getDevice_id(), new ResultCallback<Result<IntegrationTemp>>() {
                        @Override
                        public void onResponse(Result<IntegrationTemp> response) {
                            super.onResponse(response);
                            IntegrationTemp result = response.getResult();
                            // The device value wins: if the device replied 2048 and the gateway
                            // said 1000, both the saved row and the listeners get 2048.
                            result.setFlow_size(flowSize);
                            IntegrationTempModel.getInstance().insertOrUpdate(result);
                            LogInfo.d("!!!!!!!!!!!!! 开始通知");
                            notifyListen(result);
                        }
                    });

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // Socket failures are silent here: nothing is stored and no listener is told.
            @Override
            public void wifiFailure() {

            }

            @Override
            public void wifiError() {
            }

        });
        ThreadPool.execute(clientSocket);
    }

    /**
     * 通过网络进行获取
     */
    private void findScoreAndFlowByNetWork(String user_id) {
        LogInfo.d("!!!!从网络获取数据");
        AbsGateway.getInstance().findScoreAndFlow(user_id, UserModel.getInstance().getCurrentUser().getDevice_id(), new ResultCallback<Result<IntegrationTemp>>() {
            @Override
            public void onResponse(Result<IntegrationTemp> response) {
                super.onResponse(response);
                // The gateway result is saved and forwarded as is, with no device flow value
                // merged in.
                IntegrationTemp integrationTemp = response.getResult();
                IntegrationTempModel.getInstance().insertOrUpdate(integrationTemp);
                LogInfo.d("!!!!!!!!!!!!! 云端 --- 开始通知");
                notifyListen(integrationTemp);
            }

            @Override
            public void onFailure(Exception e) {

            }

            @Override
            public void onError(int code, String message) {
                LogInfo.d("!!!!!!!!!!!!! 云端 code:  -->  " + code + "\n message: ==>    " + message);
            }
        });


    }

}
