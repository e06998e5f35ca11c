/*
 * Keeps direct references to the message screen's swipe-refresh container, its RecyclerView and
 * its empty-state layout, so the screen can reach them without looking them up. Every inflate and
 * bind factory ends in the constructor, which fills the view fields through mapBindings and then
 * schedules one binding pass. The layout has no variables or observed fields, so that pass only
 * clears mDirtyFlags. mDirtyFlags is the one piece of state that invalidateAll, hasPendingBindings
 * and executeBindings share.
 */
package cn.selraren.qm.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.selraren.qm.R;

/**
 * Binds the message list layout: a refreshable list and the view shown when it is empty, with
 * nothing to bind.
 */
public class ActivitySystemMessageBinding extends android.databinding.ViewDataBinding  {

    /**
     * Null because the layout includes no other layouts, so mapBindings has no nested bindings to
     * create.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slot 0 is the root, found by its layout tag; slots 1 to 3 come from this id table.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Each slot number here is the index the constructor reads back from the bindings array,
        // so an id and its cast must agree.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.swipe_refresh_widget, 1);
        sViewsWithIds.put(R.id.recycler_message, 2);
        sViewsWithIds.put(R.id.relative_empty, 3);
    }
    // views
    public final android.support.v7.widget.RecyclerView recyclerMessage;
    public final android.widget.RelativeLayout relativeEmpty;
    private final android.widget.FrameLayout rootLayout;
    public final android.support.v4.widget.SwipeRefreshLayout swipeRefreshWidget;

    public ActivitySystemMessageBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The size 4 is one more than the largest slot, 3, so every entry fits. A view whose type
        // differs from its cast below throws ClassCastException.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.recyclerMessage = (android.support.v7.widget.RecyclerView) bindings[2];
        this.relativeEmpty = (android.widget.RelativeLayout) bindings[3];
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        this.swipeRefreshWidget = (android.support.v4.widget.SwipeRefreshLayout) bindings[1];
        // Stores this binding on the root view, so a later DataBindingUtil lookup on that view
        // returns it instead of binding again.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites the all-ones start value with 1. hasPendingBindings then reports true
                // until the next pass turns 1 into 0.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout declares no variables, so every id is refused.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false because the super call registered zero observable fields, so no field
        // change can ever reach here.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Clearing the flags under the lock is the whole pass. No expressions exist, so
            // nothing is written to the views.
            mDirtyFlags = 0;
        }
    }

    public static ActivitySystemMessageBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ActivitySystemMessageBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (ActivitySystemMessageBinding) DataBindingUtil.inflate(inflater, R.layout.activity_system_message, root, attachToRoot, bindingComponent);
    }

    public static ActivitySystemMessageBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ActivitySystemMessageBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent, so no parent layout params apply, and then goes through bind so
        // the root tag is checked.
        return bind(inflater.inflate(R.layout.activity_system_message, null, false), bindingComponent);
    }

    public static ActivitySystemMessageBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivitySystemMessageBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only the root view of this layout carries this tag; any other view is rejected before a
        // cast can fail.
        if (!"layout/activity_system_message_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivitySystemMessageBinding(bindingComponent, view);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
