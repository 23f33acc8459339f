/*
 * Robolectric tests of the photo viewer Gallery120478_Content: opening it from a tapped index
 * tile, toggling captions across its live pages and through recreation, turning pages by drag, and
 * the up button. Each activity is started through TestSupport, which waits until the app's
 * background tasks and the main looper are idle, so views are checked only after image loads end.
 */
package com.mivorio.dev649829.app725264;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.app.Fragment;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class PhotoViewerTest {

    /**
     * Gives the root view of the fragment at the position; once the adapter no longer holds one
     * there, the inner get() yields null and this throws NullPointerException.
     */
    private static View page(Gallery120478_Content viewer, int position) {
        return viewer.photoAdapter.fragmentRefs.get(position).get().getView();
    }

    /**
     * Sends one gesture to the view: a down at fromX, ten evenly spaced moves and an up at toX 200
     * ms after the down, all at y 100. From 0.9 to 0.5 of the width, each move advances 0.04 of
     * the width.
     */
    private static void drag(View view, float fromX, float toX) {
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, fromX, 100, 0));
        for (int i = 1; i <= 10; i++) {
            float x = fromX + (toX - fromX) * i / 10;
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 10, MotionEvent.ACTION_MOVE, x, 100, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 200, MotionEvent.ACTION_UP, toX, 100, 0));
    }

    @Test
    public void tappedTileOpensTheViewerOnThatPhoto() throws Exception {
        Gallery120478 index = (Gallery120478) TestSupport.startLauncher();
        RecyclerView grid = (RecyclerView) index.findViewById(R.id.recycler);

        // Child 2 is the third tile laid out, which is adapter position 2 only because the grid is
        // still at its top right after start.
        grid.getChildAt(2).performClick();

        // Robolectric records the intent instead of launching it, so the test starts the viewer
        // itself with it.
        Intent started = shadowOf(index).getNextStartedActivity();
        assertEquals(Gallery120478_Content.class.getName(), started.getComponent().getClassName());
        assertEquals(2, started.getIntExtra("index_position", -1));
        Gallery120478_Content viewer = TestSupport.start(Gallery120478_Content.class, started).get();
        assertEquals(2, viewer.viewPager.getCurrentItem());
        View page = page(viewer, 2);
        String path = "Gallery120478/gallery_725264_649829_120478/"
                + viewer.getResources().getStringArray(R.array.Gallery120478_photo_files)[2];
        ImageView photo = (ImageView) page.findViewById(R.id.photo);
        // The page must show the very object the cache returns for that path, with no tag left
        // once loads have finished.
        assertSame(ImageCache.getInstance(viewer).loadBitmap(path, null), photo.getDrawable());
        assertNull(photo.getTag());
        assertEquals(viewer.getResources().getStringArray(R.array.Gallery120478_photo_titles)[2],
                ((TextView) page.findViewById(R.id.title)).getText().toString());
        assertEquals(viewer.getResources().getStringArray(R.array.Gallery120478_photo_captions)[2],
                ((TextView) page.findViewById(R.id.caption)).getText().toString());
    }

    @Test
    public void captionsToggleOnEveryLivePageAndSurviveRecreation() throws Exception {
        // Opening at item 1 keeps pages 0, 1 and 2 live, which is why each check covers exactly
        // those three.
        ActivityController<Gallery120478_Content> controller = TestSupport.startViewer(1);
        Gallery120478_Content viewer = controller.get();
        Menu menu = shadowOf(viewer).getOptionsMenu();
        assertTrue(menu.findItem(R.id.set_as_wallpaper) != null && menu.findItem(R.id.share) != null);

        shadowOf(viewer).clickMenuItem(R.id.captions);
        for (int i = 0; i < 3; i++) {
            assertEquals(View.GONE, page(viewer, i).findViewById(R.id.caption_panel).getVisibility());
        }
        shadowOf(viewer).clickMenuItem(R.id.captions);
        for (int i = 0; i < 3; i++) {
            assertEquals(View.VISIBLE, page(viewer, i).findViewById(R.id.caption_panel).getVisibility());
        }

        // A third toggle leaves captions hidden, so finding them hidden after recreate shows the
        // setting carried across.
        shadowOf(viewer).clickMenuItem(R.id.captions);
        viewer = controller.recreate().get();
        TestSupport.finishPendingWork();
        Set<String> tags = new HashSet<>();
        // Each restored fragment must have its own tag, so none was added twice; distinct tags and
        // pager children both stay at three.
        for (Fragment fragment : viewer.getFragmentManager().getFragments()) {
            assertTrue(tags.add(fragment.getTag()));
            assertEquals(View.GONE, fragment.getView().findViewById(R.id.caption_panel).getVisibility());
        }
        assertEquals(3, tags.size());
        assertEquals(3, viewer.viewPager.getChildCount());
    }

    @Test
    public void dragPastAThirdTurnsThePageAndAShortOneSettlesBack() throws Exception {
        Gallery120478_Content viewer = TestSupport.startViewer(0).get();
        PhotoViewPager pager = viewer.viewPager;
        int width = pager.getWidth();
        assertEquals(2, pager.getChildCount());

        pager.activePage = pager;
        // A leftward drag of 0.4 of the width passes the one-third mark, so page 1 is selected and
        // pages 0 and 2 become live.
        drag(pager, width * 0.9f, width * 0.5f);
        assertEquals(1, pager.getCurrentItem());
        assertNull(pager.activePage);
        assertEquals(3, pager.getChildCount());

        // This drag is only 0.2 of the width, below a third, so the pager stays on page 1 and
        // scrolls back to its left edge.
        drag(pager, width * 0.5f, width * 0.3f);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(page(viewer, 1).getLeft(), pager.getScrollX());

        // Turning to page 2, the last, leaves pages 1 and 2 live and drops the fragment of page 0.
        drag(pager, width * 0.9f, width * 0.5f);
        assertEquals(2, pager.getCurrentItem());
        assertEquals(2, pager.getChildCount());
        assertNull(viewer.photoAdapter.fragmentRefs.get(0).get());
    }

    @Test
    public void upStartsTheIndexWithClearTop() throws Exception {
        Gallery120478_Content viewer = TestSupport.startViewer(0).get();
        assertTrue((viewer.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);

        shadowOf(viewer).clickMenuItem(android.R.id.home);

        Intent up = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Gallery120478.class.getName(), up.getComponent().getClassName());
        assertTrue((up.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }
}
