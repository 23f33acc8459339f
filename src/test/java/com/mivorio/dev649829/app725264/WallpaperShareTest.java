/*
 * Robolectric tests of the set-as-wallpaper and share actions, reached from the long-press menu of
 * an index tile and from the viewer's options and context menus. Wallpaper tests compare the copy
 * written under the public Pictures folder byte for byte with the bundled asset, then check the
 * ATTACH_DATA chooser and the MediaStore row behind it; share tests check the SEND intent's stream
 * URI. Permission requests, the wallpaper user restriction and the paths taken when no chooser
 * target resolves are covered too. Items are picked by group id: group 1 sets the wallpaper, group
 * 3 shares.
 */
package com.mivorio.dev649829.app725264;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.os.Process;
import android.os.UserManager;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class WallpaperShareTest {
    private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    /**
     * Asset folder the photos are read from; share URIs end with this path too.
     */
    private static final String FOLDER = "Gallery120478/gallery_725264_649829_120478/";

    private final Application app = RuntimeEnvironment.getApplication();

    /** Builds the long-press menu of the tile at the position. */
    private static ContextMenuBuilder longPress(Gallery120478 index, int position) {
        // createContextMenu lets the tile's context menu listener fill the builder. The position
        // is a child index, equal to the adapter position only while the grid is at its top.
        ContextMenuBuilder menu = new ContextMenuBuilder(index);
        ((RecyclerView) index.findViewById(R.id.recycler)).getChildAt(position).createContextMenu(menu);
        return menu;
    }

    /**
     * Gives the first item of the group, or null when the menu has none, which the restriction
     * test relies on.
     */
    private static MenuItem itemOfGroup(ContextMenuBuilder menu, int group) {
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getGroupId() == group) {
                return menu.getItem(i);
            }
        }
        return null;
    }

    private byte[] asset(String name) throws Exception {
        try (InputStream in = app.getAssets().open(FOLDER + name)) {
            return in.readAllBytes();
        }
    }

    private static File wallpaperFolder() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Zelda Wallpaper");
    }

    /** Checks that the activity started the ATTACH_DATA chooser around a media row of the copy. */
    private static void assertAttachChooser(Intent chooser, String copyPath) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals("image/*", attach.getType());
        ShadowContentResolver resolver = shadowOf(RuntimeEnvironment.getApplication().getContentResolver());
        // Uses the latest MediaStore insert, so each call checks only the most recent copy; with
        // no insert at all this get throws IndexOutOfBoundsException.
        ShadowContentResolver.InsertStatement insert = resolver.getInsertStatements().get(resolver.getInsertStatements().size() - 1);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, insert.getUri());
        assertEquals(copyPath, insert.getContentValues().getAsString(MediaStore.Images.Media.DATA));
        // The attached data must be a row under the external images URI, not the file path itself.
        assertTrue(attach.getData().toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString()));
    }

    private static String shareStream(Intent chooser) {
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        return send.getParcelableExtra(Intent.EXTRA_STREAM).toString();
    }

    @Test
    public void wallpaperFromTheIndexCopiesThePhotoAndOffersIt() throws Exception {
        // With the storage permission granted up front, the action copies at once without a
        // request.
        shadowOf(app).grantPermissions(WRITE);
        Gallery120478 index = (Gallery120478) TestSupport.startLauncher();

        ContextMenuBuilder menu = longPress(index, 1);
        assertEquals(index.getString(R.string.photo_context_menu_title), menu.getHeaderTitle().toString());
        // The test expects tile 1 to be photo_2.jpg, so the asset names count from 1.
        assertTrue(index.onContextItemSelected(itemOfGroup(menu, 1)));

        File copy = new File(wallpaperFolder(), "wallpaper.jpg");
        assertArrayEquals(asset("photo_2.jpg"), Files.readAllBytes(copy.toPath()));
        assertAttachChooser(shadowOf(index).getNextStartedActivity(), copy.getAbsolutePath());

        // A second copy must not overwrite the first: with wallpaper.jpg already present, tile 0's
        // photo goes to wallpaper1.jpg.
        index.onContextItemSelected(itemOfGroup(longPress(index, 0), 1));
        File second = new File(wallpaperFolder(), "wallpaper1.jpg");
        assertArrayEquals(asset("photo_1.jpg"), Files.readAllBytes(second.toPath()));
        assertAttachChooser(shadowOf(index).getNextStartedActivity(), second.getAbsolutePath());
    }

    @Test
    public void withoutPermissionItAsksWithCodeTwoAndAGrantSetsTheWallpaper() throws Exception {
        Gallery120478 index = (Gallery120478) TestSupport.startLauncher();

        index.onContextItemSelected(itemOfGroup(longPress(index, 2), 1));
        // Without the grant the app asks for storage with request code 2 instead of copying; the
        // started-activity queue is then cleared so later checks see only what a result starts.
        assertEquals(2, shadowOf(index).getLastRequestedPermission().requestCode);
        assertArrayEquals(new String[] {WRITE}, shadowOf(index).getLastRequestedPermission().requestedPermissions);
        shadowOf(index).clearNextStartedActivities();

        // The shadow is granted before the callbacks so the permission state matches the results;
        // -1 and 0 are the platform's denied and granted codes, and only granted leads to the
        // chooser.
        shadowOf(app).grantPermissions(WRITE);
        index.onRequestPermissionsResult(2, new String[] {WRITE}, new int[] {-1});
        assertNull(shadowOf(index).getNextStartedActivity());
        index.onRequestPermissionsResult(2, new String[] {WRITE}, new int[] {0});
        assertAttachChooser(shadowOf(index).getNextStartedActivity(),
                new File(wallpaperFolder(), "wallpaper.jpg").getAbsolutePath());
    }

    @Test
    public void rationaleDialogRequestsOnlyFromItsPositiveButton() throws Exception {
        // With the rationale flag set, the first tap shows an explanation dialog instead of
        // requesting.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, true);
        Gallery120478 index = (Gallery120478) TestSupport.startLauncher();

        index.onContextItemSelected(itemOfGroup(longPress(index, 0), 1));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(index.getString(R.string.file_save_permission_request),
                shadowOf(dialog).getMessage().toString());
        // Cancelling the dialog must leave no request behind.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestSupport.finishPendingWork();
        assertNull(shadowOf(index).getLastRequestedPermission());

        Gallery120478_Content viewer = TestSupport.startViewer(0).get();
        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
        dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The same dialog from the viewer's menu requests the permission, code 2, only from its
        // positive button.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.finishPendingWork();
        assertEquals(2, shadowOf(viewer).getLastRequestedPermission().requestCode);
    }

    @Test
    public void withNoChooserThePickerIsStartedElseTheWallpaperManagerSetsIt() throws Exception {
        shadowOf(app).grantPermissions(WRITE);
        // checkActivities(true) makes startActivity throw ActivityNotFoundException for an intent
        // no activity resolves, instead of recording it.
        shadowOf(app).checkActivities(true);
        Gallery120478 index = (Gallery120478) TestSupport.startLauncher();

        index.onContextItemSelected(itemOfGroup(longPress(index, 0), 1));
        // The wallpaper is set at once through WallpaperManager, but the toast waits for the
        // change broadcast.
        assertEquals(0, ShadowToast.shownToastCount());
        assertNotNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        TestSupport.finishPendingWork();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(index.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
        // A second broadcast adds no toast: only the first change is announced.
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        TestSupport.finishPendingWork();
        assertEquals(1, ShadowToast.shownToastCount());

        ResolveInfo picker = new ResolveInfo();
        picker.activityInfo = new ActivityInfo();
        picker.activityInfo.packageName = "com.example.wallpaper";
        picker.activityInfo.name = "Picker";
        // Once an activity resolves ACTION_SET_WALLPAPER, the viewer starts that picker instead.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SET_WALLPAPER), picker);
        Gallery120478_Content viewer = TestSupport.startViewer(1).get();
        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
        assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(viewer).getNextStartedActivity().getAction());
    }

    @Test
    public void theUserRestrictionRemovesWallpaperFromBothScreens() throws Exception {
        // The restriction is set before any activity starts, so both screens build their menus
        // with it in place.
        shadowOf((UserManager) app.getSystemService(Context.USER_SERVICE))
                .setUserRestriction(Process.myUserHandle(), UserManager.DISALLOW_SET_WALLPAPER, true);
        Gallery120478 index = (Gallery120478) TestSupport.startLauncher();
        assertNull(itemOfGroup(longPress(index, 0), 1));

        Gallery120478_Content viewer = TestSupport.startViewer(0).get();
        assertNull(shadowOf(viewer).getOptionsMenu().findItem(R.id.set_as_wallpaper));
        ContextMenuBuilder menu = new ContextMenuBuilder(viewer);
        // The viewer's context menu is built directly, with the pager as its view and no menu
        // info.
        viewer.onCreateContextMenu(menu, viewer.viewPager, null);
        assertNull(itemOfGroup(menu, 1));
    }

    @Test
    public void shareFromTheIndexOffersThePhotoThroughTheProvider() throws Exception {
        Gallery120478 index = (Gallery120478) TestSupport.startLauncher();

        // Sharing needs no storage permission: the stream is a content URI of the app's asset
        // provider with the asset path, photo_3.jpg for tile 2.
        index.onContextItemSelected(itemOfGroup(longPress(index, 2), 3));

        assertEquals("content://com.mivorio.dev649829.app725264.provider.FileAssetProvider/" + FOLDER + "photo_3.jpg",
                shareStream(shadowOf(index).getNextStartedActivity()));
    }

    @Test
    public void viewerMenusWorkOnTheCurrentPhoto() throws Exception {
        shadowOf(app).grantPermissions(WRITE);
        // Opening at item 2 makes photo_3.jpg the current photo for every menu below.
        Gallery120478_Content viewer = TestSupport.startViewer(2).get();

        shadowOf(viewer).clickMenuItem(R.id.share);
        assertTrue(shareStream(shadowOf(viewer).getNextStartedActivity()).endsWith(FOLDER + "photo_3.jpg"));

        // The context menu comes from the current page's photo view and must use the same group
        // ids as the index menu.
        View photo = viewer.photoAdapter.fragmentRefs.get(2).get().getView().findViewById(R.id.photo);
        ContextMenuBuilder menu = new ContextMenuBuilder(viewer);
        photo.createContextMenu(menu);
        assertEquals(viewer.getString(R.string.photo_context_menu_title), menu.getHeaderTitle().toString());
        viewer.onContextItemSelected(itemOfGroup(menu, 3));
        assertTrue(shareStream(shadowOf(viewer).getNextStartedActivity()).endsWith(FOLDER + "photo_3.jpg"));

        viewer.onContextItemSelected(itemOfGroup(menu, 1));
        File copy = new File(wallpaperFolder(), "wallpaper.jpg");
        assertArrayEquals(asset("photo_3.jpg"), Files.readAllBytes(copy.toPath()));
        assertAttachChooser(shadowOf(viewer).getNextStartedActivity(), copy.getAbsolutePath());
    }
}
