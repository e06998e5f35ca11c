/*
 * Plays one video resource, named by a resource id passed in the launching intent, and shows its
 * title, description, collect count and share count under the player. Resource data comes first
 * from the local ResourceTempModel cache and then from AbsGateway. Both go through setVideoData,
 * which fills the views, the static url and title, and the mDownloadInfo event payload. A tap on
 * the cover overlay starts playback, vertical drags on the media controller change the music
 * stream volume, and UniversalVideoView callbacks switch between a 720:405 box and full screen.
 * Collecting and sharing need a non-empty user id; each reported share success is sent to the
 * server by sharedNotify.
 */
package cn.selraren.qm.view.activity.please;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.selraren.qm.R;
import cn.selraren.qm.databinding.ActivityVideoBinding;
import cn.selraren.qm.db.Model.ResourceTempModel;
import cn.selraren.qm.db.Model.UserModel;
import cn.selraren.qm.framework.okHttp.Result;
import cn.selraren.qm.framework.okHttp.ResultCallback;
import cn.selraren.qm.framework.okHttp.gateway.AbsGateway;
import cn.selraren.qm.framework.shared.Constants;
import cn.selraren.qm.framework.shared.CustomShareDialog;
import cn.selraren.qm.framework.shared.PopupClickListener;
import cn.selraren.qm.framework.shared.QQSharedManager;
import cn.selraren.qm.framework.shared.WXSharedManager;
import cn.selraren.qm.framework.utils.ListUtils;
import cn.selraren.qm.framework.utils.LogUtils.LogInfo;
import cn.selraren.qm.framework.utils.SharePreferenceUtils.SharedPrefUtil;
import cn.selraren.qm.framework.utils.StringUtils;
import cn.selraren.qm.framework.utils.ToastUtils;
import cn.selraren.qm.framework.utils.global.GlobalConstantVariables;
import cn.selraren.qm.view.EventOperatorListener;
import cn.selraren.qm.view.activity.BasicActivity;
import cn.selraren.qm.view.activity.fragment.pleasure.video.UniversalMediaController;
import cn.selraren.qm.view.activity.fragment.pleasure.video.UniversalVideoView;
import cn.selraren.qm.view.activity.login.LoginActivity;
import cn.selraren.qm.wxapi.WXEntryActivity;

import com.facebook.drawee.view.SimpleDraweeView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import database.entity.ResourceTemp;
import database.entity.User;

import java.util.List;

/**
 * 视频播放
 */
