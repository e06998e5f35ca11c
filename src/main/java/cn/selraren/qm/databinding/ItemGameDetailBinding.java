/*
 * Keeps a direct reference to the one image of a game detail screenshot item, found once when the
 * item is inflated or bound. Every factory ends in the constructor, which maps the views, tags the
 * root with this binding and schedules a pass. That pass only clears mDirtyFlags, because the
 * layout has nothing to bind.
 */
package cn.selraren.qm.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.selraren.qm.R;

/**
 * Binds one screenshot of the game detail list: a single image, with nothing to bind.
 */
public class ItemGameDetailBinding extends android.databinding.ViewDataBinding  {

    /**
     * Null because the item includes no other layouts.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slot 0 is the root, found by its layout tag; slot 1 comes from this id table.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slot 1 is where the constructor reads the ImageView from the bindings array.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.iv_detail_show, 1);
    }
    // views
    public final android.widget.ImageView ivDetailShow;
    private final android.widget.FrameLayout rootLayout;

    public ItemGameDetailBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The size 2 holds slot 0 and slot 1. If the view with this id is not an ImageView, the
        // cast below throws ClassCastException.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.ivDetailShow = (android.widget.ImageView) bindings[1];
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        // Puts this binding on the root, so DataBindingUtil can reuse it for the same view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the all-ones start value with 1. One executeBindings brings it to 0,
                // and hasPendingBindings then returns false.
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
        // Returns false because no observable fields were registered.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // There are no expressions, so clearing the flags is all the pass does.
            mDirtyFlags = 0;
        }
    }

    public static ItemGameDetailBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ItemGameDetailBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (ItemGameDetailBinding) DataBindingUtil.inflate(inflater, R.layout.item_game_detail, root, attachToRoot, bindingComponent);
    }

    public static ItemGameDetailBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ItemGameDetailBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Uses a null parent, so no parent layout params apply. bind then verifies the root tag.
        return bind(inflater.inflate(R.layout.item_game_detail, null, false), bindingComponent);
    }

    public static ItemGameDetailBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ItemGameDetailBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only the root view of this layout carries this tag; any other view is rejected before a
        // cast can fail.
        if (!"layout/item_game_detail_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemGameDetailBinding(bindingComponent, view);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
