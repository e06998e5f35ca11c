package cn.selraren.qm.framework.imageloader;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

/**
 * Image display on Universal Image Loader, which BaseApplication initialises. Loaded images are
 * kept in the memory and disk caches.
 */
public class ImageLoaderAbs {

    private static ImageLoaderAbs instance;

    private final DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true).build();

    private ImageLoaderAbs() {
    }

    public static synchronized ImageLoaderAbs getInstance() {
        if (instance == null) {
            instance = new ImageLoaderAbs();
        }
        return instance;
    }

    /**
     * Shows the image as loaded, with no placeholder.
     */
    public void displayImage(String url, ImageView imageView) {
        ImageLoader.getInstance().displayImage(url, imageView, defaultOptions);
    }

    /**
     * Shows the image with its corners rounded by cornerRadius pixels (0 leaves it square; a
     * radius of half the image's size makes it round). defaultRes is shown while loading, for an
     * empty url and when loading fails.
     */
    public void roundDisplayImageSmall(int cornerRadius, String url, ImageView imageView, int defaultRes) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(defaultRes)
                .showImageForEmptyUri(defaultRes)
                .showImageOnFail(defaultRes)
                .cacheInMemory(true).cacheOnDisk(true)
                .displayer(cornerRadius > 0 ? new RoundedBitmapDisplayer(cornerRadius) : new SimpleBitmapDisplayer())
                .build();
        ImageLoader.getInstance().displayImage(url, imageView, options);
    }
}