public class VideoActivity extends BasicActivity implements UniversalVideoView.VideoViewCallback,
        UniversalMediaController.GestureDetectorListener, View.OnClickListener,IUiListener
        ,PopupClickListener,WXEntryActivity.OnWXSharedListener{

    private static final String TAG = "VideoActivity";
    /**
     * Collect count shown on tvCollect. It is set from the server value in setVideoData and moved
     * by one after each successful collect or uncollect. It is static, so every instance of this
     * activity shares it.
     */
    private static int mCollectNum;
    /**
     * Absolute video url. It is static, is read by the runnable posted in setVideoAreaSize, and is
     * returned by getmVideoUrl.
     */
    private static String mVideoUrl = null;//视频资源url
    private static String mTitle = null;//视频名称
    /**
     * Device id taken from the current user in setVideoData and sent with the collect request.
     */
    private static String mDeviceId;


    /**
     * Milliseconds the volume overlay stays visible after the last volume change before
     * SHOW_CENTER_CONTROL hides it.
     */
    public static final int SHOW_CONTROL_TIME = 1000;

    /**
     * Delay in milliseconds between two UPDATE_PALY_TIME progress refreshes.
     */
    public static final int UPDATE_TIME = 800;
    /**
     * 这里我们使用if来更新进度条中的播放时间
     */
    public static final int UPDATE_PALY_TIME = 0x01;
    /**
     * Bundle key under which mSeekPosition is saved and restored across activity recreation.
     */
    private static final String SEEK_POSITION_KEY = "SEEK_POSITION_KEY";
    /**
     * 显示或隐藏控制面板控件
     */
    public static final int SHOW_CENTER_CONTROL = 0x03;
    /**
     * Resource id read from the launching intent; used for the cache query, the server fetch and
     * both collect requests.
     */
    private String mResid;

    /**
     * audioManager对象，用于控制系统音量的管理类
     */
    private AudioManager mAudioManager;

    private SeekBar mSeekBar;
    /**
     * 显示隐藏控制界面  布局中的imageview
     */
    private ImageView mIvControl;
    /**
     * 显示隐藏控制界面  布局中的TextView
     */
    private TextView mTvControl;
    /**
     * 全局控制单击事件响应的控件
     */
    private LinearLayout mControlCenter;
    /**
     * 播放时间，播放总时间
     */
    private TextView mTvTime;
    /**
     * 视屏快升快降接口
     */
    private TextView mTvFast;
    /**
     * 系统最大音量值
     */
    private int mMaxVolume;
    /**
     * 需要显示的音量值
     */
    private int mShowVolume;
    /**
     * 视屏开发控制音量的标识值
     */
    public static final int ADD_FLAG = 0x04;
    /**
     * 视屏开发控制音量的标识值
     */
    public static final int SUB_FLAG = -0x04;
    View mVideoLayout;
    View mBottomLayout;

    /**
     * Height of the video box, computed in setVideoAreaSize and reused by onScaleChange to restore
     * the box when full screen ends.
     */
    private int cachedHeight;
    private boolean isFullscreen;
    /**
     * Playback position captured in onPause and carried through onSaveInstanceState and
     * onRestoreInstanceState.
     */
    private int mSeekPosition;
    /**
     * Built at field initialisation on the main thread, so its messages run on the UI thread and
     * may touch views.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Re-queues itself every UPDATE_TIME milliseconds only while the current position
                // is not past totalTime; once that check fails, no further update is queued.
                case UPDATE_PALY_TIME:
                    long currentTime = mVideoView.getCurrentPosition();
                    long totalTime = 0;
                    if (currentTime <= totalTime) {
                        mTvTime.setText(sec2time(currentTime) + "/" + sec2time(totalTime));
                        int progress = (int) (currentTime * 1.0 / totalTime * 100);
                        mSeekBar.setProgress(progress);
                        mHandler.sendEmptyMessageDelayed(UPDATE_PALY_TIME, UPDATE_TIME);
                    }
                    break;
                // changeVolume removes any pending copy of this message before sending a new one,
                // so the overlay hides SHOW_CONTROL_TIME after the last change, not the first.
                case SHOW_CENTER_CONTROL:
                    mControlCenter.setVisibility(View.GONE);
                    break;
            }
        }
    };

    UniversalVideoView mVideoView;
    UniversalMediaController mMediaController;
    private TextView mTvSummary;
    /**
     * Event payload passed to recordOperatorEvent in onStop. setVideoData fills only its type and
     * id, and the player click fills its start time.
     */
    private ResourceTemp mDownloadInfo;
    /**
     * Latest resource that reached setVideoData. It is null until data arrives, and until then
     * every share callback does nothing.
     */
    ResourceTemp resourceTempShared;
    private ActivityVideoBinding mRootViewBinding;
    private SimpleDraweeView simpleDraweeView;

    /***
     * 传入参数 res_id
     * @param context
     *
     */


    public static void launchtVideoActivity(Context context, String res_id) {
        // Stores the id under "mResid", the same key initViewDataBinding reads back.
        Intent intent = new Intent();
        intent.putExtra("mResid", res_id);
        intent.setClass(context, VideoActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initViewDataBinding(Bundle bundle) {
        // Created before initView, so the player click listener always has an object to stamp the
        // start time on.
        mDownloadInfo = new ResourceTemp();
        mResid = bundle.getString("mResid");
        mRootViewBinding = (ActivityVideoBinding) getViewDataBinding(R.layout.activity_video);
        // initView runs right after binding, so every view field is assigned before initViewData
        // or any setVideoData call uses it.
        initView();
    }

    @Override
    public void initViewData() {
        // Cached rows for this id give the page content at once, before the network reply.
        List<ResourceTemp> resourceTemps = ResourceTempModel.getInstance().queryByResId(mResid);
        if (!ListUtils.isEmpty(resourceTemps)) {
            setVideoData(resourceTemps.get(0));
        }

        final User user = UserModel.getInstance().getCurrentUser();
        String user_id = user.getUser_id();
        final String device_id = user.getDevice_id();

        /***上传显示埋点*/
        if (!ListUtils.isEmpty(resourceTemps)) {
            EventOperatorListener.recordShowEvent(2, device_id, resourceTemps.get(0).getRes_id(), resourceTemps.get(0).getRes_type());
        }

        // The server reply goes through setVideoData again and overwrites the cached values. A
        // null result is ignored there, so the cached content stays.
        AbsGateway.getInstance().httpGetResourceById(user_id, mResid, new ResultCallback<Result<ResourceTemp>>() {
            @Override
            public void onResponse(Result<ResourceTemp> response) {
                LogInfo.d("视频开始加载数据");
                ResourceTemp resourceTemp = response.getResult();
                setVideoData(resourceTemp);
                /***上传显示埋点*/
                if (resourceTemp != null) {
                    EventOperatorListener.recordShowEvent(1, device_id, resourceTemp.getRes_id(), resourceTemp.getRes_type());
                }

            }

            @Override
            public void onResponse(int code, String msg) {
                super.onResponse(code, msg);
                LogInfo.d("-----111code :   " + code + "     msg    " + msg);
            }

            @Override
            public void onFailure(Exception e) {
                LogInfo.d("失败了");
            }

            @Override
            public void onError(int code, String message) {
                super.onError(code, message);
                LogInfo.d("-----code :   " + code + "     msg    " + message);
            }

        });

    }

    /**
     * 设置一些UI的table_catagory
     *
     * @param resourceTemp
     */
    private void setVideoData(ResourceTemp resourceTemp) {
        // Writes the fetched resource to the local model, which lets the next open of the same id
        // show it from cache.
        if (resourceTemp==null) return;
        ResourceTempModel.getInstance().update(resourceTemp);
        resourceTempShared=resourceTemp;
        // The url and title are set even when collect_num is null. The view updates below run only
        // when it is not.
        mVideoUrl = GlobalConstantVariables.getUrlAbsolute(resourceTemp.getRes_url());

        mTitle = resourceTemp.getRes_name();
        if (resourceTemp.getCollect_num()!=null){
            mDownloadInfo.setRes_type(resourceTemp.getRes_type());
            mDownloadInfo.setRes_id(resourceTemp.getRes_id());
            mCollectNum = resourceTemp.getCollect_num();
            String mSummary=resourceTemp.getCatagory_name() + " • " + resourceTemp.getVideo_duration() + "'";
            // Read again on every call, so mDeviceId follows the user current at the last data
            // update.
            mDeviceId = UserModel.getInstance().getCurrentUser().getDevice_id();

            simpleDraweeView.setImageURI(GlobalConstantVariables.getUrlAbsolute(resourceTemp.getList_img()));
            tvShare.setText(resourceTemp.getShare_num() + "");
            tvCollect.setText(mCollectNum + "");
            mMediaController.setTitle(mTitle);

            mRootViewBinding.tvVideoName.setText(mTitle);
            mTvSummary.setText(mSummary);
            LogInfo.d(resourceTemp.toString());
            mRootViewBinding.tvVideoDetail.setText(Html.fromHtml(resourceTemp.getRes_desc()));

            // A missing is_collect counts as 2. Example: null → 2 → blue 2194ff background and
            // isCollected false; 1 → grey d9e1e8 and true; any other value leaves both unchanged.
            Integer is_collect = 2;
            if (resourceTemp.getIs_collect() != null) {
                is_collect = resourceTemp.getIs_collect();
            }
            if (is_collect == 1) {//切换图标
                tvCollect.setBackgroundResource(R.drawable.bg_circle_d9e1e8_30dp);

                isCollected = true;
            } else if (is_collect == 2) {
                tvCollect.setBackgroundResource(R.drawable.bg_circle_2194ff_30dp);
                isCollected = false;
            }
        }




    }

    private TextView tvCollect, tvShare;//分享 收藏

    /**
     * 初始化布局控件
     */
    protected void initView() {
        LogInfo.d("----视 -----频  initView");
        View llMask = mRootViewBinding.llMask;
        simpleDraweeView = llMask.findViewById(R.id.sdv_mask);
        final ImageView ivPalyer = llMask.findViewById(R.id.iv_player);
        final ImageView ivBack = llMask.findViewById(R.id.iv_back_btn);
        // Stamps the start time used by the onStop event, then hides the cover, play and back
        // icons and starts playback.
        ivPalyer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogInfo.d("-----------------点击了");
                mDownloadInfo.setTime(System.currentTimeMillis());
                // Posted to the video view, so the start runs on the UI thread after work already
                // queued on that view.
                mVideoView.post(new Runnable() {
                    @Override
                    public void run() {
                        simpleDraweeView.setVisibility(View.GONE);
                        ivPalyer.setVisibility(View.GONE);
                        ivBack.setVisibility(View.GONE);
                        mVideoView.start();
                    }
                });

            }
        });
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tvCollect = mRootViewBinding.tvCollect;
        tvShare = mRootViewBinding.tvShare;

        tvShare.setOnClickListener(this);
        tvCollect.setOnClickListener(this);

        mIvControl = findViewById(R.id.iv_control_img);
        mTvControl = findViewById(R.id.tv_control);
        mControlCenter = findViewById(R.id.control_center);
        mVideoLayout = findViewById(R.id.video_layout);
        mBottomLayout = findViewById(R.id.bottom_layout);
        mVideoView = findViewById(R.id.videoView);
        mMediaController = findViewById(R.id.media_controller);
        // The controller must be attached before the callbacks and gesture listener below rely on
        // it.
        mVideoView.setMediaController(mMediaController);

        mTvSummary = findViewById(R.id.tv_summary);

        mVideoView.setVideoViewCallback(this);
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                Log.d(TAG, "onCompletion ");

            }
        });
        mMediaController.setGestureDetectorListener(this);
        // Needs mVideoLayout and mVideoView, which are assigned just above.
        setVideoAreaSize();
        initVolumeWithLight();
    }


    @Override
    protected void onPause() {
        Log.d(TAG, "onPause ");
        // The position is read before pause(), so it records where playback stood when the
        // activity left the foreground.
        if (mVideoView != null) {
            mSeekPosition = mVideoView.getCurrentPosition();
            Log.d(TAG, "onPause mSeekPosition=" + mSeekPosition);
            mVideoView.pause();
        }
        super.onPause();
    }


    /**
     * Posting waits until the layout has a measured width; before layout getWidth() would give 0
     * and the box would get height 0.
     */
    private void setVideoAreaSize() {
        mVideoLayout.post(new Runnable() {
            @Override
            public void run() {
                int width = mVideoLayout.getWidth();
                // Height keeps a 720:405 ratio to the width. Example: width 1080 → 1080 × 405 /
                // 720 = 607.5, cast to 607.
                cachedHeight = (int) (width * 405f / 720f);
                ViewGroup.LayoutParams videoLayoutParams = mVideoLayout.getLayoutParams();
                videoLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                videoLayoutParams.height = cachedHeight;
                mVideoLayout.setLayoutParams(videoLayoutParams);
                // The path is read when the runnable runs, so it uses whatever mVideoUrl holds at
                // that moment.
                mVideoView.setVideoPath(mVideoUrl);
                mVideoView.requestFocus();

            }
        });
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.d(TAG, "onSaveInstanceState Position=" + mVideoView.getCurrentPosition());
        outState.putInt(SEEK_POSITION_KEY, mSeekPosition);
    }

    @Override
    protected void onRestoreInstanceState(Bundle outState) {
        super.onRestoreInstanceState(outState);
        mSeekPosition = outState.getInt(SEEK_POSITION_KEY);
        Log.d(TAG, "onRestoreInstanceState Position=" + mSeekPosition);
    }

    @Override
    public void onScaleChange(boolean isFullscreen) {
        // The flag is kept so onBackPressed can leave full screen instead of closing the activity.
        this.isFullscreen = isFullscreen;
        if (isFullscreen) {
            ViewGroup.LayoutParams layoutParams = mVideoLayout.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            mVideoLayout.setLayoutParams(layoutParams);
            mBottomLayout.setVisibility(View.GONE);
        } else {
            ViewGroup.LayoutParams layoutParams = mVideoLayout.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            // Restores the height computed in setVideoAreaSize and shows the bottom details again.
            layoutParams.height = cachedHeight;
            mVideoLayout.setLayoutParams(layoutParams);
            mBottomLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void addGestureDetector(float downY, MotionEvent e) {
        // downY is where the drag began. A positive change means the finger moved up. Example:
        // downY 300, current y 270 → change 30 > 20 → volume up; y 290 → change 10, ignored.
        float moveY = e.getY();
        float change = downY - moveY;
        /**
         * 降低精度，使滑动的时候不那么频繁
         */
        if (Math.abs(change) > 20) {
            Log.d("change", "-----change:   " + change);
            if (change > 0) {
                /**
                 * 增加音量
                 */
                changeVolume(ADD_FLAG);
            } else {
                /**
                 * 降低音量
                 */
                changeVolume(SUB_FLAG);
            }
        }
    }

    /**
     * 初始化音量和亮度百分比
     */
    private void initVolumeWithLight() {
        mAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        // mShowVolume is kept as a percentage of this maximum, not in stream steps.
        mMaxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        /**
         * 初始计算最大值
         */
        mShowVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC) * 100 / mMaxVolume;
    }

    /**
     * 改变音量
     *
     * @param flag 代表增加音量或者降低音量
     */
    private void changeVolume(int flag) {
        // Steps by 4 percent and clamps to 0..100. Example with max 15: 46 + 4 = 50 → tagVolume 50
        // × 15 / 100 = 7. Flags 0 means the system volume UI is not shown.
        mShowVolume += flag;
        if (mShowVolume > 100) {
            mShowVolume = 100;
        } else if (mShowVolume < 0) {
            mShowVolume = 0;
        }
        mIvControl.setImageResource(R.drawable.volume_icon);
        mTvControl.setText(mShowVolume + "%");
        int tagVolume = mShowVolume * mMaxVolume / 100;
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, tagVolume, 0);
        mHandler.removeMessages(SHOW_CENTER_CONTROL);
        mControlCenter.setVisibility(View.VISIBLE);
        mHandler.sendEmptyMessageDelayed(SHOW_CENTER_CONTROL, SHOW_CONTROL_TIME);
    }

    /**
     * 将毫秒转换成00:00格式
     *
     * @param time
     * @return
     */
    private String sec2time(long time) {
        // Formatting is done by StringUtils.generateTime; the value is in milliseconds, as
        // getCurrentPosition returns.
        return StringUtils.generateTime(time);
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStart(MediaPlayer mediaPlayer) {
        Log.d(TAG, "onStart UniversalVideoView callback");
    }

    @Override
    public void onBufferingStart(MediaPlayer mediaPlayer) {
        Log.d(TAG, "onBufferingStart UniversalVideoView callback");
    }

    @Override
    public void onBufferingEnd(MediaPlayer mediaPlayer) {
        Log.d(TAG, "onBufferingEnd UniversalVideoView callback");
    }

    @Override
    public void changeVideoViewBackground() {

        // The background turns transparent 150 ms after the callback, not at once.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mVideoView.setBackgroundColor(Color.TRANSPARENT);
            }
        }, 150);

    }

    @Override
    public void onBackPressed() {
        // In full screen, Back only leaves full screen; a second press closes the activity.
        if (isFullscreen) {
            mVideoView.setFullscreen(false);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public Activity getThisActivity() {
        return VideoActivity.this;
    }

    @Override
    public String getmVideoUrl() {
        return mVideoUrl;
    }


    @Override
    public void onPause(MediaPlayer mediaPlayer) {
        Log.d(TAG, "onPause UniversalVideoView callback");
    }

    @Override
    public void onStop() {
        // Sends operator event 1 with the payload stamped by setVideoData and the player click.
        EventOperatorListener.recordOperatorEvent(1, mDownloadInfo);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // An empty user id sends both buttons to the login screen instead of acting.
        final User user = UserModel.getInstance().getCurrentUser();
        String user_id = user.getUser_id();
        switch (v.getId()) {
            case R.id.tv_collect://收藏

                if (!TextUtils.isEmpty(user_id)) {
                    setCollectState(user_id);
                } else {
                    startActivity(LoginActivity.getIntent(this));

                }
                break;
            case R.id.tv_share:
                if (!TextUtils.isEmpty(user_id)) {
                    // Registered before the dialog shows, so WeChat share results come back to
                    // onSharedSuccess, onSharedCancel and onSharedFail here.
                    WXEntryActivity.setOnWXSharedLisenter(this);
                    CustomShareDialog shareBoard = new CustomShareDialog(this, this);
                    shareBoard.show();
                } else {
                    startActivity(LoginActivity.getIntent(this));

                }
                break;
        }
    }

    /**
     * Set from is_collect in setVideoData and flipped only after a successful server reply, so the
     * button toggles between the remove and collect requests.
     */
    private boolean isCollected = false;//是否收藏过改资源

    private void setCollectState(String user_id) {
        if (TextUtils.isEmpty(user_id)) {
            ToastUtils.showToastByShort("登录之后才可以哦");
        } else {
            if (isCollected) {
                AbsGateway.getInstance().removeCollectResource(user_id, mResid, new ResultCallback<Result>() {
                    @Override
                    public void onResponse(Result response) {
                        super.onResponse(response);
                        ToastUtils.showToastByShort("取消成功");
                        // The count and icon change only in the success callback; on any other
                        // outcome the displayed state stays as it was.
                        tvCollect.setText(--mCollectNum + "");
                        tvCollect.setBackgroundResource(R.drawable.bg_circle_2194ff_30dp);
                        isCollected = false;
                    }
                });
            } else {
                AbsGateway.getInstance().collectResource(user_id, mDeviceId, "2", mResid, mTitle, new ResultCallback<Result>() {
                    @Override
                    public void onResponse(int code, String msg) {
                        // Response with a code and message: the server message is shown and the
                        // collect state is unchanged.
                        ToastUtils.showToastByShort(msg);
                    }

                    @Override
                    public void onResponse(Result response) {
                        ToastUtils.showToastByShort("收藏成功");
                        tvCollect.setText(++mCollectNum + "");
                        tvCollect.setBackgroundResource(R.drawable.bg_circle_d9e1e8_30dp);
                        isCollected = true;
                    }

                    @Override
                    public void onFailure(Exception e) {
                        super.onFailure(e);
                    }
                });
            }
        }
    }

    /**
     * Hides the expand label and lets the description show all its lines.
     */
    public void onClickAllShow(View view) {
        mRootViewBinding.tvOpen.setVisibility(View.GONE);
        mRootViewBinding.tvVideoDetail.setMaxLines(Integer.MAX_VALUE);
    }
    /***
     * 分享封装在这里
     *
     */
    @Override
    public void onComplete(Object o) {
        if (resourceTempShared!=null){
            sharedNotify(UserModel.getInstance().getCurrentUser().getUser_id(), String.valueOf(resourceTempShared.getRes_type()),
                    resourceTempShared.getRes_id());
        }
    }

    @Override
    public void onError(UiError uiError) {

    }

    @Override
    public void onCancel() {

    }

    @Override
    public void sharedWechatCircle() {
        if (resourceTempShared!=null) {
            downloadImage(this, resourceTempShared.getRes_name(), resourceTempShared.getRes_title(), Constants.getSharedUrl(resourceTempShared.getRes_id(), resourceTempShared.getRes_type()), GlobalConstantVariables.getUrlAbsolute(resourceTempShared.getShare_img()), 2);

        }
    }

    @Override
    public void sharedWechat() {
        if (resourceTempShared!=null) {
            downloadImage(this, resourceTempShared.getRes_name(), resourceTempShared.getRes_title(), Constants.getSharedUrl(resourceTempShared.getRes_id(), resourceTempShared.getRes_type()), GlobalConstantVariables.getUrlAbsolute(resourceTempShared.getShare_img()), 1);

        }
    }

    @Override
    public void sharedQQ() {
        // QQ and Qzone shares pass this activity as the IUiListener, so results arrive in
        // onComplete, onError and onCancel.
        if (resourceTempShared!=null) {
            QQSharedManager.getInstance(this).shareQQ(resourceTempShared.getRes_name(), resourceTempShared.getRes_title(), Constants.getSharedUrl(resourceTempShared.getRes_id(), resourceTempShared.getRes_type()), GlobalConstantVariables.getUrlAbsolute(resourceTempShared.getShare_img()), this);

        }
    }

    @Override
    public void sharedQZone() {
        if (resourceTempShared!=null) {
            QQSharedManager.getInstance(this).shareQzone(resourceTempShared.getRes_name(), resourceTempShared.getRes_title(), Constants.getSharedUrl(resourceTempShared.getRes_id(), resourceTempShared.getRes_type()), GlobalConstantVariables.getUrlAbsolute(resourceTempShared.getShare_img()), this);

        }
    }

    @Override
    public void onSharedSuccess() {
        if (resourceTempShared!=null){
            sharedNotify(UserModel.getInstance().getCurrentUser().getUser_id(), String.valueOf(resourceTempShared.getRes_type()),
                    resourceTempShared.getRes_id());
        }
    }

    @Override
    public void onSharedCancel() {

    }

    @Override
    public void onSharedFail() {

    }

    // status: 1 = WeChat chat, 2 = WeChat moments
    private void sharedImp(Context cxt, String page_title, String share_description, String page_url, int status, Bitmap loadedImage) {
        // A status other than 1 or 2 shares nothing.
        if (status == 1) {
            WXSharedManager.getInstance(cxt).shareMediaChat(page_title, share_description, page_url, loadedImage);
        } else if (status == 2) {
            WXSharedManager.getInstance(cxt).shareMediaCircle(page_title, share_description, page_url, loadedImage);
        }
    }

    protected void downloadImage(final Context cxt, final String page_title, final String share_description, final String page_url,
                                 String url, final int status) {
        // Loads the share image in the background. The WeChat share starts only after loading
        // completes; on failure or cancel nothing is shared and no message is shown.
        ImageLoader.getInstance().loadImage(url, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                sharedImp(cxt, page_title, share_description, page_url, status, loadedImage);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
    }

    /***
     * 分享  通知有分享
     *
     * @param user_id   用户ID
     * @param res_type  资源类型
     * @param res_id    资源ID
     */
    protected void sharedNotify(final String user_id, String res_type, String res_id) {
        // The device id comes from shared preferences here, with "" as the default, not from
        // UserModel as in setVideoData.
        String device_id = SharedPrefUtil.getInstance().getString("device_id", "");
        AbsGateway.getInstance().shareResource(user_id, device_id, res_type, res_id, new ResultCallback<Result<String>>() {
            @Override
            public void onResponse(Result<String> response) {
                // Shows the server message whatever it says; a failure only runs the default
                // handler.
                ToastUtils.showToastByShort(response.getMsg());

            }

            @Override
            public void onFailure(Exception e) {
                super.onFailure(e);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result to the QQ SDK with this listener, which is how QQ share results reach
        // onComplete.
        Tencent.onActivityResultData(requestCode, resultCode, data, this);
    }
}
