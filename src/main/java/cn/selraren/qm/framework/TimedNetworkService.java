/*
 * Runs as an unbound Android service that schedules two repeating jobs on one Timer: every 60
 * seconds it uploads locally stored behavior records of three action types, and every 10 seconds
 * it asks GetFlowCount to refresh the current user's flow data. It shows or hides a floating wave
 * ball according to a global Wi-Fi flag, checking again on Wi-Fi changes and on each onChanged
 * call from GetFlowCount. The ball's text, water level and colors come from the stored
 * IntegrationTemp. onDestroy cancels the timer, dismisses the window and unregisters both
 * listeners.
 */
package cn.selraren.qm.framework;

import android.app.Service;
import android.content.Intent;
import android.graphics.Color;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.selraren.qm.BaseApplication;
import cn.selraren.qm.R;
import cn.selraren.qm.broadcast.OnWifiStateChangeListener;
import cn.selraren.qm.broadcast.WifiStateChangeReceiver;
import cn.selraren.qm.db.Model.IntegrationTempModel;
import cn.selraren.qm.db.Model.RecordModel;
import cn.selraren.qm.db.Model.UserModel;
import cn.selraren.qm.framework.okHttp.Result;
import cn.selraren.qm.framework.okHttp.ResultCallback;
import cn.selraren.qm.framework.okHttp.gateway.AbsGateway;
import cn.selraren.qm.framework.utils.DensityUtil;
import cn.selraren.qm.framework.utils.ListUtils;
import cn.selraren.qm.framework.utils.LogUtils.LogInfo;
import cn.selraren.qm.framework.utils.SystemInfo;
import cn.selraren.qm.framework.utils.UIUtils;
import cn.selraren.qm.framework.utils.global.GlobalConstantVariables;
import cn.selraren.qm.view.activity.fragment.mine.GetFlowCount;
import cn.selraren.qm.view.widget.floatwindow.FloatWindow;
import cn.selraren.qm.view.widget.floatwindow.WaveHelper;
import cn.selraren.qm.view.widget.floatwindow.WaveView;

