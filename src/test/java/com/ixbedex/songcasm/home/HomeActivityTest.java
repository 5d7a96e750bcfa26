/*
 * Starts HomeActivity under Robolectric with native graphics so that drawing produces real pixels.
 * It checks that the empty-library box is visible, draws the whole decor view into a bitmap and
 * saves it as a PNG. It then fires the toolbar's search action and reads the intent that was
 * captured instead of being started.
 */
package com.ixbedex.songcasm.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.ixbedex.songcasm.R;
import com.ixbedex.songcasm.search.SearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/** The app's start: also writes its screen to target/home.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeActivityTest {

    @Test
    public void startsWithTheLibraryAndItsSearchActionOpensSearch() throws Exception {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.library_fragment_empty_box).getVisibility());

        View screen = activity.getWindow().getDecorView();
        // The bitmap matches the decor view's laid-out size, which setup() has already measured.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target folder must exist, or
        // FileOutputStream throws and the test fails.
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        Toolbar toolbar = activity.findViewById(R.id.home_toolbar);
        toolbar.getMenu().performIdentifierAction(R.id.home_search, 0);
        // getNextStartedActivity returns the intent the activity tried to start, which Robolectric
        // records instead of launching it.
        assertEquals(SearchActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
