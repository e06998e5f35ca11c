/*
 * Shows IntroduceItem rows as a title that expands or collapses the description below it. Each
 * bind resets the row to collapsed. It then measures the description off-screen at screen width
 * and stores the height in the bean from a posted runnable. Last, it attaches a click handler.
 * That handler keeps the expanded state as a Boolean tag on the title, animates through
 * ExpandCollapseHelper and swaps the down and up arrow drawables.
 */
package cn.selraren.qm.view.activity.integration.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.selraren.qm.R;
import cn.selraren.qm.framework.manager.NoDoubleClickListener;
import cn.selraren.qm.view.activity.integration.bean.IntroduceItem;
import cn.selraren.qm.view.widget.ExpandCollapseHelper;

import java.util.List;

public class IntroduceAdapter extends RecyclerView.Adapter<IntroduceAdapter.IntroduceViewHolder> {

    /**
     * Log tag used by the height measurement.
     */
    public static final String TAG = "IntroduceAdapter";
    Context mContext;
    List<IntroduceItem> mData;

    public IntroduceAdapter(Context cxt, List<IntroduceItem> mData) {

        this.mContext = cxt;
        this.mData = mData;
    }

    @Override
    public IntroduceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new IntroduceViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_introduce_integration, parent, false));
    }

    @Override
    public void onBindViewHolder(IntroduceViewHolder holder, int position) {

        // The tag, the arrow and the description are reset on every bind, because a recycled row
        // would otherwise keep the previous row's state. The click handler unboxes the tag as
        // Boolean, so it must be set before any click.
        holder.tvTitle.setTag(false);
        holder.tvTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_down_print, 0);
        holder.tvDescription.setVisibility(View.GONE);

        IntroduceItem bean = mData.get(position);
        holder.tvTitle.setText(bean.getTitle());
        holder.tvDescription.setText(bean.getStatement());

        // The height reaches the bean only when the posted runnable runs, which is after this bind
        // has returned.
        getTvDescriptionMeasuredHeight(bean, holder.tvDescription);


        // The bean overload is used here so that expanding can be given the bean whose height was
        // just measured.
        setPrintCheck(bean,holder.tvTitle, holder.tvDescription);
    }

    /**
     * 设置标题点击事件
     * @param bean
     * @param item
     * @param children
     */
    private void setPrintCheck(final IntroduceItem bean, final TextView item, final TextView children) {
        // The click goes through onNoDoubleClick of NoDoubleClickListener and not through onClick
        // directly.
        item.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {

                // The state is read from the tag at click time, not captured at bind time, so it
                // always matches the latest toggle or reset.
                final boolean expanded = (Boolean) item.getTag();

                if (expanded) { // 如果伸开
                    item.setTag(false);
                    ExpandCollapseHelper.animateCollapsing(children);
                    item.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_down_print, 0);
                } else {
                    item.setTag(true);
                    // Expanding is passed the bean, which holds the height stored by
                    // getTvDescriptionMeasuredHeight.
                    ExpandCollapseHelper.animateExpanding(bean, children);
                    item.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_up_print, 0);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Works the same toggle as the bean overload, but expands with the one-argument
     * animateExpanding, so no stored height is passed from this adapter.
     */
    private void setPrintCheck(final TextView item, final TextView children) {
        item.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {

                final boolean expanded = (Boolean) item.getTag();

                if (expanded) { // 如果伸开
                    item.setTag(false);
                    ExpandCollapseHelper.animateCollapsing(children);
                    item.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_down_print, 0);
                } else {
                    item.setTag(true);
                    ExpandCollapseHelper.animateExpanding(children);
                    item.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_up_print, 0);
                }
            }
        });
    }


    /**
     * Measures at the screen's width, which the full-width row gives the description, with no
     * limit on the height. The bottom padding is then added on top; for example, a measured 180
     * plus padding 12 stores 192.
     */
    public void getTvDescriptionMeasuredHeight(final IntroduceItem bean, final View view) {

        int width = View.MeasureSpec.makeMeasureSpec(view.getResources().getDisplayMetrics().widthPixels, View.MeasureSpec.EXACTLY);
        // UNSPECIFIED with size 0 places no cap on the height, so the text can take as many lines
        // as it needs at the given width.
        int height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

        view.measure(width, height);

        // post queues the block on the view's UI thread, so the stored height is set some time
        // after the synchronous measure above.
        view.post(new Runnable() {
            @Override
            public void run() {
                final int origHeight = view.getMeasuredHeight() + view.getPaddingBottom();
                // A total of 0 means the description measured empty and has no bottom padding; the
                // RuntimeException is then thrown on the UI thread instead of storing a zero
                // height.
                if (origHeight == 0) {
                    throw new RuntimeException("origHeight: " + "的数值为0,请检查tvDescription ");
                }
                bean.setHeight(origHeight);
                Log.d(TAG, "getTvDescriptionMeasuredHeight: " + origHeight);

            }
        });
    }


    /**
     * Caches the title and the description views; the title view also holds the expanded-state
     * tag.
     */
    class IntroduceViewHolder extends RecyclerView.ViewHolder {

        TextView tvTitle;
        TextView tvDescription;

        public IntroduceViewHolder(View itemView) {
            super(itemView);

            tvTitle = itemView.findViewById(R.id.tv_introduce_title);
            tvDescription = itemView.findViewById(R.id.tv_introduce_description);
        }
    }
}
