package cn.selraren.qm.view.activity.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.selraren.qm.view.activity.main.MainListener;

import database.entity.ResourceTemp;

import java.util.List;

/**
 * 主界面四个标签页的基类. onCreateView inflates getLayoutId() into mView and then calls initView.
 * Views registered with setOnClickListener(this) report their id to onClickView.
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    /**
     * 根布局
     */
    protected View mView;
    /**
     * 对应筛选的数据表ID, set by MainActivity each time the tab is selected.
     */
    protected String modelId;

    /**
     * Creates the tab fragment of the given class through its public no-argument constructor.
     */
    public static BaseFragment newInstance(Class clazz) {
        try {
            return (BaseFragment) clazz.newInstance();
        } catch (java.lang.InstantiationException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(getLayoutId(), container, false);
        initView();
        return mView;
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    /**
     * 根据id查找根布局中的控件
     */
    @SuppressWarnings("unchecked")
    protected <T extends View> T getView(int id) {
        return (T) mView.findViewById(id);
    }

    @Override
    public void onClick(View v) {
        onClickView(v.getId());
    }

    /**
     * 点击事件, with the id of the clicked view.
     */
    protected void onClickView(int key) {
    }

    public void setClickItemFlowListener(MainListener instance) {
    }

    /**
     * 主界面请求到的资源列表, for the tabs that show them.
     */
    public void httpPutResource(List<ResourceTemp> resourceTempList) {
    }

    public void setModelId(String modelId) {
        this.modelId = modelId;
    }
}
