/*
 * Renders a list of FunctionList entries as rows that show an icon, a name and a description, and
 * forwards a tap on a row to the TravelListener given at construction. Each row's views are looked
 * up once when the row is inflated and filled again on every bind. The list is kept as passed, not
 * copied, so its size sets the item count.
 */
package cn.selraren.qm.view.activity.fragment.travel;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.selraren.qm.R;
import cn.selraren.qm.framework.imageloader.ImageLoaderAbs;

import database.entity.FunctionList;

import java.util.List;

public class TravelAdapter extends RecyclerView.Adapter<TravelAdapter.ViewHolderTravel> {
  List<FunctionList> datas;
  TravelListener instance;

  public TravelAdapter(List<FunctionList> datas, TravelListener instance) {
    this.datas = datas;
    this.instance = instance;
  }

  @Override public ViewHolderTravel onCreateViewHolder(ViewGroup parent, int viewType) {
    return new ViewHolderTravel(
        LayoutInflater.from(parent.getContext()).inflate(R.layout.item_travel_model, parent,
            false));
  }

  /**
   * The click listener is set again on every bind, so a recycled row always reports the entry it
   * shows now rather than the one it was first created for.
   */
  @Override public void onBindViewHolder(ViewHolderTravel holder, int position) {
    final FunctionList functionList = datas.get(position);
    ImageLoaderAbs.getInstance().displayImage(functionList.getFunction_icon(), holder.icon);
    holder.title.setText(functionList.getFunction_name());
    holder.content.setText(functionList.getFunction_info());
    setViewListener(holder.itemView, functionList);
  }

  @Override public int getItemCount() {
    return datas.size();
  }

  /**
   * Finds the icon, title and content views once at inflation, so binding does no view searches.
   */
  class ViewHolderTravel extends RecyclerView.ViewHolder {
    ImageView icon;
    TextView title;
    TextView content;

    public ViewHolderTravel(View itemView) {
      super(itemView);
      icon = itemView.findViewById(R.id.iv_travel_icon);
      title = itemView.findViewById(R.id.tv_travel_title);
      content = itemView.findViewById(R.id.tv_travel_content);
    }
  }

  /**
   * The listener captures the entry itself rather than the position, so the tap reports exactly
   * what was bound to this row.
   */
  private void setViewListener(View view, final FunctionList functionList) {
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        instance.onItemClick(functionList);
      }
    });
  }
}
