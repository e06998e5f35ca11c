/*
 * Gives typed access to the about screen's views and, on its first binding pass, writes three
 * fixed strings into three text views. Every inflate and bind path ends in the constructor, which
 * fills six view slots, then calls invalidateAll to mark the text bit dirty and request a rebind.
 * The framework later runs executeBindings, which takes and clears mDirtyFlags under the object's
 * lock and sets the texts. The config variable is accepted by setVariable but never kept, so
 * getConfig always returns null.
 */
package cn.selraren.qm.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.selraren.qm.BR;
import cn.selraren.qm.R;

public class ActivityQmAboutBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 4 and 5 come from ids. The three phone text views in slots 1 to 3 have no id entry and
     * are found by their binding tags, and slot 0 holds the root.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tv_show_version, 4);
        sViewsWithIds.put(R.id.ll_server_tel, 5);
    }
    // views
    public final android.widget.LinearLayout llServerTel;
    private final android.widget.LinearLayout rootLayout;
    private final android.widget.TextView tvTel1;
    private final android.widget.TextView tvTel2;
    private final android.widget.TextView tvTel3;
    public final android.widget.TextView tvShowVersion;

    public ActivityQmAboutBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.llServerTel = (android.widget.LinearLayout) bindings[5];
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.tvTel1 = (android.widget.TextView) bindings[1];
        // These views were found by binding tag, so each tag is cleared to leave it free for other
        // code.
        this.tvTel1.setTag(null);
        this.tvTel2 = (android.widget.TextView) bindings[2];
        this.tvTel2.setTag(null);
        this.tvTel3 = (android.widget.TextView) bindings[3];
        this.tvTel3.setTag(null);
        this.tvShowVersion = (android.widget.TextView) bindings[4];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only bit 0x2, the one bit executeBindings tests, so the next pass rewrites
                // all three texts.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Returns true from invalidateAll until executeBindings zeroes the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch(variableId) {
            // the config variable is accepted but not stored
            case BR.config :
                return true;
        }
        return false;
    }

    /**
     * Drops its argument; nothing in this class reads it.
     */
    public void setConfig(cn.selraren.qm.framework.utils.global.GlobalConstantVariables Config) {
    }
    public cn.selraren.qm.framework.utils.global.GlobalConstantVariables getConfig() {
        return null;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and zeroing the flags under the lock means an invalidateAll that runs during
            // the text updates sets a fresh bit and schedules another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x2L) != 0) {
                android.databinding.adapters.TextViewBindingAdapter.setText(this.tvTel1, "400-555-0100");
                android.databinding.adapters.TextViewBindingAdapter.setText(this.tvTel2, "13000000000");
                android.databinding.adapters.TextViewBindingAdapter.setText(this.tvTel3, "3000000000");
        }
    }

    public static ActivityQmAboutBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityQmAboutBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // With a parent, the root's layout params come from that parent, and the root is attached
        // only when attachToRoot is true.
        return (ActivityQmAboutBinding) DataBindingUtil.inflate(inflater, R.layout.activity_qm_about, root, attachToRoot, bindingComponent);
    }

    public static ActivityQmAboutBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityQmAboutBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent, so the root gets no layout params from a container, then checks
        // its tag through bind.
        return bind(inflater.inflate(R.layout.activity_qm_about, null, false), bindingComponent);
    }

    public static ActivityQmAboutBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityQmAboutBinding bind(View view, DataBindingComponent bindingComponent) {
        // A view from another layout, or one with a null tag, fails this equals test and throws,
        // and the message shows the tag it found.
        if (!"layout/activity_qm_about_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityQmAboutBinding(bindingComponent, view);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
