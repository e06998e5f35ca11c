package cn.selraren.qm.view.activity;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import cn.selraren.qm.framework.manager.ActivityStack;

/**
 * 所有界面的基类. onCreate hands the launching intent's extras to initViewDataBinding, which sets the
 * layout, and then calls initViewData. The title bar is the action bar: it stays hidden until a
 * screen sets a title or a navigation icon (or calls setHideToolbar(false)), and its navigation
 * arrow calls onClickLeftMenu.
 */
public abstract class BasicActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.getInstance().pushActivity(this);
        setHideToolbar(true);
        initViewDataBinding(getIntent().getExtras());
        initViewData();
    }

    /**
     * 设置布局
     *
     * @param bundle the extras of the intent that started this screen, null when it had none
     */
    protected abstract void initViewDataBinding(Bundle bundle);

    /**
     * 初始化数据, after the layout is set.
     */
    protected void initViewData() {
    }

    /**
     * Sets layoutId as the content view and returns its binding, or null for a layout that has no
     * binding class (the layout is still shown).
     */
    protected ViewDataBinding getViewDataBinding(int layoutId) {
        return DataBindingUtil.setContentView(this, layoutId);
    }

    public void setToolbarTitle(String title) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(title);
            actionBar.show();
        }
    }

    public void setToolbarNavigationIcon(int resId) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(resId);
            actionBar.show();
        }
    }

    /**
     * @param hide true hides the title bar, false shows it
     */
    public void setHideToolbar(boolean hide) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            if (hide) {
                actionBar.hide();
            } else {
                actionBar.show();
            }
        }
    }

    /**
     * 标题栏左侧返回键; closes the screen unless a subclass says otherwise.
     */
    public void onClickLeftMenu() {
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onClickLeftMenu();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.getInstance().removeActivity(this);
    }
}
