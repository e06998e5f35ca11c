/*
 * Shows a row of images from a list of URLs and reports the tapped index through
 * ResourceDetailListener.onCLickItem. The one-argument notifyDataSetChanged swaps the whole list
 * and refreshes every row. Each row's image view is reached through data binding rather than
 * findViewById.
 */
package cn.selraren.qm.view.activity.game;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.selraren.qm.R;
import cn.selraren.qm.databinding.ItemGameDetailBinding;
import cn.selraren.qm.framework.imageloader.ImageLoaderAbs;

import java.util.List;

public class GameDetailAdapter extends RecyclerView.Adapter<GameDetailAdapter.GameHolder> {
  Context mContext;
  List<String> datas ;
  ResourceDetailListener instance;

  public GameDetailAdapter(Context context, List<String> datas, ResourceDetailListener instance) {
    this.mContext = context;
    this.datas = datas;
    this.instance=instance;
  }

  /**
   * An overload that replaces the list reference and then calls the framework's parameterless
   * notifyDataSetChanged, so every visible row binds again. Passing the same list object after
   * refilling it also works.
   */
  public void notifyDataSetChanged(List<String> datas) {
    this.datas = datas;
    notifyDataSetChanged();
  }

  @Override public GameHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return new GameHolder(
        LayoutInflater.from(parent.getContext()).inflate(R.layout.item_game_detail, parent, false));
  }

  /**
   * The position is captured at bind time, so a tap reports the index from the row's last bind.
   */
  @Override public void onBindViewHolder(GameHolder holder, final int position) {
    ImageLoaderAbs.getInstance().displayImage(datas.get(position),
        holder.itemGameDetailBinding.ivDetailShow);
    setViewLisenter(holder.itemView, position);
  }

  private void setViewLisenter(View view, final int position) {
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        instance.onCLickItem(position);
      }
    });
  }

  @Override public int getItemCount() {
    return datas.size();
  }

  /**
   * DataBindingUtil.bind attaches the generated ItemGameDetailBinding to the inflated row and
   * gives typed access to ivDetailShow.
   */
  class GameHolder extends RecyclerView.ViewHolder {
    ItemGameDetailBinding itemGameDetailBinding;

    public GameHolder(View itemView) {
      super(itemView);
      itemGameDetailBinding = DataBindingUtil.bind(itemView);
    }
  }
}
