/*
 * Holds typed handles to the start screen's root, its background image and a text view, and binds
 * no data to them. The constructor fills three slots, two by id and one for the root, then
 * schedules one pass that only clears the dirty flags.
 */
package cn.selraren.qm.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.selraren.qm.R;

public class ActivityStartBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 1 and 2 come from ids and slot 0 is the root, so three slots cover every mapped view.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.img_start_bg, 1);
        sViewsWithIds.put(R.id.advert_jump, 2);
    }
    // views
    public final android.widget.TextView advertJump;
    public final android.widget.ImageView imgStartBg;
    private final android.widget.RelativeLayout rootLayout;

    public ActivityStartBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The slot count of 3 must exceed the highest slot index, 2, or that view could not be
        // stored.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.advertJump = (android.widget.TextView) bindings[2];
        this.imgStartBg = (android.widget.ImageView) bindings[1];
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets the single flag bit and requests a pass, which in this class only resets
                // the flag.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True only between invalidateAll and the next executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Every variable id is refused with false, since this binding accepts no variables.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are cleared under the lock and nothing else happens, because no view here
            // has a bound expression.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static ActivityStartBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityStartBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // When a parent is given, it supplies the root's layout params, and attachToRoot decides
        // whether the root is added to it.
        return (ActivityStartBinding) DataBindingUtil.inflate(inflater, R.layout.activity_start, root, attachToRoot, bindingComponent);
    }

    public static ActivityStartBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityStartBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // The root is inflated with no parent and no attachment, then passed to bind for the tag
        // check.
        return bind(inflater.inflate(R.layout.activity_start, null, false), bindingComponent);
    }

    public static ActivityStartBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityStartBinding bind(View view, DataBindingComponent bindingComponent) {
        // A root from any other layout, or with a null tag, fails this check and throws, and the
        // found tag appears in the message.
        if (!"layout/activity_start_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityStartBinding(bindingComponent, view);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
