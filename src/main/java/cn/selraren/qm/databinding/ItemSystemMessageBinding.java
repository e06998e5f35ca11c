package cn.selraren.qm.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.selraren.qm.BR;
import cn.selraren.qm.R;

import database.entity.Message;

/**
 * Binding for one row of the system message list. It shows a Message's title, time and content in
 * three text views; the arrow is left to the adapter.
 */
public class ItemSystemMessageBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    public final ImageView ivMessageRight;
    private long mDirtyFlags;
    private Message mMessage;
    private final LinearLayout rootLayout;
    private final TextView tvMessageContent;
    private final TextView tvMessageTime;
    private final TextView tvMessageTitle;

    static {
        sIncludes = null;
        // Views with an id but no binding expression. Slots 0 to 3 are the root and the three
        // bound text views, found by their tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_message_right, 4);
    }

    public ItemSystemMessageBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1;
        Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.ivMessageRight = (ImageView) bindings[4];
        this.rootLayout = (LinearLayout) bindings[0];
        this.tvMessageContent = (TextView) bindings[3];
        // The binding tag only served mapBindings, so it is cleared once the view is captured.
        this.tvMessageContent.setTag(null);
        this.tvMessageTime = (TextView) bindings[2];
        this.tvMessageTime.setTag(null);
        this.tvMessageTitle = (TextView) bindings[1];
        this.tvMessageTitle.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Bit 2 means a full rebind. It falls inside the mask 3 checked in executeBindings, so all
     * three texts are rewritten.
     */
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    /**
     * Returns true only for the message variable, BR.message.
     */
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            case BR.message:
                setMessage((Message) variable);
                return true;
            default:
                return false;
        }
    }

    /**
     * Bit 1 falls inside mask 3, so a new message rewrites the three texts on the next pass.
     */
    public void setMessage(Message Message) {
        this.mMessage = Message;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(BR.message);
        super.requestRebind();
    }

    public Message getMessage() {
        return this.mMessage;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Flags are read and cleared under the lock, so a message set during binding leaves a fresh bit
     * for the next pass.
     */
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        Message message = this.mMessage;
        String messageMsgTitle = null;
        String messageMsgTime = null;
        String messageMsgContent = null;
        // A null message leaves all three values null, which clears the views.
        if ((3 & dirtyFlags) != 0) {
            if (message != null) {
                messageMsgTitle = message.getMsg_title();
                messageMsgTime = message.getMsg_time();
                messageMsgContent = message.getMsg_content();
            }
        }
        if ((3 & dirtyFlags) != 0) {
            TextViewBindingAdapter.setText(this.tvMessageContent, messageMsgContent);
            TextViewBindingAdapter.setText(this.tvMessageTime, messageMsgTime);
            TextViewBindingAdapter.setText(this.tvMessageTitle, messageMsgTitle);
        }
    }

    public static ItemSystemMessageBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ItemSystemMessageBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (ItemSystemMessageBinding) DataBindingUtil.inflate(inflater, R.layout.item_system_message, root, attachToRoot, bindingComponent);
    }

    public static ItemSystemMessageBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ItemSystemMessageBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.item_system_message, null, false), bindingComponent);
    }

    public static ItemSystemMessageBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ItemSystemMessageBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only the root view of this layout carries this tag. Any other view throws a
        // RuntimeException.
        if ("layout/item_system_message_0".equals(view.getTag())) {
            return new ItemSystemMessageBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
