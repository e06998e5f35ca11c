package cn.selraren.qm.view.activity.fragment.integration;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.selraren.qm.R;
import cn.selraren.qm.downlaod.DownLoadManage;
import cn.selraren.qm.downlaod.DownloadInfo;
import cn.selraren.qm.framework.imageloader.ImageLoaderAbs;
import cn.selraren.qm.framework.manager.NoDoubleClickListener;
import cn.selraren.qm.framework.utils.FileUtils;
import cn.selraren.qm.framework.utils.ProgramUtils;
import cn.selraren.qm.framework.utils.global.GlobalConstantVariables;

import database.entity.ResourceTemp;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One page per app resource: its picture, icon and names, a share button and a download button.
 * Each page's state is worked out from the download queue and the files on disk when the page is
 * built; later changes come through updateProgress, which finds the page by package name.
 */
public class PageAdapter extends PagerAdapter {

    Activity act;
    List<ResourceTemp> datas;
    IntegrationListener instance;
    /**
     * Package name to the page now showing it.
     */
    Map<String, PageHolder> pages = new HashMap<>();

    public PageAdapter(Activity act, List<ResourceTemp> datas, IntegrationListener instance) {
        this.act = act;
        this.datas = datas;
        this.instance = instance;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == ((PageHolder) object).itemView;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final ResourceTemp res = datas.get(position);
        View itemView = LayoutInflater.from(act).inflate(R.layout.item_integration_page, container, false);
        PageHolder holder = new PageHolder(itemView, res);

        ImageLoaderAbs.getInstance().displayImage(GlobalConstantVariables.getUrlAbsolute(res.getBackground_img()), holder.ivPoster);
        ImageLoaderAbs.getInstance().roundDisplayImageSmall(10,
                GlobalConstantVariables.getUrlAbsolute(res.getRes_icon()), holder.ivIcon, R.drawable.ic_res_empty);
        holder.tvName.setText(res.getRes_name());
        holder.tvTitle.setText(res.getRes_title());
        holder.btShare.setText(res.getShare_msg());

        itemView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                instance.onItemClick(res);
            }
        });
        holder.btDownload.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                instance.onItemDownloadClick(res);
            }
        });
        holder.btShare.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                instance.onItemSharedClick(res);
            }
        });

        pages.put(res.getPackage_name(), holder);
        checkProgram(holder);
        container.addView(itemView);
        return holder;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        PageHolder holder = (PageHolder) object;
        container.removeView(holder.itemView);
        pages.values().remove(holder);
    }

    /**
     * The background picture of a page, for the blurred backdrop behind the pager.
     */
    public String getBackgroundUrl(int position) {
        return GlobalConstantVariables.getUrlAbsolute(datas.get(position).getBackground_img());
    }

    /**
     * Works the state of every built page out again, for when changes went unobserved.
     */
    public void notifyDataSetChangedProgress() {
        for (PageHolder holder : pages.values()) {
            checkProgram(holder);
        }
    }

    /**
     * Repaints the page of the item's package, if one is built. The change may come with another
     * object for the same package (a download started on the detail screen), so the page's own
     * item takes its state and progress, which the click handlers read.
     */
    public void updateProgress(ResourceTemp mDownloadInfo) {
        if (mDownloadInfo != null) {
            PageHolder holder = pages.get(mDownloadInfo.getPackage_name());
            if (holder != null) {
                holder.res.setState(mDownloadInfo.getState());
                holder.res.setProgress(mDownloadInfo.getProgress());
                paint(holder);
            }
        }
    }

    /**
     * Priority order: queue state 1 means downloading and 2 means waiting. Otherwise an installed
     * app wins, then a temp file (paused), then a finished apk (install), else not downloaded.
     */
    private void checkProgram(PageHolder holder) {
        ResourceTemp res = holder.res;
        String packageName = res.getPackage_name();
        int state = DownLoadManage.getDownloadTaskState(packageName);
        if (state == 1) {
            res.setState(DownloadInfo.STATE_DOWNLOAD_ING);
        } else if (state == 2) {
            res.setState(DownloadInfo.STATE_DOWNLOAD_WAITING);
        } else if (ProgramUtils.checkApkExist(packageName)) {
            res.setState(DownloadInfo.STATE_DOWNLOAD_OPEN);
        } else if (FileUtils.getTempAbsolutePath(packageName).exists()) {
            res.setState(DownloadInfo.STATE_DOWNLOAD_PAUSE);
        } else if (FileUtils.getApkAbsolutePath(packageName).exists()) {
            res.setState(DownloadInfo.STATE_DOWNLOAD_INSTALL);
        } else {
            res.setState(DownloadInfo.STATE_DOWNLOAD_NORMAL);
        }
        paint(holder);
    }

    private void paint(PageHolder holder) {
        ResourceTemp res = holder.res;
        int state = res.getState();
        Button btDownload = holder.btDownload;
        if (state == DownloadInfo.STATE_DOWNLOAD_WAITING) {
            btDownload.setText("等待下载");
            btDownload.setBackgroundResource(R.drawable.bg_circle_d8d8d8_5dp);
        } else if (state == DownloadInfo.STATE_DOWNLOAD_ING) {
            btDownload.setText("下载中 " + res.getProgress() + "%");
            btDownload.setBackgroundResource(R.drawable.bg_circle_d8d8d8_5dp);
        } else if (state == DownloadInfo.STATE_DOWNLOAD_INSTALL) {
            btDownload.setText(res.getInstall_msg());
            btDownload.setBackgroundResource(R.drawable.bg_circle_2290f9);
        } else if (state == DownloadInfo.STATE_DOWNLOAD_OPEN) {
            btDownload.setText(res.getActive_msg());
            btDownload.setBackgroundResource(R.drawable.bg_circle_ff6969);
        } else if (state == DownloadInfo.STATE_DOWNLOAD_PAUSE) {
            btDownload.setText("继续下载");
            btDownload.setBackgroundResource(R.drawable.bg_circle_fbb62c);
        } else {
            btDownload.setText(res.getDownload_msg());
            btDownload.setBackgroundResource(R.drawable.bg_circle_2290f9);
        }
    }

    static class PageHolder {
        View itemView;
        ResourceTemp res;
        ImageView ivPoster;
        ImageView ivIcon;
        TextView tvName;
        TextView tvTitle;
        Button btShare;
        Button btDownload;

        PageHolder(View itemView, ResourceTemp res) {
            this.itemView = itemView;
            this.res = res;
            ivPoster = itemView.findViewById(R.id.iv_page_poster);
            ivIcon = itemView.findViewById(R.id.iv_page_icon);
            tvName = itemView.findViewById(R.id.tv_page_name);
            tvTitle = itemView.findViewById(R.id.tv_page_title);
            btShare = itemView.findViewById(R.id.bt_page_share);
            btDownload = itemView.findViewById(R.id.bt_page_download);
        }
    }
}
