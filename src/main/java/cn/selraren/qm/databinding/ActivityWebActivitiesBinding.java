/*
 * Maps the web-activities layout to a WebView, an empty-state image, a loading view and the root,
 * and binds no data. All three views below the root are found by id, so no tag needs clearing.
 * titleBanner and rootLayout end up pointing to the same root view.
 */
package cn.selraren.qm.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.selraren.qm.R;

public class ActivityWebActivitiesBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 1 to 3 come from ids. Slot 0 is always the root view.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.myWebView, 1);
        sViewsWithIds.put(R.id.iv_empty_no_network, 2);
        sViewsWithIds.put(R.id.animator_loading, 3);
    }
    // views
    public final android.view.View animatorLoading;
    public final android.widget.ImageView ivEmptyNoNetwork;
    private final android.widget.RelativeLayout rootLayout;
    public final android.webkit.WebView myWebView;
    public final android.view.View titleBanner;

    public ActivityWebActivitiesBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Four slots, indexes 0 to 3, enough for the highest id slot of 3.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.animatorLoading = (android.view.View) bindings[3];
        this.ivEmptyNoNetwork = (android.widget.ImageView) bindings[2];
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.myWebView = (android.webkit.WebView) bindings[1];
        // The layout has no title banner (the screen's title is on the action bar), so this
        // field holds the root.
        this.titleBanner = (android.view.View) bindings[0];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets the single flag and requests a pass, which only resets it again.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True only until the scheduled executeBindings zeroes the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns false for every variable id, as this binding has no variables.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no field change ever triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are cleared under the lock and nothing else is done, because no view has a
            // bound expression.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static ActivityWebActivitiesBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityWebActivitiesBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // When a parent is given, the root's layout params come from it, and attachToRoot decides
        // whether the root is added.
        return (ActivityWebActivitiesBinding) DataBindingUtil.inflate(inflater, R.layout.activity_web_activities, root, attachToRoot, bindingComponent);
    }

    public static ActivityWebActivitiesBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityWebActivitiesBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // The root is inflated with no parent and no attachment, and bind then checks its tag.
        return bind(inflater.inflate(R.layout.activity_web_activities, null, false), bindingComponent);
    }

    public static ActivityWebActivitiesBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityWebActivitiesBinding bind(View view, DataBindingComponent bindingComponent) {
        // A root from another layout, or one with a null tag, makes this throw, and the message
        // shows the tag found.
        if (!"layout/activity_web_activities_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityWebActivitiesBinding(bindingComponent, view);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
