/*
 * Shows a list of image strings in a swipeable pager that opens at a chosen index. getIntent packs
 * the list and the start index as extras. initViewDataBinding reads them back from the bundle
 * under the same keys and inflates the layout. initViewData then wires the pager, its adapter and
 * the page indicator, and only after that jumps to the start index. The page-change callbacks are
 * registered but do nothing.
 */
package cn.selraren.qm.view.activity.pager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import cn.selraren.qm.R;
import cn.selraren.qm.databinding.ActivityPagerImageBinding;
import cn.selraren.qm.view.activity.BasicActivity;

import java.util.ArrayList;

public class ImagePagerActivity extends BasicActivity implements ViewPager.OnPageChangeListener {


    /**
     * Image strings handed to PagerImageAdapter, one page per entry.
     */
    ArrayList<String> datas;

    /**
     * Index of the page shown first, applied at the end of initViewData.
     */
    int mPosition;

    /**
     * Builds the intent that opens the image pager.
     *
     * @param act the calling Activity
     */
    public static Intent getIntent(Activity act, ArrayList<String> datas, int position) {
        Intent intent = new Intent(act, ImagePagerActivity.class);
        // The keys "datas" and "position" must match the ones read in initViewDataBinding, or the
        // pager opens empty at index 0.
        intent.putExtra("datas", datas);
        intent.putExtra("position", position);
        return intent;
    }


    ActivityPagerImageBinding activityPagerImageBinding;

    @Override
    protected void initViewDataBinding(Bundle bundle) {
        datas = bundle.getStringArrayList("datas");
        mPosition = bundle.getInt("position");
        activityPagerImageBinding = (ActivityPagerImageBinding) getViewDataBinding(R.layout.activity_pager_image);
    }

    @Override
    protected void initViewData() {

        // Keeps up to three pages on each side of the visible one alive, so nearby images are not
        // rebuilt on every swipe.
        activityPagerImageBinding.viewImagePager.setOffscreenPageLimit(3);
        activityPagerImageBinding.viewImagePager.addOnPageChangeListener(this);
        activityPagerImageBinding.viewImagePager.setAdapter(new PagerImageAdapter(datas));
        activityPagerImageBinding.indicator.setViewPager(activityPagerImageBinding.viewImagePager);
        // The start index is set after the adapter because a ViewPager ignores setCurrentItem
        // while it has no adapter or pages.
        activityPagerImageBinding.viewImagePager.setCurrentItem(mPosition);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
