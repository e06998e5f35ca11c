/*
 * Wraps an inflated category-list view tree so the refresh root and the list inside it can be
 * reached as typed fields. Every inflate or bind path ends in the constructor, which maps the tree
 * once, casts the found views, registers itself on the root and marks itself dirty. The dirty flag
 * is the only mutable state. invalidateAll, hasPendingBindings and executeBindings share it under
 * the object's lock, and with no expressions a rebind only clears it.
 */
package cn.selraren.qm.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.selraren.qm.R;

/**
 * Binds the category list layout: a swipe-to-refresh root holding the resource list, with nothing
 * to bind.
 */
public class ActivityCategoryBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slot 0 is the root, found by its layout tag; slot 1 comes from this id table.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // The number is the array slot the constructor reads back, so rv_category arrives in
        // bindings[1].
        sViewsWithIds.put(R.id.rv_category, 1);
    }
    // views
    public final android.support.v7.widget.RecyclerView rvCategory;
    public final android.support.v4.widget.SwipeRefreshLayout sfCategory;

    /**
     * The mDirtyFlags initializer runs right after super returns, so the flag is all ones only
     * until invalidateAll in this body sets it to 1.
     */
    public ActivityCategoryBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Length 2 is one more than the highest slot in sViewsWithIds, so the root at 0 and the
        // list at 1 both fit.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.rvCategory = (android.support.v7.widget.RecyclerView) bindings[1];
        this.sfCategory = (android.support.v4.widget.SwipeRefreshLayout) bindings[0];
        setRootTag(root);
        // Comes last so any rebind it schedules sees every final view field assigned.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and clearing under the lock that invalidateAll uses means a request landing
        // after the clear leaves the flag at 1 for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static ActivityCategoryBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityCategoryBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (ActivityCategoryBinding) DataBindingUtil.inflate(inflater, R.layout.activity_category, root, attachToRoot, bindingComponent);
    }

    public static ActivityCategoryBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityCategoryBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.activity_category, null, false), bindingComponent);
    }

    public static ActivityCategoryBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityCategoryBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only the root view of this layout carries this tag; any other view is rejected before a
        // cast can fail.
        if (!"layout/activity_category_0".equals(view.getTag())) {
            // A view with no tag yields a message ending in "on view:null".
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityCategoryBinding(bindingComponent, view);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
