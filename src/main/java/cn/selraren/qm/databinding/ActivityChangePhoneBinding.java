/*
 * Wraps an inflated change-phone view tree so its new-number field, code field and get-code button
 * are reachable as typed fields. Callers reach the constructor in one of two ways: through
 * DataBindingUtil with a parent, or by inflating detached and passing the tag check in bind. The
 * constructor maps the tree once, assigns each final field from its slot, then registers and
 * invalidates. executeBindings later clears the dirty flag under the same lock and applies
 * nothing, as the layout holds no expressions.
 */
package cn.selraren.qm.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.selraren.qm.R;

/**
 * Binds the change-phone layout: the new number, the SMS code and the get-code button, with nothing
 * to bind.
 */
public class ActivityChangePhoneBinding extends android.databinding.ViewDataBinding  {

    /**
     * Null since the layout has no include tags for mapBindings to place.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slot 0 is the root, found by its layout tag; slots 1 to 3 come from this id table.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.et_new_phone, 1);
        sViewsWithIds.put(R.id.et_change_input_code, 2);
        // Slots follow this table, not the field order: tv_change_get_code is read from
        // bindings[3].
        sViewsWithIds.put(R.id.tv_change_get_code, 3);
    }
    // views
    public final android.widget.EditText etChangeInputCode;
    public final android.widget.EditText etNewPhone;
    private final android.widget.LinearLayout rootLayout;
    public final android.widget.TextView tvChangeGetCode;

    public ActivityChangePhoneBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The 0 means no observable fields are tracked, so onFieldChange never has work to report.
        super(bindingComponent, root, 0);
        // Four slots: the root LinearLayout at 0 plus the three ids above.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.etChangeInputCode = (android.widget.EditText) bindings[2];
        this.etNewPhone = (android.widget.EditText) bindings[1];
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.tvChangeGetCode = (android.widget.TextView) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // Asks the base class to schedule executeBindings rather than running it now, so several
        // invalidations before the next pass collapse into one.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // The lock also matters because a plain long write may be split in two, so an unlocked
        // read could see half of one.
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
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static ActivityChangePhoneBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityChangePhoneBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // The cast relies on DataBindingUtil mapping this layout id to this binding class.
        return (ActivityChangePhoneBinding) DataBindingUtil.inflate(inflater, R.layout.activity_change_phone, root, attachToRoot, bindingComponent);
    }

    public static ActivityChangePhoneBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityChangePhoneBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.activity_change_phone, null, false), bindingComponent);
    }

    public static ActivityChangePhoneBinding bind(View view) {
        // Uses whatever component DataBindingUtil holds as default, which may be null if none was
        // set.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityChangePhoneBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only the root view of this layout carries this tag; any other view is rejected before a
        // cast can fail.
        if (!"layout/activity_change_phone_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityChangePhoneBinding(bindingComponent, view);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
