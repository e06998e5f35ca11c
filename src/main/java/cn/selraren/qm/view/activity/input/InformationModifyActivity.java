/*
 * Lets the user edit one profile field, chosen by an index passed in the Intent, then sends the
 * new value to the server and stores it locally. getIntent packs the index and the current value,
 * and initViewDataBinding reads them back. initViewData then uses the index to pick the toolbar
 * title, the hint and the error toast from three parallel string arrays. Tapping Save calls
 * httpRequest, which sends the edited text to one per-field method. That method checks the input
 * and calls httpUpdateUser with a server column name; on response it updates the cached current
 * User, saves it through UserModel and closes the screen.
 */
package cn.selraren.qm.view.activity.input;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import cn.selraren.qm.R;
import cn.selraren.qm.databinding.ActivityInputInfoBinding;
import cn.selraren.qm.db.Model.UserModel;
import cn.selraren.qm.framework.okHttp.Result;
import cn.selraren.qm.framework.okHttp.ResultCallback;
import cn.selraren.qm.framework.okHttp.gateway.AbsGateway;
import cn.selraren.qm.framework.utils.MatcheUtils;
import cn.selraren.qm.framework.utils.ToastUtils;
import cn.selraren.qm.view.activity.BasicActivity;
import cn.selraren.qm.view.activity.person.ResultPersonInfo;

import database.entity.User;

/**
 * 个人信息修改
 */
public class InformationModifyActivity extends BasicActivity {

    /**
     * Generated binding for activity_input_info; etInoutInformation is the only view this screen
     * reads or writes.
     */
    ActivityInputInfoBinding activityInputInfoBinding;
    /**
     * Parallel arrays read with the same index, so each must have an entry at every index a caller
     * passes, or initViewData throws ArrayIndexOutOfBoundsException.
     */
    String[] title, hint, toast;
    /**
     * The current user loaded in initViewData; each response callback changes this same object and
     * then saves it.
     */
    User mUser;
    /**
     * The value shown for editing; the per-field methods have a parameter of the same name, which
     * hides this field inside them.
     */
    String val;
    /**
     * Selects the field: it picks the entries from the three arrays and the branch taken in
     * httpRequest.
     */
    int index;

    /**
     * The extra keys "index" and "val" must match what initViewDataBinding reads; for example,
     * index 1 with an existing ID number opens the ID card editor already filled in.
     */
    public static Intent getIntent(Activity act, String val, int index) {
        Intent intent = new Intent(act, InformationModifyActivity.class);
        intent.putExtra("index", index);
        intent.putExtra("val", val);
        return intent;
    }

    @Override
    protected void initViewDataBinding(Bundle bundle) {
        // If the bundle has no "index", getInt returns 0, which selects the nickname branch.
        index = bundle.getInt("index");
        val = bundle.getString("val");
        activityInputInfoBinding = (ActivityInputInfoBinding) getViewDataBinding(R.layout.activity_input_info);
    }

    @Override
    protected void initViewData() {
        mUser = UserModel.getInstance().getCurrentUser();
        title = getResources().getStringArray(R.array.modify_mine_value);
        hint = getResources().getStringArray(R.array.input_mine_value);
        toast = getResources().getStringArray(R.array.input_mine_toast_value);
        setToolbarTitle(title[index]);
        setToolbarNavigationIcon(R.drawable.ic_left_return);
        activityInputInfoBinding.etInoutInformation.setHint(hint[index]);
        // Only a non-empty value is filled in, and the cursor is placed after its last character;
        // for example, "Tom" puts the selection at 3, so typing appends.
        if (!TextUtils.isEmpty(val)) {
            activityInputInfoBinding.etInoutInformation.setText(val);
            activityInputInfoBinding.etInoutInformation.setSelection(val.length());
        }
    }

