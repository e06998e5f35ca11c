/*
 * Shows the activity_show_image layout by setting it directly in onCreate after the base setup,
 * while the data-binding hook inflates nothing.
 */
package cn.selraren.qm.view.activity.ImageGallery;

import android.os.Bundle;

import cn.selraren.qm.R;
import cn.selraren.qm.view.activity.BasicActivity;

public class ShowImageActivity extends BasicActivity {

    @Override
    protected void initViewDataBinding(Bundle bundle) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_image);
    }
}
