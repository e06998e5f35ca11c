/*
 * RecyclerView adapter that binds each Message to a data-bound item row, shows an arrow when the
 * message has a jump URL, and forwards row clicks to a MessageListener.
 */
package cn.selraren.qm.view.activity.message;

import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.selraren.qm.R;
import cn.selraren.qm.databinding.ItemSystemMessageBinding;
import cn.selraren.qm.framework.manager.NoDoubleClickListener;

import database.entity.Message;

import java.util.List;

public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.MessageHolderView> {

    List<Message> datas ;
    MessageListener instance;

    public MessageAdapter(List<Message> datas,MessageListener instance) {
        this.datas = datas;
        this.instance=instance;
    }

    /**
     * Replaces the list reference and redraws every row; from then on getItemCount and binding
     * read the list passed in.
     */
    public void notifyDataSetChanged(List<Message> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    @Override
    public MessageHolderView onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MessageHolderView(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_system_message, parent, false));
    }

    @Override
    public void onBindViewHolder(MessageHolderView holder, int position) {
        Message mMessage = datas.get(position);
        holder.itemSystemMessageBinding.setMessage(mMessage);
        // The arrow appears only for messages with a non-empty jump_url, the same rows that open a
        // page when clicked.
        holder.itemSystemMessageBinding.ivMessageRight.setVisibility(TextUtils.isEmpty(mMessage.getJump_url())? View.GONE:View.VISIBLE);
        // The click listener is set again on each bind, so a recycled row reports the message it
        // currently shows.
        setViewClickListener(holder.itemView,mMessage);
    }


    public void  setViewClickListener(View view,final Message mMessage){
        view.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (instance!=null)instance.onItemClickView(mMessage);
            }
        });
    }

    class MessageHolderView extends RecyclerView.ViewHolder  {
        ItemSystemMessageBinding itemSystemMessageBinding;

        public MessageHolderView(View itemView) {
            super(itemView);
            // The binding is created once per holder and reused across binds.
            itemSystemMessageBinding = DataBindingUtil.bind(itemView);
        }


    }

    @Override
    public int getItemCount() {
        // The list must be non-null; the constructor and notifyDataSetChanged(List) are the only
        // places that set it.
        return datas.size();
    }

}