    @Override
    public void onClickLeftMenu() {
        onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds the save action that onOptionsItemSelected handles.
        getMenuInflater().inflate(R.menu.save_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Only the save item starts a request; every item, save included, is still passed on
            // to the superclass handler.
            case R.id.action_save:
                httpRequest();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /* 请求修改某个字段信息 */
    private void httpRequest() {
        // The text is sent as typed, surrounding spaces included; each per-field method does its
        // own check.
        String input = activityInputInfoBinding.etInoutInformation.getText().toString();
        // Indexes 3 and 6 both send job_name, and any index not listed here makes Save do nothing.
        switch (index) {
            case 0:
                httpNick(input);
                break;
            case 1:/* 身份证 */
                httpIdCard(input);
                break;
            case 3:/* 职位 */
                httpCompanyPosition(input);
                break;
            case 4:
                httpCompany(input);
                break;
            case 5:
                httpCompanyAddress(input);
                break;
            case 6:
                httpCompanyPosition(input);
                break;
        }
    }

    /* 修改昵称 */
    private void httpNick(final String val) {
        // Empty input shows the toast for this index and sends nothing.
        if (TextUtils.isEmpty(val)) {
            Toast.makeText(this, toast[index], Toast.LENGTH_SHORT).show();
            return;
        }
        // Here the user is saved and the screen finished before the reward score is read, which is
        // the reverse of the order in the other field methods.
        AbsGateway.getInstance().httpUpdateUser(mUser.getUser_id(),mUser.getDevice_id(),"nick_name",val,new ResultCallback<Result<ResultPersonInfo>>(){
            @Override
            public void onResponse(Result<ResultPersonInfo> response) {
                mUser.setNick_name(val);
                UserModel.getInstance().insertOrReplace(mUser);
                finish();
                ResultPersonInfo resultPersonInfo = response.getResult();
                // A null result or a score of zero or less shows no reward; a score of 5 shows a
                // long toast containing 5.
                if(resultPersonInfo != null && resultPersonInfo.getField_score() > 0){
                    ToastUtils.showToastByLong("成功赠送："+resultPersonInfo.getField_score()+"陌宝");
                }
            }
        });
    }


    /* 修改身份证件 */
    private void httpIdCard(final String val) {
        // This is the only field checked by MatcheUtils.isIDCard rather than by an empty check; a
        // value that fails shows toast[index] and sends nothing.
        if (!MatcheUtils.isIDCard(val)) {
            Toast.makeText(this, toast[index], Toast.LENGTH_SHORT).show();
            return;
        }
        // The server column for this field is "id_card".
        AbsGateway.getInstance().httpUpdateUser(mUser.getUser_id(),mUser.getDevice_id(),"id_card",val,new ResultCallback<Result<ResultPersonInfo>>(){
            @Override
            public void onResponse(Result<ResultPersonInfo> response) {
                ResultPersonInfo resultPersonInfo = response.getResult();
                if(resultPersonInfo != null && resultPersonInfo.getField_score() > 0){
                    ToastUtils.showToastByLong("成功赠送："+resultPersonInfo.getField_score()+"陌宝");
                }
                // Only onResponse is overridden, so the local record and the screen change only
                // when a response arrives.
                mUser.setId_card(val);
                UserModel.getInstance().insertOrReplace(mUser);
                finish();
            }
        });
    }

    /* 修改所在公司 */
    private void httpCompany(final String val) {
        if (TextUtils.isEmpty(val)) {
            Toast.makeText(this, toast[index], Toast.LENGTH_SHORT).show();
            return;
        }
        // The company name goes to the server column "sc_name".
        AbsGateway.getInstance().httpUpdateUser(mUser.getUser_id(),mUser.getDevice_id(),"sc_name",val,new ResultCallback<Result<ResultPersonInfo>>(){
            @Override
            public void onResponse(Result<ResultPersonInfo> response) {
                ResultPersonInfo resultPersonInfo = response.getResult();
                if(resultPersonInfo != null && resultPersonInfo.getField_score() > 0){
                    ToastUtils.showToastByLong("成功赠送："+resultPersonInfo.getField_score()+"陌宝");
                }
                mUser.setSc_name(val);
                UserModel.getInstance().insertOrReplace(mUser);
                finish();
            }
        });
    }

    /* 公司地址 */
    private void httpCompanyAddress(final String val) {
        if (TextUtils.isEmpty(val)) {
            Toast.makeText(this, toast[index], Toast.LENGTH_SHORT).show();
            return;
        }
        // The company address goes to the server column "sc_address".
        AbsGateway.getInstance().httpUpdateUser(mUser.getUser_id(),mUser.getDevice_id(),"sc_address",val,new ResultCallback<Result<ResultPersonInfo>>(){
            @Override
            public void onResponse(Result<ResultPersonInfo> response) {
                ResultPersonInfo resultPersonInfo = response.getResult();
                if(resultPersonInfo != null && resultPersonInfo.getField_score() > 0){
                    ToastUtils.showToastByLong("成功赠送："+resultPersonInfo.getField_score()+"陌宝");
                }
                mUser.setSc_address(val);
                UserModel.getInstance().insertOrReplace(mUser);
                finish();
            }
        });
    }

    /* 所在职位 */
    private void httpCompanyPosition(final String val) {
        if (TextUtils.isEmpty(val)) {
            Toast.makeText(this, toast[index], Toast.LENGTH_SHORT).show();
            return;
        }
        // The position goes to the server column "job_name" and is reached from both index 3 and
        // index 6.
        AbsGateway.getInstance().httpUpdateUser(mUser.getUser_id(),mUser.getDevice_id(),"job_name",val,new ResultCallback<Result<ResultPersonInfo>>(){
            @Override
            public void onResponse(Result<ResultPersonInfo> response) {
                ResultPersonInfo resultPersonInfo = response.getResult();
                if(resultPersonInfo != null && resultPersonInfo.getField_score() > 0){
                    ToastUtils.showToastByLong("成功赠送："+resultPersonInfo.getField_score()+"陌宝");
                }
                mUser.setJob_name(val);
                UserModel.getInstance().insertOrReplace(mUser);
                finish();
            }
        });
    }
}
