package cn.selraren.qm.framework.widget.cropImage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;

import cn.selraren.qm.R;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The crop screen Crop.start opens: the image from the intent's data under a crop frame of the
 * requested shape. Done saves the framed part as a JPEG to the EXTRA_OUTPUT Uri and returns
 * RESULT_OK with that Uri; cancel, or an image that cannot be read, returns RESULT_CANCELED.
 */
public class CropImageActivity extends Activity implements View.OnClickListener {

    /**
     * Larger images are loaded scaled down by a power of two to within this many pixels a side.
     */
    private static final int MAX_SIDE = 2048;

    private CropImageView mCropImageView;
    private Bitmap mBitmap;
    private Uri mSaveUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_crop_image);
        mCropImageView = findViewById(R.id.crop_image_view);
        findViewById(R.id.tv_crop_cancel).setOnClickListener(this);
        findViewById(R.id.tv_crop_done).setOnClickListener(this);

        Intent intent = getIntent();
        mSaveUri = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        mBitmap = loadBitmap(intent.getData());
        if (mBitmap == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        mCropImageView.setImage(mBitmap, intent.getIntExtra(Crop.EXTRA_ASPECT_X, 0),
                intent.getIntExtra(Crop.EXTRA_ASPECT_Y, 0));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_crop_done:
                saveCrop();
                break;
            default:
                setResult(RESULT_CANCELED);
                finish();
                break;
        }
    }

    private void saveCrop() {
        Rect rect = mCropImageView.getCropRect();
        Bitmap cropped = Bitmap.createBitmap(mBitmap, rect.left, rect.top, rect.width(), rect.height());
        OutputStream out = null;
        try {
            out = getContentResolver().openOutputStream(mSaveUri);
            cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
            setResult(RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, mSaveUri));
        } catch (IOException e) {
            setResult(RESULT_CANCELED);
        } finally {
            CropUtil.closeSilently(out);
        }
        finish();
    }

    private Bitmap loadBitmap(Uri source) {
        if (source == null) {
            return null;
        }
        InputStream in = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            in = getContentResolver().openInputStream(source);
            BitmapFactory.decodeStream(in, null, options);
            CropUtil.closeSilently(in);

            int sampleSize = 1;
            while (options.outWidth / sampleSize > MAX_SIDE || options.outHeight / sampleSize > MAX_SIDE) {
                sampleSize *= 2;
            }
            options = new BitmapFactory.Options();
            options.inSampleSize = sampleSize;
            in = getContentResolver().openInputStream(source);
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException | SecurityException e) {
            return null;
        } finally {
            CropUtil.closeSilently(in);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mBitmap != null) {
            mBitmap.recycle();
        }
    }
}
