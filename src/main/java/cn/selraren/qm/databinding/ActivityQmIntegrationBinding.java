/*
 * Gives typed handles to the integration screen's views: a title bar, a background image, two text
 * views, a radio group with two buttons, a cursor view and a RecyclerView. No data is bound to any
 * of them. Each factory ends in the constructor, which uses the id table to fill ten slots and
 * casts each slot into its field. The dirty-flag methods keep the binding protocol, but
 * executeBindings only clears the flags, so all content must be set by the code that holds this
 * object.
 */
package cn.selraren.qm.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.selraren.qm.R;

public class ActivityQmIntegrationBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Every view below the root, slots 1 to 9, is found by id, so no field needs its binding tag
     * cleared.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.rl_title_integration, 1);
        sViewsWithIds.put(R.id.iv_active_around_bg, 2);
        sViewsWithIds.put(R.id.tv_integration_num, 3);
        sViewsWithIds.put(R.id.tv_qm_integration_description, 4);
        sViewsWithIds.put(R.id.rg_integration_group, 5);
        sViewsWithIds.put(R.id.rb_integration_money, 6);
        sViewsWithIds.put(R.id.rb_integration_desc, 7);
        sViewsWithIds.put(R.id.iv_cursor, 8);
        sViewsWithIds.put(R.id.recycler_integration_wifi, 9);
    }
    // views
    public final android.widget.ImageView ivActiveAroundBg;
    /**
     * Declared as a TextView. The constructor's cast throws ClassCastException if the layout's
     * view with this id is of another type.
     */
    public final android.widget.TextView ivCursor;
    private final android.widget.LinearLayout rootLayout;
    public final android.widget.RadioButton rbIntegrationDesc;
    public final android.widget.RadioButton rbIntegrationMoney;
    public final android.support.v7.widget.RecyclerView recyclerIntegrationWifi;
    public final android.widget.RadioGroup rgIntegrationGroup;
    public final android.widget.RelativeLayout rlTitleIntegration;
    public final android.widget.TextView tvIntegrationNum;
    public final android.widget.TextView tvQmIntegrationDescription;

    public ActivityQmIntegrationBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Ten slots, indexes 0 to 9, match the highest id slot of 9, and slot 0 holds the root.
        final Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.ivActiveAroundBg = (android.widget.ImageView) bindings[2];
        this.ivCursor = (android.widget.TextView) bindings[8];
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rbIntegrationDesc = (android.widget.RadioButton) bindings[7];
        this.rbIntegrationMoney = (android.widget.RadioButton) bindings[6];
        this.recyclerIntegrationWifi = (android.support.v7.widget.RecyclerView) bindings[9];
        this.rgIntegrationGroup = (android.widget.RadioGroup) bindings[5];
        this.rlTitleIntegration = (android.widget.RelativeLayout) bindings[1];
        this.tvIntegrationNum = (android.widget.TextView) bindings[3];
        this.tvQmIntegrationDescription = (android.widget.TextView) bindings[4];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x1 is the only flag here. Setting it and calling requestRebind schedules a
                // pass that does nothing except clear it.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true after invalidateAll until the scheduled executeBindings runs.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns false for every variable id, because this binding accepts no variables.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no field change ever asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are read and cleared under the lock, but no expression follows, so nothing
            // is applied to the views.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static ActivityQmIntegrationBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityQmIntegrationBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // With a parent, the root takes its layout params from that parent, and it is attached
        // only if attachToRoot is true.
        return (ActivityQmIntegrationBinding) DataBindingUtil.inflate(inflater, R.layout.activity_qm_integration, root, attachToRoot, bindingComponent);
    }

    public static ActivityQmIntegrationBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityQmIntegrationBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflating with a null parent and false skips attachment, and bind then checks the root's
        // tag.
        return bind(inflater.inflate(R.layout.activity_qm_integration, null, false), bindingComponent);
    }

    public static ActivityQmIntegrationBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityQmIntegrationBinding bind(View view, DataBindingComponent bindingComponent) {
        // The tag marks the root of this layout. Any other view, including one with a null tag,
        // makes this throw, and the message shows the tag found.
        if (!"layout/activity_qm_integration_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityQmIntegrationBinding(bindingComponent, view);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
