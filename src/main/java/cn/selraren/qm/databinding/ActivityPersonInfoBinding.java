/*
 * Fills the person-info screen from a User and a ScoreMap. User fields go into value TextViews,
 * and a missing field falls back to a hint string looked up through the ScoreMap. Each setter ORs
 * its own dirty bit and requests a rebind. executeBindings then decides from those bits what to
 * recompute. Text values depend on both objects and are refreshed on any change. Text colours,
 * phone and gender depend only on the User and are refreshed only when the User changes or
 * everything is invalidated. The static inflate and bind methods check the root's layout tag
 * before building the binding.
 */
package cn.selraren.qm.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.DynamicUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.selraren.qm.BR;
import cn.selraren.qm.R;
import cn.selraren.qm.view.activity.person.ScoreMap;

import database.entity.User;

public class ActivityPersonInfoBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * The avatar, hometown and address views in slots 9 to 11 are only located by id and never
     * written. Slots 1 to 8 hold the content layout and the eight value views that receive data.
     */
    private static final SparseIntArray sViewsWithIds;
    private final LinearLayout contentLayout;
    public final ImageView ivPersonAvatar;
    /**
     * Bit 1 marks a new User, bit 2 a new ScoreMap and bit 4 a full refresh. Mask 7 matches any of
     * them, while mask 5 matches only a User change or a full refresh.
     */
    private long mDirtyFlags;
    private ScoreMap mScoreMap;
    private User mUser;
    private final ScrollView rootScroll;
    public final TextView tvValueAddress;
    public final TextView tvValueCompanyAddress;
    public final TextView tvValueGender;
    public final TextView tvValueHometown;
    public final TextView tvValueIdCard;
    public final TextView tvValueName;
    public final TextView tvValuePhone;
    public final TextView tvValuePosition;
    public final TextView tvValueSchool;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_person_avatar, 9);
        sViewsWithIds.put(R.id.tv_value_hometown, 10);
        sViewsWithIds.put(R.id.tv_value_address, 11);
    }

    public ActivityPersonInfoBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1;
        Object[] bindings = mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds);
        this.ivPersonAvatar = (ImageView) bindings[9];
        this.rootScroll = (ScrollView) bindings[0];
        this.contentLayout = (LinearLayout) bindings[1];
        this.contentLayout.setTag(null);
        this.tvValueAddress = (TextView) bindings[11];
        this.tvValueCompanyAddress = (TextView) bindings[7];
        this.tvValueCompanyAddress.setTag(null);
        this.tvValueGender = (TextView) bindings[3];
        this.tvValueGender.setTag(null);
        this.tvValueHometown = (TextView) bindings[10];
        this.tvValueIdCard = (TextView) bindings[5];
        this.tvValueIdCard.setTag(null);
        this.tvValueName = (TextView) bindings[2];
        this.tvValueName.setTag(null);
        this.tvValuePhone = (TextView) bindings[4];
        this.tvValuePhone.setTag(null);
        this.tvValuePosition = (TextView) bindings[8];
        this.tvValuePosition.setTag(null);
        this.tvValueSchool = (TextView) bindings[6];
        this.tvValueSchool.setTag(null);
        setRootTag(root);
        // Replaces the initial -1 with 4. The first pass then clears both masks, computing every
        // text and colour even while user and scoreMap are null.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Assigning 4 discards pending bits 1 and 2. That is harmless because 4 passes both
            // masks and forces a complete pass.
            this.mDirtyFlags = 4;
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

    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            case BR.scoreMap:
                setScoreMap((ScoreMap) variable);
                return true;
            case BR.user:
                setUser((User) variable);
                return true;
            default:
                return false;
        }
    }

    /**
     * Sets bit 1. Since 1 & 5 and 1 & 7 are both nonzero, one User change refreshes texts,
     * colours, phone and gender together.
     */
    public void setUser(User User) {
        this.mUser = User;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(BR.user);
        super.requestRebind();
    }

    public User getUser() {
        return this.mUser;
    }

    /**
     * Sets bit 2. That passes mask 7 but not mask 5, so only the five hint-capable texts are
     * recomputed. Colours, phone and gender keep their last values.
     */
    public void setScoreMap(ScoreMap ScoreMap) {
        this.mScoreMap = ScoreMap;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(BR.scoreMap);
        super.requestRebind();
    }

    public ScoreMap getScoreMap() {
        return this.mScoreMap;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Snapshots and zeroes the flags under the lock, so a setter running during this pass
            // marks new bits for a later pass instead of being lost.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        User user = this.mUser;
        ScoreMap scoreMap = this.mScoreMap;
        String userPhone = null;
        Integer userSex = null;
        String userGender = null;
        String idCard = null;
        String nickName = null;
        String jobName = null;
        String scName = null;
        String scAddress = null;
        String idCardText = null;
        String nickNameText = null;
        String jobNameText = null;
        String scNameText = null;
        String scAddressText = null;
        int phoneColor = 0;
        int genderColor = 0;
        int idCardColor = 0;
        int nickNameColor = 0;
        int jobNameColor = 0;
        int scNameColor = 0;
        int scAddressColor = 0;
        if ((7 & dirtyFlags) != 0) {
            if ((5 & dirtyFlags) != 0) {
                // A null User leaves phone, sex and gender null, so the phone and gender views get
                // empty text and the highlight colour.
                if (user != null) {
                    userPhone = user.getUser_phone();
                    userSex = user.getSex();
                    userGender = user.getGender(userSex);
                }
                // Missing values are highlighted, filled ones use the regular text color
                phoneColor = DynamicUtil.getColorFromResource(getRoot(), userPhone == null ? R.color.color_2290f9 : R.color.color_333333);
                genderColor = DynamicUtil.getColorFromResource(getRoot(), userSex == null ? R.color.color_2290f9 : R.color.color_333333);
            }
            // These five fields are read under mask 7 rather than mask 5. A ScoreMap-only change
            // still needs them to choose between the user's value and the hint.
            if (user != null) {
                idCard = user.getId_card();
                nickName = user.getNick_name();
                jobName = user.getJob_name();
                scName = user.getSc_name();
                scAddress = user.getSc_address();
            }
            // The colours depend on the User alone, so they are computed only under mask 5. Under
            // bit 2 alone they stay at 0.
            if ((5 & dirtyFlags) != 0) {
                idCardColor = DynamicUtil.getColorFromResource(getRoot(), idCard == null ? R.color.color_2290f9 : R.color.color_333333);
                nickNameColor = DynamicUtil.getColorFromResource(getRoot(), nickName == null ? R.color.color_2290f9 : R.color.color_333333);
                jobNameColor = DynamicUtil.getColorFromResource(getRoot(), jobName == null ? R.color.color_2290f9 : R.color.color_333333);
                scNameColor = DynamicUtil.getColorFromResource(getRoot(), scName == null ? R.color.color_2290f9 : R.color.color_333333);
                scAddressColor = DynamicUtil.getColorFromResource(getRoot(), scAddress == null ? R.color.color_2290f9 : R.color.color_333333);
            }
            // A missing user field shows the hint text from the score map instead
            if (idCard == null) {
                // Example: with id_card null and a ScoreMap present, the text is
                // scoreMap.getString(scoreMap.getId_card()). If both are null the view gets null
                // text. The same rule applies to the four fields below.
                idCardText = scoreMap != null ? scoreMap.getString(scoreMap.getId_card()) : null;
            } else {
                idCardText = idCard;
            }
            if (nickName == null) {
                nickNameText = scoreMap != null ? scoreMap.getString(scoreMap.getNick_name()) : null;
            } else {
                nickNameText = nickName;
            }
            if (jobName == null) {
                jobNameText = scoreMap != null ? scoreMap.getString(scoreMap.getJob_name()) : null;
            } else {
                jobNameText = jobName;
            }
            if (scName == null) {
                scNameText = scoreMap != null ? scoreMap.getString(scoreMap.getSc_name()) : null;
            } else {
                scNameText = scName;
            }
            if (scAddress == null) {
                scAddressText = scoreMap != null ? scoreMap.getString(scoreMap.getSc_address()) : null;
            } else {
                scAddressText = scAddress;
            }
        }
        if ((7 & dirtyFlags) != 0) {
            // Writes the five texts that may come from either object, under the same mask 7 that
            // produced them.
            TextViewBindingAdapter.setText(this.tvValueCompanyAddress, scAddressText);
            TextViewBindingAdapter.setText(this.tvValueIdCard, idCardText);
            TextViewBindingAdapter.setText(this.tvValueName, nickNameText);
            TextViewBindingAdapter.setText(this.tvValuePosition, jobNameText);
            TextViewBindingAdapter.setText(this.tvValueSchool, scNameText);
        }
        if ((5 & dirtyFlags) != 0) {
            // Colours are applied only under mask 5. Outside it the colour locals are still 0, and
            // applying them would overwrite real colours. Phone and gender have no hint fallback
            // and are written here with their colours.
            this.tvValueCompanyAddress.setTextColor(scAddressColor);
            TextViewBindingAdapter.setText(this.tvValueGender, userGender);
            this.tvValueGender.setTextColor(genderColor);
            this.tvValueIdCard.setTextColor(idCardColor);
            this.tvValueName.setTextColor(nickNameColor);
            TextViewBindingAdapter.setText(this.tvValuePhone, userPhone);
            this.tvValuePhone.setTextColor(phoneColor);
            this.tvValuePosition.setTextColor(jobNameColor);
            this.tvValueSchool.setTextColor(scNameColor);
        }
    }

    public static ActivityPersonInfoBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityPersonInfoBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (ActivityPersonInfoBinding) DataBindingUtil.inflate(inflater, R.layout.activity_person_info, root, attachToRoot, bindingComponent);
    }

    public static ActivityPersonInfoBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityPersonInfoBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates without a parent and binds the view directly. The four-argument overload leaves
        // parent attachment and binding to DataBindingUtil.
        return bind(inflater.inflate(R.layout.activity_person_info, null, false), bindingComponent);
    }

    public static ActivityPersonInfoBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityPersonInfoBinding bind(View view, DataBindingComponent bindingComponent) {
        // Accepts only a root tagged for this layout's first variant. Any other or missing tag
        // throws a RuntimeException showing the tag it found.
        if ("layout/activity_person_info_0".equals(view.getTag())) {
            return new ActivityPersonInfoBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
