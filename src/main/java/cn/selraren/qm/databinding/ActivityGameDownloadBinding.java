/*
 * Binds one ResourceTemp to the text views of the game download layout and exposes the layout's
 * other views as fields. A setter stores the entity and sets a dirty bit. The base class then
 * schedules executeBindings, which snapshots and clears the bits under the object lock and copies
 * the entity's name, title and HTML-formatted description into three TextViews. The static inflate
 * and bind methods build the binding from a layout resource or from an inflated view. They check
 * the root view's layout tag before running the constructor.
 */
package cn.selraren.qm.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.selraren.qm.BR;
import cn.selraren.qm.R;
import cn.selraren.qm.framework.widget.AnimDownloadProgressButton;

import database.entity.ResourceTemp;

public class ActivityGameDownloadBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps the layout ids of views that have no binding expression to their slots 4 to 9 in the
     * array that mapBindings fills. Slots 0 to 3 hold the root and the three text views that
     * receive values.
     */
    private static final SparseIntArray sViewsWithIds;
    public final AnimDownloadProgressButton btDownloadClick;
    public final ImageView ivLogoResource;
    /**
     * Bit 2 marks a new ResourceTemp and bit 4 a full refresh. executeBindings tests both with the
     * mask 6, so either bit rewrites all three texts.
     */
    private long mDirtyFlags;
    private ResourceTemp mResourceTemp;
    private final RelativeLayout rootView;
    public final RecyclerView recyclerResourceList;
    public final RelativeLayout relationBottom;
    public final View titleDetail;
    public final TextView tvDesc;
    public final TextView tvDescriptionResource;
    public final TextView tvOpen;
    public final TextView tvShowCoat;
    public final TextView tvTitleResource;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.relation_bottom, 4);
        sViewsWithIds.put(R.id.bt_download_click, 5);
        sViewsWithIds.put(R.id.tv_show_coat, 6);
        sViewsWithIds.put(R.id.iv_logo_resource, 7);
        sViewsWithIds.put(R.id.recycler_resource_list, 8);
        sViewsWithIds.put(R.id.tv_open, 9);
    }

    public ActivityGameDownloadBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1;
        // Fills a 10-slot array, one slot per view index read below, with the root in slot 0.
        Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.btDownloadClick = (AnimDownloadProgressButton) bindings[5];
        this.ivLogoResource = (ImageView) bindings[7];
        this.rootView = (RelativeLayout) bindings[0];
        this.recyclerResourceList = (RecyclerView) bindings[8];
        this.relationBottom = (RelativeLayout) bindings[4];
        // Slot 0 is the root, so titleDetail and rootView refer to the same RelativeLayout.
        this.titleDetail = (View) bindings[0];
        this.tvDesc = (TextView) bindings[3];
        this.tvDesc.setTag(null);
        this.tvDescriptionResource = (TextView) bindings[2];
        this.tvDescriptionResource.setTag(null);
        this.tvOpen = (TextView) bindings[9];
        this.tvShowCoat = (TextView) bindings[6];
        this.tvTitleResource = (TextView) bindings[1];
        this.tvTitleResource.setTag(null);
        setRootTag(root);
        // Overwrites the -1 set above with 4, so the first pass writes all three texts even before
        // a ResourceTemp is set. With no entity those texts are set to null.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, which drops a pending bit 2. That is harmless because 4 & 6
            // = 4 still triggers the full text update.
            this.mDirtyFlags = 4;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any nonzero value counts as pending, including the 4 left by invalidateAll.
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            case BR.imageUrl:
                // imageUrl is accepted but not bound to any view
                return true;
            case BR.resourceTemp:
                setResourceTemp((ResourceTemp) variable);
                return true;
            default:
                return false;
        }
    }

    public void setImageUrl(String imageUrl) {
    }

    public String getImageUrl() {
        return null;
    }

    /**
     * Stores the reference before marking bit 2. Starting from flags 0 this gives 2, and 2 & 6 =
     * 2, so the next pass reads the new entity.
     */
    public void setResourceTemp(ResourceTemp ResourceTemp) {
        this.mResourceTemp = ResourceTemp;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(BR.resourceTemp);
        super.requestRebind();
    }

    public ResourceTemp getResourceTemp() {
        return this.mResourceTemp;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    protected void executeBindings() {
        long dirtyFlags;
        boolean resourceTempJavaLangObjectNull = false;
        synchronized (this) {
            // Snapshots and clears the flags under the lock. A setter called during this pass then
            // sets fresh bits and schedules another pass, so its change is not lost.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        String resourceTempTitle = null;
        Spanned resourceTempDescJavaLangObjectNullGetHtmlTextResourceTempDesc = null;
        ResourceTemp resourceTemp = this.mResourceTemp;
        String resourceTempRes_desc = null;
        String resourceTempRes_name = null;
        if ((6 & dirtyFlags) != 0) {
            // With a null ResourceTemp every string stays null, so all three views are cleared
            // instead of keeping stale text.
            if (resourceTemp != null) {
                resourceTempRes_name = resourceTemp.getRes_name();
                resourceTempRes_desc = resourceTemp.getRes_desc();
                resourceTempTitle = resourceTemp.getRes_title();
            }
            if (resourceTemp != null) {
                resourceTempJavaLangObjectNull = true;
            }
            if (resourceTempJavaLangObjectNull) {
                // Only the description goes through the entity's getHtmlText and reaches tvDesc as
                // a Spanned. The name and title are set as plain strings.
                resourceTempDescJavaLangObjectNullGetHtmlTextResourceTempDesc = resourceTemp.getHtmlText(resourceTempRes_desc);
            }
        }
        if ((6 & dirtyFlags) != 0) {
            TextViewBindingAdapter.setText(this.tvDesc, resourceTempDescJavaLangObjectNullGetHtmlTextResourceTempDesc);
            // The title is shown in tvDescriptionResource and res_name in tvTitleResource,
            // crosswise to the view names.
            TextViewBindingAdapter.setText(this.tvDescriptionResource, resourceTempTitle);
            TextViewBindingAdapter.setText(this.tvTitleResource, resourceTempRes_name);
        }
    }

    public static ActivityGameDownloadBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityGameDownloadBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (ActivityGameDownloadBinding) DataBindingUtil.inflate(inflater, R.layout.activity_game_download, root, attachToRoot, bindingComponent);
    }

    public static ActivityGameDownloadBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityGameDownloadBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates without a parent and binds the result directly. The four-argument overload
        // instead hands parent attachment and binding to DataBindingUtil.
        return bind(inflater.inflate(R.layout.activity_game_download, null, false), bindingComponent);
    }

    public static ActivityGameDownloadBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityGameDownloadBinding bind(View view, DataBindingComponent bindingComponent) {
        // Accepts only a root tagged for this layout's first variant. Any other view, including an
        // untagged one, throws a RuntimeException naming the tag it found.
        if ("layout/activity_game_download_0".equals(view.getTag())) {
            return new ActivityGameDownloadBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
