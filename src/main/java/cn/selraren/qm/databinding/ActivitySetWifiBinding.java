/*
 * Wraps an inflated Wi-Fi screen view tree so the two current-network texts and the custom network
 * list are reachable as typed fields. Each factory method ends in the constructor, which maps the
 * tree once, casts the four slots, registers on the root and marks the binding dirty. The object's
 * lock guards the one dirty long that invalidateAll sets, hasPendingBindings tests and
 * executeBindings clears. No views change on a pass, since the layout holds no expressions.
 */
package cn.selraren.qm.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.selraren.qm.R;

/**
 * Binds the Wi-Fi screen layout: the current-network texts and the list of nearby networks, with
 * nothing to bind.
 */
public class ActivitySetWifiBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slot 0 is the root, found by its layout tag; slots 1 to 3 come from this id table.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tv_show_cur_network, 1);
        sViewsWithIds.put(R.id.tv_show_cur_network_desc, 2);
        // Slot 3 is cast to WifiSetCustomLinear, so the view with this id must be of that type or
        // a subclass.
        sViewsWithIds.put(R.id.ll_wifi_custom_set, 3);
    }
    // views
    public final cn.selraren.qm.view.activity.wifiSet.WifiSetCustomLinear llWifiCustomSet;
    private final android.widget.LinearLayout rootLayout;
    public final android.widget.TextView tvShowCurNetwork;
    public final android.widget.TextView tvShowCurNetworkDesc;

    public ActivitySetWifiBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Length 4: the root LinearLayout at 0 plus slots 1 to 3.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        // Fields are assigned by slot number, not in table order; the two texts come from slots 1
        // and 2.
        this.llWifiCustomSet = (cn.selraren.qm.view.activity.wifiSet.WifiSetCustomLinear) bindings[3];
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.tvShowCurNetwork = (android.widget.TextView) bindings[1];
        this.tvShowCurNetworkDesc = (android.widget.TextView) bindings[2];
        setRootTag(root);
        // After this call the flag is 1 and a pass is scheduled, so a fresh binding reports
        // pending work.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // Left outside the synchronized block, so the lock is not held while the base class
        // schedules the pass.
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
        // Returns false because no fields are observed, so no field can change.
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

    public static ActivitySetWifiBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ActivitySetWifiBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // The cast relies on DataBindingUtil mapping R.layout.activity_set_wifi to this class;
        // attachToRoot decides whether the root joins the parent.
        return (ActivitySetWifiBinding) DataBindingUtil.inflate(inflater, R.layout.activity_set_wifi, root, attachToRoot, bindingComponent);
    }

    public static ActivitySetWifiBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ActivitySetWifiBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.activity_set_wifi, null, false), bindingComponent);
    }

    public static ActivitySetWifiBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivitySetWifiBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only the root view of this layout carries this tag; any other view is rejected before a
        // cast can fail.
        if (!"layout/activity_set_wifi_0".equals(view.getTag())) {
            // A view whose tag is null or belongs to another layout ends here, and its tag is
            // shown in the message.
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivitySetWifiBinding(bindingComponent, view);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
