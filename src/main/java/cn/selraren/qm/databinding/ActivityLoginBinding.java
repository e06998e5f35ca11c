/*
 * Wraps an inflated login view tree so the advert, close button, phone and code fields, get-code
 * button and statement text are reachable as typed fields. Construction maps the tree once, casts
 * each of the seven slots to its view type, registers on the root and marks the binding dirty,
 * which schedules a pass. invalidateAll, hasPendingBindings and executeBindings share one dirty
 * long under the object's lock. The pass only clears it, as the layout has no expressions. The
 * static methods differ only in whether a parent and a component are given.
 */
package cn.selraren.qm.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.selraren.qm.R;

/**
 * Binds the login layout: the advert, the close button, the phone and code fields, the get-code
 * button and the statement text, with nothing to bind.
 */
public class ActivityLoginBinding extends android.databinding.ViewDataBinding  {

    /**
     * Null: the layout has no include tags, so nothing is placed from included layouts.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slot 0 is the root, found by its layout tag; slots 1 to 6 come from this id table.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.iv_advert, 1);
        sViewsWithIds.put(R.id.iv_close, 2);
        sViewsWithIds.put(R.id.et_login_input_phone, 3);
        sViewsWithIds.put(R.id.et_login_input_code, 4);
        sViewsWithIds.put(R.id.tv_get_code, 5);
        // The highest slot here is 6, which sets the array length 7 passed to mapBindings.
        sViewsWithIds.put(R.id.tv_login_statement, 6);
    }
    // views
    public final android.widget.EditText etLoginInputCode;
    public final android.widget.EditText etLoginInputPhone;
    public final android.widget.ImageView ivAdvert;
    public final android.widget.ImageView ivClose;
    private final android.widget.LinearLayout rootLayout;
    public final android.widget.TextView tvGetCode;
    public final android.widget.TextView tvLoginStatement;

    public ActivityLoginBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Seven slots: 0 is the LinearLayout root, found by its layout tag rather than an id.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        // Slot numbers come from sViewsWithIds, so the code field is bindings[4] though it is
        // assigned first.
        this.etLoginInputCode = (android.widget.EditText) bindings[4];
        this.etLoginInputPhone = (android.widget.EditText) bindings[3];
        this.ivAdvert = (android.widget.ImageView) bindings[1];
        this.ivClose = (android.widget.ImageView) bindings[2];
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.tvGetCode = (android.widget.TextView) bindings[5];
        this.tvLoginStatement = (android.widget.TextView) bindings[6];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // One set bit is all hasPendingBindings needs, since it tests only for nonzero.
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
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Clearing here under the lock means an invalidateAll that lands after this leaves the
            // flag at 1 with a fresh pass scheduled.
            mDirtyFlags = 0;
        }
    }

    public static ActivityLoginBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityLoginBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // The third argument decides whether the inflated root is added to the given parent; the
        // cast relies on DataBindingUtil mapping this layout id to this class.
        return (ActivityLoginBinding) DataBindingUtil.inflate(inflater, R.layout.activity_login, root, attachToRoot, bindingComponent);
    }

    public static ActivityLoginBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityLoginBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.activity_login, null, false), bindingComponent);
    }

    public static ActivityLoginBinding bind(View view) {
        // The default component comes from DataBindingUtil and may be null when none was set.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityLoginBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only the root view of this layout carries this tag; any other view is rejected before a
        // cast can fail.
        if (!"layout/activity_login_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityLoginBinding(bindingComponent, view);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
