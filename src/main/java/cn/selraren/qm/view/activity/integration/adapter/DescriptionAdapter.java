/*
 * Binds a list of IntegralDetails records into RecyclerView rows. Each row shows the remark, the
 * record time and the score with a sign. The list passed to the constructor is kept as given and
 * read on every bind.
 */
package cn.selraren.qm.view.activity.integration.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.selraren.qm.R;
import cn.selraren.qm.view.activity.integration.bean.IntegralDetails;

import java.util.List;

public class DescriptionAdapter extends RecyclerView.Adapter<DescriptionAdapter.DescriptionViewHolder> {

    Context mContext;
    List<IntegralDetails> mData;

    public DescriptionAdapter(Context cxt, List<IntegralDetails> mData) {
        this.mContext = cxt;
        this.mData = mData;
    }

    @Override
    public DescriptionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself; inflating
        // against parent still applies the layout params from the XML.
        return new DescriptionViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.intem_description_integration, parent, false));
    }

    @Override
    public void onBindViewHolder(DescriptionViewHolder holder, int position) {
        IntegralDetails integration = mData.get(position);
        holder.tvTitle.setText(integration.getRemark());
        holder.tvTime.setText(integration.getRecord_time());
        // Only positive scores get an explicit plus; zero and negatives go through String.valueOf,
        // so 5 shows "+5", -3 shows "-3" with the minus coming from the number itself, and 0 shows
        // "0".
        if (integration.getScore() > 0) { // 加分
            holder.tvMoney.setText("+" + integration.getScore());
        } else { // 减分
            holder.tvMoney.setText(String.valueOf(integration.getScore()));
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Looks up the three text views once per inflated row, so each rebind only sets text.
     */
    class DescriptionViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        TextView tvTime;
        TextView tvMoney;

        public DescriptionViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.iv_desc_integration_title);
            tvTime = itemView.findViewById(R.id.iv_desc_integration_time);
            tvMoney = itemView.findViewById(R.id.iv_desc_integration_money);
        }
    }
}
