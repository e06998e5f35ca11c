/*
 * Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app): payment is a billing service, so no
 * real SDK is used. pay() answers as a payment the user cancelled, in Alipay's result form
 * "resultStatus={...};memo={...};result={...}" with status 6001; nothing is ever paid.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean isShowPayLoading) {
        return "resultStatus={6001};memo={Payment cancelled by the user};result={}";
    }
}
