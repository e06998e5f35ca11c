/*
 * Binds ResourceTemp items to item_collection rows and passes row taps to the CollectionListener.
 * The list is replaced whole through notifyDataSetChanged(List), after which every row is rebound
 * from the new list.
 */
package cn.selraren.qm.view.activity.collection;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.selraren.qm.R;
import cn.selraren.qm.framework.imageloader.ImageLoaderAbs;
import cn.selraren.qm.framework.manager.NoDoubleClickListener;

import database.entity.ResourceTemp;

import java.util.List;

public class CollectionAdapter extends RecyclerView.Adapter<CollectionAdapter.CollectionHolderView> {

    List<ResourceTemp> datas;
    CollectionListener instance;

    public CollectionAdapter(List<ResourceTemp> datas,CollectionListener instance){
        this.datas = datas;
        this.instance = instance;
    }

    /**
     * The field is set before notifying so that getItemCount and onBindViewHolder read the new
     * list when the rows are rebound.
     */
    public void notifyDataSetChanged(List<ResourceTemp> datas) {
        this.datas = datas;
        super.notifyDataSetChanged();
    }

    @Override
    public CollectionHolderView onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CollectionHolderView(LayoutInflater.from(parent.getContext())
               .inflate(R.layout.item_collection,parent,false));
    }

    @Override
    public void onBindViewHolder(CollectionHolderView holder, int position) {
        ResourceTemp resourceTemp = datas.get(position);
        holder.tvNum.setText(String.valueOf(resourceTemp.getPlay_num()));
        // The second line is the duration followed by '00", so a duration of 3 shows as 3'00".
        holder.tvTitle.setText(resourceTemp.getRes_name()+"\n"+resourceTemp.getVideo_duration()+"'00\"");
        ImageLoaderAbs.getInstance().roundDisplayImageSmall(0,resourceTemp.getList_img(),holder.ivImg,R.drawable.ic_main_default_bg);
        // The listener is set again on every bind, so a recycled row reports the item it now
        // shows, not the one it showed before.
        setOnClickViewListener(holder.itemView,resourceTemp);

    }

    @Override
    public int getItemCount() {
        // The list must not be null; CollectionActivity passes an empty list rather than null when
        // there is nothing to show.
        return datas.size();
    }

    private void setOnClickViewListener(View view,final ResourceTemp resourceTemp){
        view.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                instance.onItemClick(resourceTemp);
            }
        });
    }


    class CollectionHolderView extends RecyclerView.ViewHolder {

        ImageView ivImg;
        TextView tvNum;
        TextView tvTitle;

        public CollectionHolderView(View itemView) {
            super(itemView);
            ivImg = itemView.findViewById(R.id.iv_collect_img);
            tvNum = itemView.findViewById(R.id.tv_collect_num);
            tvTitle = itemView.findViewById(R.id.tv_collect_title);
        }
    }
}
