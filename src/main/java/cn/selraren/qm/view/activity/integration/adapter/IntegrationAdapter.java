/*
 * Shows integration task rows, each with a rounded icon, a task name and a button that carries the
 * task's total score. A click on the button goes through NoDoubleClickListener and is routed to
 * one of three IntegrationListener callbacks, chosen by the task's type number. The list and the
 * listener come from the constructor and are kept as given.
 */
package cn.selraren.qm.view.activity.integration.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.selraren.qm.BaseApplication;
import cn.selraren.qm.R;
import cn.selraren.qm.framework.imageloader.ImageLoaderAbs;
import cn.selraren.qm.framework.manager.NoDoubleClickListener;
import cn.selraren.qm.view.activity.integration.IntegrationListener;
import cn.selraren.qm.view.activity.integration.bean.IntegrationItems;

import java.util.List;

public class IntegrationAdapter extends RecyclerView.Adapter<IntegrationAdapter.IntegrationViewHolder> {

    Context mContext;
    List<IntegrationItems> mData;
    /**
     * Receives every button outcome; it is called without a null check, so it must be set before
     * any click.
     */
    IntegrationListener instance;

    public IntegrationAdapter(Context context, List<IntegrationItems> mData, IntegrationListener instance) {
        this.mContext = context;
        this.mData = mData;
        this.instance = instance;
    }

    @Override
    public IntegrationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new IntegrationViewHolder(LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.item_integration_integration, parent, false));

    }

    @Override
    public void onBindViewHolder(IntegrationViewHolder holder, int position) {
        IntegrationItems bean = mData.get(position);

        // Loads the task icon through the shared image loader into the row's ImageView, with
        // ic_default_avatar passed as the default image.
        ImageLoaderAbs.getInstance().roundDisplayImageSmall(90, bean.getTask_type_icon(),
                holder.ivPicture, R.drawable.ic_default_avatar);

        holder.tvTitle.setText(bean.getTask_type_name());
        // The label is formatted through the application's resources rather than mContext, with
        // sum_score filling the integration_format string.
        holder.btCheck.setText(BaseApplication.getInstance().getString(R.string.integration_format, bean.getSum_score()));

        // A fresh listener replaces the old one on every bind, so a recycled button always acts on
        // the bean now shown in that row.
        setCheckListener(bean, holder.btCheck);

    }

    /**
     * Captures the bean in the click closure, so the action depends on the data at bind time and
     * not on the row's later position.
     */
    private void setCheckListener(final IntegrationItems bean, View v) {
        v.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Type 102 calls loadFinish, 101 calls loadJoinTask, and any other value opens
                // jump_url with the task name as the title; for example, task_type_num 0 takes the
                // web branch.
                if (bean.getTask_type_num() == 102) {
                    instance.loadFinish();
                } else if (bean.getTask_type_num() == 101) {
                    instance.loadJoinTask();
                } else {
                    instance.loadWeb(bean.getJump_url(), bean.getTask_type_name());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    class IntegrationViewHolder extends RecyclerView.ViewHolder {

        ImageView ivPicture;
        TextView tvTitle;
        Button btCheck;

        public IntegrationViewHolder(View itemView) {
            super(itemView);

            ivPicture = itemView.findViewById(R.id.iv_in_integration_icon);
            tvTitle = itemView.findViewById(R.id.iv_in_integration_title);
            btCheck = itemView.findViewById(R.id.bt_in_integration_check);
        }
    }
}
