/*
 * Keeps direct references to the three views of one collection row: the cover image, the title and
 * the count text. Callers fill these views themselves. Every inflate and bind overload ends in the
 * constructor, which finds the views once with mapBindings and then asks for a binding pass. The
 * layout declares nothing to bind, so that pass only resets mDirtyFlags, the counter that
 * invalidateAll sets and hasPendingBindings checks.
 */
package cn.selraren.qm.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.selraren.qm.R;

/**
 * Binds one collection row: the cover, the title and the play count, with nothing to bind.
 */
public class ItemCollectionBinding extends android.databinding.ViewDataBinding  {

    /**
     * Null because no other layout is included in this row.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slot 0 is the root, found by its layout tag; slots 1 to 3 come from this id table.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Each slot number is the index the constructor casts from the bindings array. The title
        // is slot 2 and the count is slot 3, the reverse of the field order.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.iv_collect_img, 1);
        sViewsWithIds.put(R.id.tv_collect_title, 2);
        sViewsWithIds.put(R.id.tv_collect_num, 3);
    }
    // views
    public final android.widget.ImageView ivCollectImg;
    private final android.widget.LinearLayout rootLayout;
    public final android.widget.TextView tvCollectNum;
    public final android.widget.TextView tvCollectTitle;

    public ItemCollectionBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The size 4 leaves room for slot 0 and slots 1 to 3. A view whose type does not match its
        // cast throws ClassCastException.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.ivCollectImg = (android.widget.ImageView) bindings[1];
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.tvCollectNum = (android.widget.TextView) bindings[3];
        this.tvCollectTitle = (android.widget.TextView) bindings[2];
        // Links this binding to the row's root view, so a later DataBindingUtil lookup on a
        // recycled row view returns the same binding.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets 1 over the all-ones start value. hasPendingBindings stays true until
                // executeBindings reads 1 and leaves 0.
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
        // Returns false because the super call registered no observable fields.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Resetting the flags is the entire pass, since no view value depends on any data.
            mDirtyFlags = 0;
        }
    }

    public static ItemCollectionBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ItemCollectionBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (ItemCollectionBinding) DataBindingUtil.inflate(inflater, R.layout.item_collection, root, attachToRoot, bindingComponent);
    }

    public static ItemCollectionBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ItemCollectionBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates without a parent, so no parent layout params are applied. bind then checks the
        // root tag before casting.
        return bind(inflater.inflate(R.layout.item_collection, null, false), bindingComponent);
    }

    public static ItemCollectionBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ItemCollectionBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only the root view of this layout carries this tag; any other view is rejected before a
        // cast can fail.
        if (!"layout/item_collection_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemCollectionBinding(bindingComponent, view);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
