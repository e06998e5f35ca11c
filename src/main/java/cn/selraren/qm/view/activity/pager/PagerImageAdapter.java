/*
 * Feeds a ViewPager one ImageView per URL in datas, each filling the pager and scaled to fit whole
 * inside it. instantiateItem creates the view, adds it to the container, starts the image load and
 * returns the view itself as the page key, which isViewFromObject and destroyItem rely on.
 */
package cn.selraren.qm.view.activity.pager;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.selraren.qm.framework.imageloader.ImageLoaderAbs;

import java.util.ArrayList;

/**
 * One full-screen image per URL.
 */
public class PagerImageAdapter extends PagerAdapter {

    ArrayList<String> datas;

    public PagerImageAdapter(ArrayList<String> datas) {
        this.datas = datas;
    }

    @Override
    public int getCount() {
        // An empty list gives a pager with no pages.
        return datas.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(container.getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The view is already in the container when the load starts, so the image appears as soon
        // as it arrives.
        ImageLoaderAbs.getInstance().displayImage(datas.get(position), imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
