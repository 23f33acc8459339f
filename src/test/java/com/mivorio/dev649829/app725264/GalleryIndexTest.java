/*
 * Starts the launcher activity and checks that it is the gallery, with its title in the action
 * bar. It also checks that the grid has one child per entry of the photo index array, that every
 * thumbnail has a drawable and a cleared tag, and that the content banner is hidden.
 */
package com.mivorio.dev649829.app725264;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GalleryIndexTest {

    @Test
    public void launcherShowsOneLoadedTilePerIndexPhotoAndHidesTheBanner() throws Exception {
        Activity activity = TestSupport.startLauncher();

        assertTrue(activity instanceof Gallery120478);
        assertEquals(activity.getString(R.string.Gallery120478_activity_title), activity.getActionBar().getTitle());
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recycler);
        int photos = activity.getResources().getStringArray(R.array.Gallery120478_photo_index_files).length;
        assertEquals(photos, grid.getChildCount());
        for (int i = 0; i < photos; i++) {
            ImageView thumbnail = (ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail);
            assertNotNull(thumbnail.getDrawable());
            // ImageLoadTask clears the tag after setting the drawable, so a null tag means no load
            // is still pending for that tile.
            assertNull(thumbnail.getTag());
        }
        // AdHelper.setupBanner sets any layout it is given to GONE.
        assertEquals(View.GONE, activity.findViewById(R.id.contentAdLayout).getVisibility());
    }
}
