package cn.selraren.qm.framework.okHttp;

import com.google.gson.internal.$Gson$Types;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Receives the outcome of one gateway request, always on the main thread: onStart first, then one
 * of onResponse(T), onResponse(code, msg), onError or onFailure, and onFinish last. Every method
 * has an empty body, so a subclass overrides only what it needs.
 *
 * The reply is parsed into the type argument the subclass gives (e.g. Result&lt;List&lt;ModelNav&gt;&gt;),
 * read from its generic superclass; a raw Result gives Result.class.
 */
public class ResultCallback<T> {

    public final Type mType;

    public ResultCallback() {
        mType = getSuperclassTypeParameter(getClass());
    }

    static Type getSuperclassTypeParameter(Class<?> subclass) {
        Type superclass = subclass.getGenericSuperclass();
        if (!(superclass instanceof ParameterizedType)) {
            return Result.class;
        }
        ParameterizedType parameterized = (ParameterizedType) superclass;
        return $Gson$Types.canonicalize(parameterized.getActualTypeArguments()[0]);
    }

    /** Before the request is sent. */
    public void onStart() {
    }

    /** The server answered with the success code. */
    public void onResponse(T response) {
    }

    /** The server answered with another code. */
    public void onResponse(int code, String msg) {
    }

    /** The HTTP status was not 2xx. */
    public void onError(int code, String message) {
    }

    /** The request failed or the reply could not be parsed. */
    public void onFailure(Exception e) {
    }

    /** After any outcome. */
    public void onFinish() {
    }
}
