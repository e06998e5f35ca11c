package cn.selraren.qm.view.activity.ImageGallery;

import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.selraren.qm.AppTestSupport;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ShowImageActivityTest {

    /** Nothing starts this screen; it is in the manifest and opens its layout. */
    @Test
    public void opensItsLayout() {
        AppTestSupport.server();
        AppTestSupport.resetSingletons();
        ShowImageActivity screen = Robolectric.buildActivity(ShowImageActivity.class).setup().get();
        ViewGroup content = screen.findViewById(android.R.id.content);
        assertEquals(1, content.getChildCount());
        assertEquals(0xff000000, ((ColorDrawable) content.getChildAt(0).getBackground()).getColor());
    }
}
