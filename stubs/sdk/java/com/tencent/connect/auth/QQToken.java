/*
 * Stand-in for the QQ open SDK (packages com.tencent.tauth, com.tencent.connect), which no
 * registry serves.
 * The app id a share is made for.
 */
package com.tencent.connect.auth;

public class QQToken {
    private final String mAppId;

    public QQToken(String appId) {
        mAppId = appId;
    }
}
