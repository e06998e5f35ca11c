package cn.selraren.qm.framework.okHttp;

/**
 * The server's reply envelope: {"code": int, "msg": String, "result": T}. Gson fills the fields;
 * code 1 means success, any other code is a refusal whose msg is shown to the user.
 */
public class Result<T> {

    private int code;
    private String msg;
    private T result;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getResult() {
        return result;
    }
}