import database.entity.IntegrationTemp;
import database.entity.Record;
import database.entity.User;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class TimedNetworkService extends Service implements OnScoreAndFlowChangedListener{
    /**
     * Action type codes passed to RecordModel and used to pick the upload endpoint; the timer task
     * here uploads only types 5, 1 and 2.
     */
    private static final int VIEW_ACTION_TYPE = 1;
    private static final int CLICK_ACTION_TYPE = 2;
    private static final int ACTION_ACTION_TYPE = 3;
    private static final int ACTION_ADVERT_TYPE = 5;
    /**
     * Period of the record upload in milliseconds: 60 * 1000 = 60 000, one minute.
     */
    private static final int PERIODIC_EVENT_TIMEOUT = 60 * 1000;
    private Timer timer;
    private FloatWindow floatWindow = null;
    private WaveHelper mWaveHelper = null;
    private WaveView mWaveView;
    private TextView tvFlowCount;
    private TextView tvFlowPrompt;
    /**
     * The border is light grey and 1 dp wide, converted to pixels with the application context
     * when the service object is constructed.
     */
    private int mBorderColor = Color.parseColor("#dfdfdf");
    private int mBorderWidth = DensityUtil.dip2px(BaseApplication.getInstance().getApplicationContext(), 1);


    @Override
    public IBinder onBind(Intent intent) {
        // Binding throws, so the service can only be used by starting it.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    public TimedNetworkService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // One Timer serves both tasks, so they run one after another on the same background
        // thread, and a slow run delays the other.
        timer = new Timer();
        setFloatWindowState();

        // 定时上传本地行为记录
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                String name = Thread.currentThread().getName();
                LogInfo.e("---------------------------线程名称", name);
                // A null or empty user id is replaced by an empty string before the uploads.
                User user = UserModel.getInstance().getCurrentUser();
                String user_id = user.getUser_id();
                if (TextUtils.isEmpty(user_id)) {
                    user_id = "";
                }
                // Advert records are uploaded first, then view records, then click records; each
                // call reads and sends only its own type.
                uploadRecord(user_id, ACTION_ADVERT_TYPE);
                uploadRecord(user_id, VIEW_ACTION_TYPE);
                uploadRecord(user_id, CLICK_ACTION_TYPE);
            }
        };
        // A delay of 0 runs the first upload at once, then again every minute.
        timer.schedule(task, 0, PERIODIC_EVENT_TIMEOUT);

        // 定时刷新用户流量数据
        timer.schedule(new TimerTask() {
            @Override
            public void run() {

                User user = UserModel.getInstance().getCurrentUser();
                String user_id = user.getUser_id();
                String user_phone = user.getUser_phone();
                GetFlowCount.getInstance().getDataOnTimer(user_id, user_phone);
            }
        }, 0, 10000);

        // Listeners are registered last, after the first window check and both schedules.
        setListener();

    }

    private void setFloatWindowState() {
        String wifiName = SystemInfo.getWifiName(getApplicationContext());
        // The global flag is only ever set here, never cleared; the show-or-hide decision below
        // reads the flag, not the Wi-Fi name.
        if (!TextUtils.isEmpty(wifiName) && wifiName.contains(UIUtils.getStringResources(R.string.qm_wifi_name))) {
            GlobalConstantVariables.IS_WIFI_QM = GlobalConstantVariables.INTERNET_QM_WIFI;
        }
        if (GlobalConstantVariables.IS_WIFI_QM == GlobalConstantVariables.INTERNET_QM_WIFI) {
            LogInfo.d("!!!!!!!!  w开启悬浮球");
            // The window is built only once; further calls do nothing while it is shown.
            if (floatWindow == null) {
                initFloatWindow();
            }
        } else {
            LogInfo.d("!!!!!!!!  关闭悬浮球");

            // Hiding dismisses the window and sets it to null, so a later show rebuilds it through
            // initFloatWindow; the wave helper is cancelled but kept.
            if (floatWindow != null) {
                floatWindow.dismiss();
                floatWindow = null;
            }
            if (mWaveHelper != null) {
                mWaveHelper.cancel();
            }
        }
    }

    @Override
    public void onChanged(IntegrationTemp integrationTemp) {
        LogInfo.d("!!!!!!!　服务内收到通知");
        setFloatWindowState();

        // The display is refreshed from stored data only while the window exists.
        if (floatWindow != null) {
            setFloatWindowByLoad();
        }

        User user = UserModel.getInstance().getCurrentUser();
        String user_id = user.getUser_id();
        String user_phone = user.getUser_phone();

        // On login, fetches flow data for the user who is now current.
        if (integrationTemp.getLogin() == IntegrationTemp.LOG_IN) {
            LogInfo.d("!!!!!!!!!!! 服务接收到用户---登录---通知");
            GetFlowCount.getInstance().getDataOnChanged(user_id, user_phone);
        }

        // On logout, deletes all stored IntegrationTemp rows and passes a new, empty
        // IntegrationTemp to GetFlowCount's listeners.
        if (integrationTemp.getLogin() == IntegrationTemp.LOG_OUT) {
            IntegrationTempModel.getInstance().deleteAll();
            GetFlowCount.getInstance().notifyListen(new IntegrationTemp());
            LogInfo.d("!!!! 流量球接受到用户--退出---通知");
        }


    }

    private void setListener() {
        // Both registrations are undone in onDestroy; the Wi-Fi listener checks the window state
        // again on each change.
        GetFlowCount.getInstance().addListen(this);
        WifiStateChangeReceiver.setOnWifiStateChangeListener(new OnWifiStateChangeListener() {
            @Override
            public void OnChanged() {
                LogInfo.d("!!!!!!!!  wifi 监听");
                setFloatWindowState();
            }
        });
    }

    private void initFloatWindow() {
        // Inflates layout_float, wires the wave view and both text views, shows the window, starts
        // the wave and then fills it from stored data.
        View view = LayoutInflater.from(this).inflate(R.layout.layout_float, null, false);
        mWaveView = view.findViewById(R.id.wave);
        mWaveHelper = new WaveHelper(mWaveView);
        tvFlowCount = view.findViewById(R.id.tv_flow_count);
        tvFlowPrompt = view.findViewById(R.id.tv_flow_prompt);

        floatWindow = new FloatWindow(this);
        floatWindow.setFloatView(view);

        // The initial stop level of 0.1 becomes the start level of the first animation in
        // setFloatWindowByLoad.
        mWaveHelper.setWaterStopLevel((float) 0.1);

        mWaveView.setBorder(mBorderWidth, mBorderColor);
        // Posting defers the color change to the view's UI thread.
        mWaveView.post(new Runnable() {
            @Override
            public void run() {
                mWaveView.setWaveColor(
                        Color.parseColor("#28ff6b6b"),
                        Color.parseColor("#3cff6b6b"));
            }
        });

        floatWindow.show();
        mWaveHelper.start();

        setFloatWindowByLoad();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            // Cancelling the timer stops both periodic tasks, though a run already in progress
            // finishes.
            timer.cancel();
        }
        if (floatWindow != null) {
            floatWindow.dismiss();
        }
        if (mWaveHelper != null) {
            mWaveHelper.cancel();
        }
        GetFlowCount.getInstance().removeListen(this);
        // Clearing the static Wi-Fi listener stops callbacks into the destroyed service.
        WifiStateChangeReceiver.setOnWifiStateChangeListener(null);
    }

    private void setFloatWindowByLoad() {
        LogInfo.d("!!!!!!!    悬浮球得到通知");
        // Null sizes in the stored record count as 0.
        IntegrationTemp integrationTemp = IntegrationTempModel.getInstance().getCurrentIntegration();
        long flowSize = 0;
        long used_flow_size = 0;
        LogInfo.d(integrationTemp.toString());
        if (integrationTemp.getFlow_size() != null) {
            flowSize = integrationTemp.getFlow_size();
        }
        if (integrationTemp.getUsed_flow_size() != null) {
            used_flow_size = integrationTemp.getUsed_flow_size();
        }

        // Level is flow_size over flow_size plus used_flow_size, and 0 when both are 0, which
        // avoids a division by zero; e.g. 300 and 100 give 0.75.
        float flowProgress = flowSize + used_flow_size == 0 ? 0 : (float) flowSize / (flowSize + used_flow_size);
        tvFlowCount.setText(DensityUtil.getFormatSize(flowSize));

        // The last stop level becomes the new start, so the water animates from the level shown
        // before to the new one.
        mWaveHelper.setWaterStartLevel(mWaveHelper.getWaterStopLevel());
        // The stop level is 0.08 below the ratio, so 0.75 gives 0.67 and a ratio of 0 gives -0.08.
        mWaveHelper.setWaterStopLevel(flowProgress - 0.08F);

        tvFlowPrompt.setText("领流量");

        // Integer division truncates: 5 242 879 / 1024 / 1024 = 4 shows "<5M" and uses the colors
        // set at creation, while 5 242 880 gives 5 and switches to the other color pair.
        if ((flowSize / 1024 / 1024) < 5) {
            tvFlowCount.setText("<5M");
            mWaveView.post(new Runnable() {
                @Override
                public void run() {
                    mWaveView.setWaveColor(
                            Color.parseColor("#28ff6b6b"),
                            Color.parseColor("#3cff6b6b"));
                }
            });
            mWaveHelper.start();
        } else {
            mWaveView.post(new Runnable() {
                @Override
                public void run() {
                    mWaveView.setWaveColor(
                            Color.parseColor("#281d91ff"),
                            Color.parseColor("#3c1d91ff"));
                }
            });
            mWaveHelper.start();
        }
    }

    /**
     * Each uploadRecord call overwrites this field, but each request has already been given its
     * own callback instance.
     */
    ResultCallback<Result<String>> resultResultCallback;

    // 按行为类型上传本地记录，上传成功后删除该类型已上传的记录（上传期间新存的记录保留）
    public void uploadRecord(final String user_id, final int actionType) {
        // Read before the list, so the delete after a response is limited to rows whose id is at
        // most this value.
        final long maxRowId = RecordModel.getInstance().getMaxRowIdByActionType(actionType);
        List<Record> dataByActionType = RecordModel.getInstance().getDataByActionType(actionType);
        LogInfo.d("!@!@!@" + dataByActionType.size() + "   state   " + actionType);
        // An empty list sends nothing and leaves the stored rows as they are.
        if (!ListUtils.isEmpty(dataByActionType)) {
            String resActionRecord = BaseApplication.getInstance().getGson().toJson(dataByActionType);
            LogInfo.d(resActionRecord);
            resultResultCallback = new ResultCallback<Result<String>>() {
                @Override
                public void onResponse(Result<String> response) {
                    // Rows are deleted only when onResponse runs, so they stay stored until a
                    // response arrives.
                    RecordModel.getInstance().delectDataByActionType(actionType, maxRowId);
                    LogInfo.d("!@!@!!!!!    上传 行为操作记录  state  " + actionType);
                }
            };
            // Each type has its own gateway endpoint; only type 3 sends user_id, and an unlisted
            // type sends nothing.
            switch (actionType) {
                case ACTION_ADVERT_TYPE:
                    AbsGateway.getInstance().uploadADResActionRecord(resActionRecord, resultResultCallback);
                    break;
                case VIEW_ACTION_TYPE:
                    AbsGateway.getInstance().uploadResViewRecord(resActionRecord, resultResultCallback);
                    break;
                case CLICK_ACTION_TYPE:
                    AbsGateway.getInstance().uploadResClickRecord(resActionRecord, resultResultCallback);
                    break;
                case ACTION_ACTION_TYPE:
                    AbsGateway.getInstance().uploadResActionRecord(user_id, resActionRecord, resultResultCallback);
                    break;
            }
        }

    }
}
