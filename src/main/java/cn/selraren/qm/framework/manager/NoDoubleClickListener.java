/*
 * Filters a view's clicks so the subclass hook runs only for clicks more than 600 ms after the
 * last accepted one; dropped clicks do not move that mark.
 */
package cn.selraren.qm.framework.manager;

import android.view.View;

/** 
* 防止控件被快速地重复点击
* 
* 使用方法:
* holder.voiceImg.setOnClickListener(new NoDoubleClickListener() {
*         @Override
*         public void onNoDoubleClick(View v) {
*             //需要处理的事件
*         }
*     });
*/  
public abstract class  NoDoubleClickListener implements View.OnClickListener {  
    public static final int MIN_CLICK_DELAY_TIME = 600;
    private long lastClickTime = 0;
    private long currentTime = 0;
  
    @Override  
    public void onClick(View v) {
        currentTime = System.currentTimeMillis();  
        // A click exactly 600 ms later is still dropped.
        if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;  
            onNoDoubleClick(v);
        }  
    }  
  
    public abstract void onNoDoubleClick(View v);  
}
