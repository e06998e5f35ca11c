/*
 * Stand-in for the QQ open SDK (packages com.tencent.tauth, com.tencent.connect), which no
 * registry serves.
 * Receives the outcome of a QQ share or sign-in.
 */
package com.tencent.tauth;

public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError e);

    void onCancel();
}
