/*
 * Maps the video screen's views into public fields: a video view, a media controller, a bottom
 * panel, several text views and a mask, fourteen views below the root in all. No data is bound to
 * them. Twelve views are found by id and two by binding tags, and the constructor clears the tags
 * on those two. invalidateAll and executeBindings only set and clear one dirty bit, so every piece
 * of content is set by the code that uses this binding.
 */
package cn.selraren.qm.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.selraren.qm.R;

public class ActivityVideoBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Ids map to slots 2 to 13. Slots 1 (the video frame) and 14 (the mask over it) have no id
     * entry and are found by their binding tags.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.videoView, 2);
        sViewsWithIds.put(R.id.media_controller, 3);
        sViewsWithIds.put(R.id.bottom_layout, 4);
        sViewsWithIds.put(R.id.tv_video_name, 5);
        sViewsWithIds.put(R.id.tv_summary, 6);
        sViewsWithIds.put(R.id.tv_video_detail, 7);
        sViewsWithIds.put(R.id.tv_open, 8);
        sViewsWithIds.put(R.id.rl_btn, 9);
        sViewsWithIds.put(R.id.tv_collect, 10);
        sViewsWithIds.put(R.id.tv_share, 11);
        sViewsWithIds.put(R.id.bottom_view, 12);
        sViewsWithIds.put(R.id.tv_title_video_detail, 13);
    }
    // views
    public final android.widget.LinearLayout bottomLayout;
    /**
     * Declared as a plain View, so only View methods are available without a cast.
     */
    public final android.view.View bottomView;
    public final android.view.View llMask;
    private final android.widget.LinearLayout rootLayout;
    public final cn.selraren.qm.view.activity.fragment.pleasure.video.UniversalMediaController mediaController;
    public final android.widget.RelativeLayout rlBtn;
    public final android.widget.TextView tvCollect;
    public final android.widget.TextView tvOpen;
    public final android.widget.TextView tvShare;
    public final android.widget.TextView tvSummary;
    public final android.widget.TextView tvTitleVideoDetail;
    public final android.widget.TextView tvVideoDetail;
    public final android.widget.TextView tvVideoName;
    public final android.widget.FrameLayout videoLayout;
    /**
     * The constructor casts this slot to the custom video view class, which throws
     * ClassCastException if the layout's view at this id has another class.
     */
    public final cn.selraren.qm.view.activity.fragment.pleasure.video.UniversalVideoView videoView;

    public ActivityVideoBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Fifteen slots, indexes 0 to 14, matching the highest binding tag, binding_14.
        final Object[] bindings = mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds);
        this.bottomLayout = (android.widget.LinearLayout) bindings[4];
        this.bottomView = (android.view.View) bindings[12];
        this.llMask = (android.view.View) bindings[14];
        // Clears the binding tag on the slot 14 view so other code can use its tag.
        this.llMask.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // Casts to the custom controller type, so a layout view of a different class makes
        // construction fail.
        this.mediaController = (cn.selraren.qm.view.activity.fragment.pleasure.video.UniversalMediaController) bindings[3];
        this.rlBtn = (android.widget.RelativeLayout) bindings[9];
        this.tvCollect = (android.widget.TextView) bindings[10];
        this.tvOpen = (android.widget.TextView) bindings[8];
        this.tvShare = (android.widget.TextView) bindings[11];
        this.tvSummary = (android.widget.TextView) bindings[6];
        this.tvTitleVideoDetail = (android.widget.TextView) bindings[13];
        this.tvVideoDetail = (android.widget.TextView) bindings[7];
        this.tvVideoName = (android.widget.TextView) bindings[5];
        this.videoLayout = (android.widget.FrameLayout) bindings[1];
        // The video frame was also found by binding tag, so its tag is cleared in the same way as
        // the mask's.
        this.videoLayout.setTag(null);
        this.videoView = (cn.selraren.qm.view.activity.fragment.pleasure.video.UniversalVideoView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x1 is the only flag. Setting it and requesting a rebind leads to a pass
                // that only clears it.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Returns true only while a pass scheduled by invalidateAll has not yet run.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Refuses every variable id with false, because this binding has no variables.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observables are registered, so this never asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and zeroing the flags under the lock is all this pass does, since no view
            // has a bound expression.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static ActivityVideoBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityVideoBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // With a parent, the root takes its layout params from that parent, and attachToRoot
        // decides whether it is added.
        return (ActivityVideoBinding) DataBindingUtil.inflate(inflater, R.layout.activity_video, root, attachToRoot, bindingComponent);
    }

    public static ActivityVideoBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityVideoBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates the root with no parent and no attachment, then checks its tag through bind.
        return bind(inflater.inflate(R.layout.activity_video, null, false), bindingComponent);
    }

    public static ActivityVideoBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityVideoBinding bind(View view, DataBindingComponent bindingComponent) {
        // Any view that is not this layout's root, including one with a null tag, fails here and
        // throws, and the message shows the tag found.
        if (!"layout/activity_video_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityVideoBinding(bindingComponent, view);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
