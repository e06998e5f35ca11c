package cn.selraren.qm.framework.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Loads an image through Universal Image Loader and sets a blurred copy of it as a view's
 * background. The blur is a box blur, three passes each way, on a copy scaled down eight times.
 */
public class BlurDrawableUtils {

    private static final int SCALE = 8;
    private static final int RADIUS = 3;
    private static final int PASSES = 3;

    private static final DisplayImageOptions OPTIONS = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true).build();

    /**
     * The last url asked for per view, so a slow earlier load cannot replace a newer background.
     */
    private static final Map<View, String> lastUrls = new WeakHashMap<View, String>();

    public static void setBlurBack(final View view, final String url) {
        lastUrls.put(view, url);
        ImageLoader.getInstance().loadImage(url, OPTIONS, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View v, Bitmap loadedImage) {
                if (loadedImage == null || !TextUtils.equals(url, lastUrls.get(view))) {
                    return;
                }
                view.setBackground(new BitmapDrawable(view.getResources(), blur(loadedImage)));
            }
        });
    }

    /**
     * Returns a new, smaller, blurred bitmap; the source (UIL's cached copy) is left untouched.
     */
    static Bitmap blur(Bitmap source) {
        int w = Math.max(1, source.getWidth() / SCALE);
        int h = Math.max(1, source.getHeight() / SCALE);
        Bitmap small = Bitmap.createScaledBitmap(source, w, h, true);
        int[] pixels = new int[w * h];
        int[] temp = new int[w * h];
        small.getPixels(pixels, 0, w, 0, 0, w, h);
        if (small != source) {
            small.recycle();
        }
        for (int i = 0; i < PASSES; i++) {
            // Each call blurs the rows and writes them out as columns, so two calls blur both ways.
            blurRowsTransposed(pixels, temp, w, h, RADIUS);
            blurRowsTransposed(temp, pixels, h, w, RADIUS);
        }
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, w, 0, 0, w, h);
        return result;
    }

    /**
     * A running-sum box blur along each row of in (w by h); pixel (x, y) goes to out[x * h + y].
     * Pixels beyond the edges repeat the edge pixel.
     */
    private static void blurRowsTransposed(int[] in, int[] out, int w, int h, int radius) {
        int div = 2 * radius + 1;
        for (int y = 0; y < h; y++) {
            int row = y * w;
            int a = 0, r = 0, g = 0, b = 0;
            for (int i = -radius; i <= radius; i++) {
                int p = in[row + Math.min(Math.max(i, 0), w - 1)];
                a += p >>> 24;
                r += (p >> 16) & 0xFF;
                g += (p >> 8) & 0xFF;
                b += p & 0xFF;
            }
            for (int x = 0; x < w; x++) {
                out[x * h + y] = ((a / div) << 24) | ((r / div) << 16) | ((g / div) << 8) | (b / div);
                int pOut = in[row + Math.max(x - radius, 0)];
                int pIn = in[row + Math.min(x + radius + 1, w - 1)];
                a += (pIn >>> 24) - (pOut >>> 24);
                r += ((pIn >> 16) & 0xFF) - ((pOut >> 16) & 0xFF);
                g += ((pIn >> 8) & 0xFF) - ((pOut >> 8) & 0xFF);
                b += (pIn & 0xFF) - (pOut & 0xFF);
            }
        }
    }
}
