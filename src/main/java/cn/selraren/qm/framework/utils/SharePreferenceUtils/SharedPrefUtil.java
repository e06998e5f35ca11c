package cn.selraren.qm.framework.utils.SharePreferenceUtils;

import android.content.Context;
import android.content.SharedPreferences;

import cn.selraren.qm.BaseApplication;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's one preferences file. The put methods all write into one shared editor and return
 * this, so a put is chained with commit(); whatever was put is saved by the next commit().
 * Lists of strings are stored as JSON arrays.
 */
public class SharedPrefUtil {

    private static final String PREF_NAME = "qm_preferences";

    private static SharedPrefUtil mInstance;

    private final SharedPreferences mPreferences;
    private final SharedPreferences.Editor mEditor;

    private SharedPrefUtil(Context context) {
        mPreferences = context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        mEditor = mPreferences.edit();
    }

    public static SharedPrefUtil getInstance() {
        return getInstance(BaseApplication.getInstance());
    }

    public static SharedPrefUtil getInstance(Context context) {
        synchronized (SharedPrefUtil.class) {
            if (mInstance == null) {
                mInstance = new SharedPrefUtil(context);
            }
        }
        return mInstance;
    }

    public String getString(String key, String defValue) {
        return mPreferences.getString(key, defValue);
    }

    public SharedPrefUtil putString(String key, String value) {
        mEditor.putString(key, value);
        return this;
    }

    public boolean getBoolean(String key, boolean defValue) {
        return mPreferences.getBoolean(key, defValue);
    }

    public SharedPrefUtil putBoolean(String key, boolean value) {
        mEditor.putBoolean(key, value);
        return this;
    }

    /**
     * The list stored under key, or a new empty list; either way the caller may change it.
     */
    public List<String> getList(String key) {
        String json = mPreferences.getString(key, null);
        List<String> list = null;
        if (json != null) {
            list = BaseApplication.getInstance().getGson().fromJson(json, new TypeToken<ArrayList<String>>() {
            }.getType());
        }
        return list == null ? new ArrayList<String>() : list;
    }

    public SharedPrefUtil putList(String key, List<String> list) {
        mEditor.putString(key, BaseApplication.getInstance().getGson().toJson(list));
        return this;
    }

    /** Saves every put made since the last commit; returns whether the write succeeded. */
    public boolean commit() {
        return mEditor.commit();
    }
}
