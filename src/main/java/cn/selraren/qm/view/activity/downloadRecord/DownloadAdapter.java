/*
 * Lists download records and keeps each row's status text, progress bar and button in step with
 * its download. On bind, checkProgram works out a state from DownLoadManage and the files on disk
 * and stores it on the item. The holders map ties each package name to the row currently showing
 * it, so updateProgress can redraw just that row when a state change is pushed in. Button taps go
 * to onClickItem, and long presses on the row go to onClickLongItem.
 */
package cn.selraren.qm.view.activity.downloadRecord;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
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

import java.io.File;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class DownloadAdapter extends RecyclerView.Adapter<DownloadAdapter.DownloadHolder> {

    /**
     * Replaced whole by notifyDataSetChanged(List); it must not be null, since getItemCount reads
     * its size.
     */
    List<ResourceTemp> datas;
    /**
     * Maps a package name to the holder currently bound for it, and each holder sits under at most
     * one key. Hashtable rejects null keys, so an item with a null package name throws on put.
     */
    Map<String, DownloadHolder> holders = new Hashtable<>();
    DownloadRecordListener instance;

    public DownloadAdapter(List<ResourceTemp> datas, DownloadRecordListener instance) {
        this.datas = datas;
        this.instance = instance;
    }

    public void notifyDataSetChanged(List<ResourceTemp> datas) {
        this.datas = datas;
        super.notifyDataSetChanged();
    }

    @Override
    public DownloadHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DownloadHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_download_record, parent, false));
    }

    @Override
    public void onBindViewHolder(DownloadHolder holder, int position) {
        final ResourceTemp download = datas.get(position);
        ImageLoaderAbs.getInstance().roundDisplayImageSmall(10,
                GlobalConstantVariables.getUrlAbsolute(download.getRes_icon()), holder.ivIcon, R.drawable.ic_res_empty);
        holder.tvTitle.setText(download.getRes_name());
        // A recycled holder may still be mapped under the package it showed before. Dropping that
        // entry stops updateProgress for the old package from drawing onto a row that now shows
        // another item. values().remove drops only the first match, which is enough since each
        // holder is mapped at most once.
        if (holders.containsValue(holder)) {
            holders.values().remove(holder);
        }

        // If two items share a package name, the later bind takes the key and the earlier row
        // stops receiving updates.
        holders.put(download.getPackage_name(), holder);
        // The state checkProgram stores on the item is the state the item carries into a later
        // button tap.
        checkProgram(holder, download);
        setButtonListener(holder.btDownload, download);
        setViewLongistener(holder.itemView,download);
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    private void setButtonListener(View view, final ResourceTemp download) {
        view.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                instance.onClickItem(download);
            }
        });
    }

    private void setViewLongistener(View view, final ResourceTemp download) {
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                instance.onClickLongItem(download);
                return false;
            }
        });
    }


    /**
     * Redraws the row for this item's package from the state and progress on the item. Nothing
     * happens when the item is null, its package has no bound row, or its state has no branch
     * here. STATE_DOWNLOAD_NORMAL is one such state, so the row keeps its previous look.
     */
    protected void updateProgress(ResourceTemp mDownloadInfo) {
        if (mDownloadInfo != null) {
            String pkName = mDownloadInfo.getPackage_name();
            int state = mDownloadInfo.getState();
            int progress = mDownloadInfo.getProgress();
            if (holders.containsKey(pkName)) {
                DownloadHolder holder = holders.get(pkName);
                if (holder != null) {
                    // Waiting and paused change only the texts and the button; the bar and percent
                    // keep whatever they showed before.
                    if (state == DownloadInfo.STATE_DOWNLOAD_WAITING) {
                        holder.tvState.setText("等待下载");
                        holder.btDownload.setText("暂停");
                        holder.btDownload.setBackgroundResource(R.drawable.bg_circle_d8d8d8_5dp);
                    } else if (state == DownloadInfo.STATE_DOWNLOAD_ING) {
                        holder.tvPercent.setText(progress + "%");
                        holder.progressBar.setProgress(progress);
                        holder.tvState.setText("下载中");
                        holder.btDownload.setText("暂停");
                        holder.btDownload.setBackgroundResource(R.drawable.bg_circle_d8d8d8_5dp);
                    } else if (state == DownloadInfo.STATE_DOWNLOAD_INSTALL) {
                        holder.tvState.setText("下载完成");
                        holder.btDownload.setText("安装");
                        holder.progressBar.setProgress(100);
                        holder.tvPercent.setText("100%");
                        holder.btDownload.setBackgroundResource(R.drawable.bg_circle_fbb62c);
                    } else if (state == DownloadInfo.STATE_DOWNLOAD_OPEN) {
                        holder.tvState.setText("下载完成");
                        holder.btDownload.setText(mDownloadInfo.getActive_msg());
                        holder.btDownload.setBackgroundResource(R.drawable.bg_circle_2290f9);
                    } else if (state == DownloadInfo.STATE_DOWNLOAD_PAUSE) {
                        holder.tvState.setText("暂停");
                        holder.btDownload.setText("继续");
                        holder.btDownload.setBackgroundResource(R.drawable.bg_circle_fbb62c);
                    }
                }
            }
        }
    }

    /**
     * Derives the state in priority order: a live task in DownLoadManage, then an installed app,
     * then a partial temp file, then a finished apk, and otherwise not downloaded. Each case sets
     * the state on the item and draws the row, and the same item is returned.
     */
    protected ResourceTemp checkProgram(DownloadHolder holder, ResourceTemp mDownloadInfo) {
        int state = DownLoadManage.getDownloadTaskState(mDownloadInfo.getPackage_name());
        // Task state 1 is shown as downloading and 2 as waiting, both with the item's stored
        // progress. Any other value falls through to the app and file checks.
        if (state == 1) {
            mDownloadInfo.setState(DownloadInfo.STATE_DOWNLOAD_ING);
            holder.tvState.setText("下载中");
            holder.btDownload.setText("暂停");
            holder.btDownload.setBackgroundResource(R.drawable.bg_circle_d8d8d8_5dp);
            holder.progressBar.setProgress(mDownloadInfo.getProgress());
            holder.tvPercent.setText(mDownloadInfo.getProgress() + "%");
        } else if (state == 2) {
            mDownloadInfo.setState(DownloadInfo.STATE_DOWNLOAD_WAITING);
            holder.tvState.setText("等待下载");
            holder.btDownload.setText("暂停");
            holder.btDownload.setBackgroundResource(R.drawable.bg_circle_d8d8d8_5dp);
            holder.progressBar.setProgress(mDownloadInfo.getProgress());
            holder.tvPercent.setText(mDownloadInfo.getProgress() + "%");
        } else {
            // An installed package takes priority over any leftover temp or apk file.
            boolean exists = ProgramUtils.checkApkExist(mDownloadInfo.getPackage_name());
            if (exists) {
                holder.btDownload.setText(mDownloadInfo.getActive_msg());
                holder.progressBar.setProgress(100);
                holder.tvPercent.setText("100%");
                holder.tvState.setText("下载完成");
                mDownloadInfo.setState(DownloadInfo.STATE_DOWNLOAD_OPEN);
                holder.btDownload.setBackgroundResource(R.drawable.bg_circle_ff6969);
            } else {
                File tampFile = FileUtils.getTempAbsolutePath(mDownloadInfo.getPackage_name());
                if (tampFile.exists()) {
                    holder.btDownload.setText("继续下载");
                    holder.tvState.setText("暂停中");
                    mDownloadInfo.setState(DownloadInfo.STATE_DOWNLOAD_PAUSE);
                    holder.btDownload.setBackgroundResource(R.drawable.bg_circle_fbb62c);
                    // The percent is the temp file length over res_size, computed in float and
                    // then truncated: 2,500,000 of 10,000,000 gives 0.25 × 100 = 25. A res_size of
                    // 0 makes the quotient infinite or NaN, which the int cast turns into
                    // Integer.MAX_VALUE or 0.
                    int progress = (int) (tampFile.length() * 1.0f / mDownloadInfo.getRes_size() * 100);
                    holder.progressBar.setProgress(progress);
                    holder.tvPercent.setText(progress + "%");
                } else {
                    File apkFile = FileUtils.getApkAbsolutePath(mDownloadInfo.getPackage_name());
                    if (apkFile.exists()) {
                        holder.btDownload.setText(mDownloadInfo.getInstall_msg());
                        mDownloadInfo.setState(DownloadInfo.STATE_DOWNLOAD_INSTALL);
                        holder.btDownload.setBackgroundResource(R.drawable.bg_circle_2290f9);
                        holder.progressBar.setProgress(100);
                        holder.tvState.setText("下载完成");
                        holder.tvPercent.setText("100%");
                    } else {
                        // With no task, no installed app and neither file, the item is reset to
                        // not downloaded at 0%.
                        holder.btDownload.setText(mDownloadInfo.getDownload_msg());
                        mDownloadInfo.setState(DownloadInfo.STATE_DOWNLOAD_NORMAL);
                        holder.btDownload.setBackgroundResource(R.drawable.bg_circle_2290f9);
                        holder.progressBar.setProgress(0);
                        holder.tvState.setText("");
                        holder.tvPercent.setText("0%");
                    }
                }
            }
        }
        return mDownloadInfo;
    }


    /**
     * Caches the six views of one row; the holders map keeps these objects as its values.
     */
    class DownloadHolder extends RecyclerView.ViewHolder {

        ImageView ivIcon;
        TextView tvTitle;
        TextView tvState;
        TextView tvPercent;
        ProgressBar progressBar;
        Button btDownload;

        public DownloadHolder(View itemView) {
            super(itemView);
            ivIcon = itemView.findViewById(R.id.iv_download_record_icon);
            tvTitle = itemView.findViewById(R.id.iv_download_record_title);
            tvState = itemView.findViewById(R.id.iv_download_record_state);
            tvPercent = itemView.findViewById(R.id.iv_download_record_percent);
            progressBar = itemView.findViewById(R.id.iv_download_record_progress);
            btDownload = itemView.findViewById(R.id.bt_download_record);
        }
    }
}
