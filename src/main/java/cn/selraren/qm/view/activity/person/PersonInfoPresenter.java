/*
 * Connects the profile screen to the network gateway and to the camera. startCamera creates the
 * photo target and remembers its uri, and startPhotoUri hands that uri back when the camera's
 * reply has none, so both must run on the same presenter. Each update method sends one user field
 * through AbsGateway with its own callback. On success the callback reports to the
 * PersonUpdateListener given to the constructor. The avatar callback also deletes the uploaded
 * local file.
 */
package cn.selraren.qm.view.activity.person;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;

import cn.selraren.qm.BaseApplication;
import cn.selraren.qm.framework.okHttp.Result;
import cn.selraren.qm.framework.okHttp.ResultCallback;
import cn.selraren.qm.framework.okHttp.gateway.AbsGateway;
import cn.selraren.qm.framework.utils.SystemInfo;
import cn.selraren.qm.framework.utils.ToastUtils;

import java.io.File;

public class PersonInfoPresenter {
    PersonUpdateListener instance;

    /**
     * Set only by startCamera and read only by startPhotoUri.
     */
    Uri photoUri;

    public PersonInfoPresenter(PersonUpdateListener instance) {
        this.instance = instance;
    }

    public Intent startCamera() {
        Intent intent = null;
        // Returns null when the permission check fails, and then no media row is created.
        if (SystemInfo.requestPermissions(BaseApplication.getInstance(), Manifest.permission.CAMERA)) {
            ContentResolver cr = BaseApplication.getInstance().getContentResolver();
            // Inserts an empty image row; EXTRA_OUTPUT tells the camera app to write the photo
            // into it.
            photoUri = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        }
        return intent;
    }

    /**
     * With EXTRA_OUTPUT the camera may return no intent, or one without data. The uri saved by
     * startCamera is then used.
     */
    public Uri startPhotoUri(Intent data) {
        return data == null || data.getData() == null ? photoUri : data.getData();
    }

    /**
     * 更新头像
     *
     * @param data
     */
    public void updatePicture(Intent data, File file,String user_id, String device) {

        // An intent takes priority: the file path in its "images" extra replaces the file
        // argument.
        if (data != null) {
            Bundle bundle = data.getExtras();
            String path = bundle.getString("images");
            file = new File(path);
        }

        // Nothing is sent when the file is missing or user_id is empty, and the caller gets no
        // signal.
        if (file != null && file.exists()) {
            if (!TextUtils.isEmpty(user_id)) {
                AbsGateway.getInstance().updateAvatar(user_id, device, file, new callbackUpdateImage(file));
            }
        }
    }

    public void updateUserInfo(String user_id, String device_id, String field_name, String field_value, int state) {
        // The sent value is kept in the callback, so the listener receives what was sent rather
        // than anything the server returned.
        AbsGateway.getInstance().httpUpdateUser(user_id, device_id, field_name, field_value, new CallbackUserInfo(state, field_value));
    }

    public void updateUserGender(String user_id, String device_id, String field_name, int field_value) {
        // The gender is sent as text, for example 2 becomes "2", while the callback keeps the int.
        AbsGateway.getInstance().httpUpdateUser(user_id, device_id, field_name, String.valueOf(field_value), new CallbackUserGender(field_value));
    }

    /**
     * 更新头像回调
     */
    class callbackUpdateImage extends ResultCallback<Result<ResultPersonInfo>> {
        File file;

        public callbackUpdateImage(File file) {
            this.file = file;
        }

        @Override
        public void onResponse(Result<ResultPersonInfo> response) {
            ResultPersonInfo resultPersonInfo = response.getResult();
            if (resultPersonInfo != null)
                instance.updateAvatar(resultPersonInfo.getField_value());
            // The local file is deleted whether or not the result carried a path.
            if (file.exists())
                file.delete();
        }
    }

    /**
     * 通用更新用户回调
     */
    class CallbackUserInfo extends ResultCallback<Result<ResultPersonInfo>> {
        int state;
        String value;
        public CallbackUserInfo(int state,String value) {
            this.state = state;
            this.value = value;
        }

        @Override
        public void onResponse(Result<ResultPersonInfo> response) {
           // Any state other than 1 or 2 is accepted silently and nothing is saved.
           if (state == 1){
               instance.updateHometown(value);
           }else if (state == 2){
               instance.updateAddress(value);
           }
        }

        @Override
        public void onResponse(int code, String msg) {
            // The code-and-message overload only shows msg as a short toast; the screen keeps its
            // text.
            ToastUtils.showToastByShort(msg);
        }
    }

    /**
     * 更新性别回调
     */
    class CallbackUserGender extends ResultCallback<Result<ResultPersonInfo>> {
        int value;

        public CallbackUserGender(int value) {
            this.value = value;
        }

        @Override
        public void onResponse(Result<ResultPersonInfo> response) {
            instance.updateGender(value);
        }

        @Override
        public void onResponse(int code, String msg) {
            ToastUtils.showToastByShort(msg);
        }
    }

}
