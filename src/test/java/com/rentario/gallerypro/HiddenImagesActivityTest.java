package com.rentario.gallerypro;

import android.content.Intent;
import android.widget.GridView;

import com.rentario.gallerypro.activity.HiddenImagesActivity;
import com.rentario.gallerypro.activity.ImageEditActivity;
import com.rentario.gallerypro.utils.Glob;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HiddenImagesActivityTest {

    @Before
    public void setUp() {
        TestSupport.runTasksInline();
    }

    @Test
    public void listsHiddenFolderAndTapOpensViewerAtThatImage() throws Exception {
        TestSupport.jpeg(Glob.strHiddenImageFolderName + "/a.jpg", 4, 4, 0xff0000);
        TestSupport.jpeg(Glob.strHiddenImageFolderName + "/sub/b.jpg", 4, 4, 0x00ff00);
        Glob.intViewPagerPosition = 7;

        HiddenImagesActivity activity = Robolectric.buildActivity(HiddenImagesActivity.class).setup().get();
        TestSupport.idle();
        GridView grid = activity.findViewById(R.id.gvHiddenImages);
        assertEquals(2, grid.getAdapter().getCount());

        TestSupport.tap(grid, 1);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageEditActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, Glob.intViewPagerPosition);
    }
}
