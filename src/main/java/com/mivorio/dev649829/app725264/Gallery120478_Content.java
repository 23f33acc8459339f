/*
 * Shows the gallery's photo assets as a swipeable pager, one viewer fragment per page, built from
 * three parallel string arrays of file names, titles and captions plus a shared image cache. One
 * activity-wide caption flag is saved in instance state and pushed to fragments on scroll, page
 * selection and the captions toggle; the adapter's per-position weak references let the toggle
 * reach every live fragment. The options and context menus offer sharing through a content URI
 * chooser and setting the wallpaper. Setting the wallpaper first needs storage permission, then
 * either streams the asset to WallpaperManager or copies it to public pictures, finds or inserts
 * its MediaStore row and opens an attach-data chooser. A wallpaper-changed receiver, registered in
 * onCreate and unregistered in onDestroy, shows a toast only while wallpaperPending is set.
 */
package com.mivorio.dev649829.app725264;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Implements the page-change listener so the pager set up in onCreate reports scrolls and
 * selections back to this activity.
 */
public class Gallery120478_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {
    PhotoPagerAdapter photoAdapter;
    /**
     * Set to 2 before the rationale dialog asks for permission, so the result is routed to case 2
     * of onRequestPermissionsResult, the same code the direct request passes as a literal.
     */
    private int permissionRequestCode;
    PhotoViewPager viewPager;
    int currentIndex = -1;
    /**
     * When true, onCreate moves the pager to the page given by the "index_position" extra.
     */
    private boolean useIntentIndex = true;
    /**
     * False on restricted devices; it removes the wallpaper menu entries and makes setAsWallpaper
     * return without doing anything.
     */
    private boolean wallpaperEnabled = !DeviceCapabilities.isWallpaperRestricted();
    private boolean shareEnabled = true;
    private boolean captionsEnabled = true;
    /**
     * Built together with the activity, so the instance registered in onCreate is the same one
     * unregistered in onDestroy.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
    /**
     * Set true just before a direct setStream call and cleared again on IOException, so the
     * receiver can tell a change this activity made from any other.
     */
    private boolean wallpaperPending = false;
    /**
     * Field initializers run in declaration order, so captionsEnabled already holds true here;
     * onCreate overwrites this value anyway.
     */
    private boolean captionsVisible = this.captionsEnabled;
    /**
     * Filled in onCreate before the adapter is attached, because getItem hands it to every new
     * fragment.
     */
    private ImageCache imageCache = null;
    /**
     * Static, so one checker is shared by all instances of this activity.
     */
    private static MivorioActivity.ParentChecker parentChecker = new MivorioActivity.ParentChecker();

    /**
     * A state pager adapter can destroy off-screen fragments and rebuild them later, so the
     * activity reaches live fragments only through the weak references kept here.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Keyed by page position. Entries are never removed, only cleared, so a lookup can return
         * a reference whose get() is null.
         */
        Map<Integer, WeakReference<Fragment>> fragmentRefs;

        public PhotoPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
            this.fragmentRefs = new HashMap<>();
        }

        /**
         * Super returns the fragment it already holds for the position, or creates one through
         * getItem. The old reference for that position is cleared and replaced, so the map always
         * points at the latest fragment. The cast relies on getItem building only
         * PhotoViewerFragment instances.
         */
        @Override
        public final Object instantiateItem(ViewGroup viewGroup, int position) {
            Object item = super.instantiateItem(viewGroup, position);
            if (item != null) {
                PhotoViewerFragment photoViewerFragment = (PhotoViewerFragment) item;
                WeakReference<Fragment> weakReference = this.fragmentRefs.get(position);
                if (weakReference != null) {
                    weakReference.clear();
                }
                this.fragmentRefs.put(position, new WeakReference<>(photoViewerFragment));
            }
            return item;
        }

        /**
         * Clears the reference but keeps its key, so later lookups for this position see null
         * rather than a destroyed fragment.
         */
        @Override
        public final void destroyItem(ViewGroup viewGroup, int position, Object object) {
            super.destroyItem(viewGroup, position, object);
            WeakReference<Fragment> weakReference = this.fragmentRefs.get(position);
            if (weakReference != null) {
                weakReference.clear();
            }
        }

        /**
         * Reads all three arrays on every call, so titles and captions must have at least as many
         * entries as files. For example, position 2 with files[2] = "c.jpg" yields the asset path
         * "Gallery120478/gallery_725264_649829_120478/c.jpg".
         */
        @Override
        public final Fragment getItem(int position) {
            Resources resources = Gallery120478_Content.this.getResources();
            if (resources == null) {
                return null;
            }
            String[] files = resources.getStringArray(R.array.Gallery120478_photo_files);
            String[] titles = resources.getStringArray(R.array.Gallery120478_photo_titles);
            String[] captions = resources.getStringArray(R.array.Gallery120478_photo_captions);
            if (files == null || titles == null || captions == null) {
                return null;
            }
            // Passing the current caption flag makes a page built after a toggle start in the
            // toggled state.
            return PhotoViewerFragment.newInstance("Gallery120478/gallery_725264_649829_120478/" + files[position], titles[position], captions[position], Gallery120478_Content.this.captionsVisible, Gallery120478_Content.this.imageCache);
        }

        /**
         * The length of the files array alone sets the page count, and it is re-read on every
         * call.
         */
        @Override
        public final int getCount() {
            return Gallery120478_Content.this.getResources().getStringArray(R.array.Gallery120478_photo_files).length;
        }
    }

    private final class WallpaperSetReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // Only a change this activity started shows the toast, and clearing the flag makes it
            // show once.
            if (Gallery120478_Content.this.wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                Gallery120478_Content.this.wallpaperPending = false;
            }
        }
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    /**
     * Called repeatedly while dragging; position is the left page, so both pages that can be on
     * screen get the current state.
     */
    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Applies the caption state without animation to this page and to the page after it.
        updateFragmentCaption(position, this.captionsVisible, false);
        updateFragmentCaption(position + 1, this.captionsVisible, false);
    }

    /**
     * Clears the pager's activePage before the newly selected page receives the caption state.
     */
    @Override
    public final void onPageSelected(int position) {
        this.viewPager.activePage = null;
        updateFragmentCaption(position, this.captionsVisible, false);
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery120478_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    /**
     * Only the two unpinned styles are swapped for their pinned counterparts; for example
     * UnpinnedNoImage becomes PinnedNoImage. Any other style is returned unchanged.
     */
    @Override
    protected int getDetailOverridesResId() {
        int detailOverridesResId = super.getDetailOverridesResId();
        return detailOverridesResId == R.style.DetailOverrides_UnpinnedWithBackgroundImage ? R.style.DetailOverrides_PinnedWithBackgroundImage : detailOverridesResId == R.style.DetailOverrides_UnpinnedNoImage ? R.style.DetailOverrides_PinnedNoImage : detailOverridesResId;
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    @Override
    protected boolean isParentReachable() {
        return parentChecker.isReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * The layout must contain the R.id.pager and R.id.contentAdLayout views that onCreate looks
     * up.
     */
    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_main);
    }

    /**
     * The caption flag and the image cache are set before setAdapter, because the pager asks
     * getItem for its first pages once the adapter is attached, and getItem reads both.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setToolbarTitle(R.string.Gallery120478_activity_title);
        // A saved state wins over the default; a bundle without the key gives true.
        if (bundle != null) {
            this.captionsVisible = bundle.getBoolean("CaptionState", true);
        } else {
            this.captionsVisible = this.captionsEnabled;
        }
        this.imageCache = ImageCache.getInstance(this);
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(this.wallpaperReceiver, intentFilter);
        this.photoAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        this.viewPager = findViewById(R.id.pager);
        // A 16 dp gap between pages, e.g. 32 px at density 2.0.
        this.viewPager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0f, getResources().getDisplayMetrics()));
        this.viewPager.setAdapter(this.photoAdapter);
        this.viewPager.setOnPageChangeListener(this);
        if (this.useIntentIndex) {
            Bundle extras = getIntent().getExtras();
            // -1 stands for "no extra", and the pager stays on its first page. Other values are
            // passed to setPage without a range check.
            int index = extras != null ? extras.getInt("index_position", -1) : -1;
            if (index != -1) {
                this.viewPager.setPage(index, false);
            }
        }
        AdHelper.setupBanner(this, findViewById(R.id.contentAdLayout), AdSettings.BannerPosition.CONTENT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(this.wallpaperReceiver);
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        if (bundle != null) {
            // Stored under the same "CaptionState" key that onCreate and onRestoreInstanceState
            // read.
            bundle.putBoolean("CaptionState", this.captionsVisible);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle bundle) {
        // The flag is read before calling super, so it is already set when the superclass restores
        // the view hierarchy.
        if (bundle != null) {
            this.captionsVisible = bundle.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(bundle);
    }

    /**
     * Every item has id 0, so onContextItemSelected tells them apart by group: 1 for wallpaper and
     * 3 for share.
     */
    @Override
    public void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
        super.onCreateContextMenu(contextMenu, view, contextMenuInfo);
        contextMenu.setHeaderTitle(R.string.photo_context_menu_title);
        if (this.wallpaperEnabled) {
            contextMenu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (this.shareEnabled) {
            contextMenu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem menuItem) {
        // A current item of -1 sends the selection to the superclass without handling it here.
        int currentItem = this.viewPager.getCurrentItem();
        if (currentItem == -1) {
            return super.onContextItemSelected(menuItem);
        }
        switch (menuItem.getGroupId()) {
            case 1:
                if (this.wallpaperEnabled) {
                    setWallpaperWithPermission();
                }
                return true;
            // Group 2 is consumed without any action.
            case 2:
                return true;
            case 3:
                if (this.shareEnabled) {
                    // createShareIntent returns null when sharing is off or the page has no photo
                    // path, and then nothing is started.
                    Intent shareIntent = createShareIntent(currentItem);
                    if (shareIntent != null) {
                        startActivity(shareIntent);
                    }
                }
                return true;
            default:
                return super.onContextItemSelected(menuItem);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The captions and wallpaper items come from the XML menu and are removed when their
        // feature is off. The share item is added in code and always shown as an action with an
        // icon.
        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
        if (menu != null) {
            if (!this.captionsEnabled) {
                menu.removeItem(R.id.captions);
            }
            if (!this.wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }
        if (this.shareEnabled) {
            MenuItem shareItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if (shareItem != null) {
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                if (shareItem != null) {
                    shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                    shareItem.setIcon(R.drawable.ic_share_black_24dp);
                }
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.set_as_wallpaper:
                setWallpaperWithPermission();
                return true;
            case R.id.share:
                startActivity(createShareIntent(this.viewPager.getCurrentItem()));
                return true;
            case R.id.captions:
                // The current page switches with animation. Every other fragment still alive
                // switches without it, and cleared references are skipped. For example, with 5
                // pages and page 2 current, page 2 animates and any live fragments at 0, 1, 3 and
                // 4 change at once.
                this.captionsVisible = !this.captionsVisible;
                int currentItem = this.viewPager.getCurrentItem();
                updateFragmentCaption(currentItem, this.captionsVisible, true);
                for (int i = 0; i < this.photoAdapter.getCount(); i++) {
                    WeakReference<Fragment> weakReference = this.photoAdapter.fragmentRefs.get(i);
                    PhotoViewerFragment photoViewerFragment = (PhotoViewerFragment) (weakReference != null ? weakReference.get() : null);
                    if (i != currentItem && photoViewerFragment != null) {
                        photoViewerFragment.setCaptionVisible(this.captionsVisible, false);
                    }
                }
                return true;
            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }

    // Asks for storage permission first; sets the wallpaper right away once it is granted.
    private void setWallpaperWithPermission() {
        // The dialog's listener reads this field, while the direct request passes 2 itself; both
        // match case 2 below.
        this.permissionRequestCode = 2;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // The rationale dialog asks only when the system reports that a rationale should be
            // shown. The permission result then arrives in onRequestPermissionsResult.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                String message = getString(R.string.file_save_permission_request);
                DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialogInterface, int which) {
                        switch (which) {
                            // Any other button closes the dialog without requesting.
                            case DialogInterface.BUTTON_POSITIVE:
                                ActivityCompat.requestPermissions(Gallery120478_Content.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, Gallery120478_Content.this.permissionRequestCode);
                                return;
                            default:
                                return;
                        }
                    }
                };
                // OK and Cancel share one listener, which tells them apart by the button value.
                new AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, onClickListener).setNegativeButton(android.R.string.cancel, onClickListener).create().show();
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
            }
        } else {
            // Permission is already held, so the current page is set without a request.
            setAsWallpaper(this.viewPager.getCurrentItem());
        }
    }

    /**
     * instantiateItem returns the fragment the adapter already holds or creates one, and refreshes
     * its weak reference on the way.
     */
    private void updateFragmentCaption(int position, boolean visible, boolean animate) {
        // Guards against -1 and against the position + 1 passed for the last page.
        if (position < 0 || position >= this.photoAdapter.getCount()) {
            return;
        }
        PhotoViewerFragment photoViewerFragment = (PhotoViewerFragment) this.photoAdapter.instantiateItem(this.viewPager, position);
        if (photoViewerFragment != null) {
            photoViewerFragment.setCaptionVisible(visible, animate);
        }
    }

    /**
     * An empty string means no photo: the position is out of range or the array entry is empty.
     * Otherwise it returns the same asset path that getItem builds.
     */
    private String getPhotoPath(int position) {
        String[] files = getResources().getStringArray(R.array.Gallery120478_photo_files);
        return (position < 0 || position >= files.length || "".equals(files[position])) ? "" : "Gallery120478/gallery_725264_649829_120478/" + files[position];
    }

    // Copies the photo asset into the public pictures folder and asks the media scanner to index it.
    private Uri copyAssetToPictures(int position, boolean useAppName) {
        File file = null;
        String photoPath = getPhotoPath(position);
        if (photoPath != "") {
            Uri assetUri = Uri.parse(photoPath);
            if (assetUri == null) {
                return null;
            }
            // The extension keeps its dot and starts at the last '.', so "sunset.png" gives
            // ".png".
            String lastPathSegment = assetUri.getLastPathSegment();
            String extension = lastPathSegment.substring(lastPathSegment.lastIndexOf("."));
            // With useAppName set, the base name becomes "wallpaper" and keeps the asset's
            // extension, for example "wallpaper.png", before uniqueFileUrl adds a counter if
            // needed.
            if (useAppName) {
                if (lastPathSegment != null && !"".equals(lastPathSegment)) {
                    extension = lastPathSegment.substring(lastPathSegment.lastIndexOf("."));
                    lastPathSegment = "wallpaper";
                } else {
                    lastPathSegment = "wallpaper";
                    extension = ".jpg";
                }
            } else if (lastPathSegment == null || "".equals(lastPathSegment)) {
                lastPathSegment = "image";
                extension = ".jpg";
            }
            // From API 8 the public Pictures directory is used; older versions build the same
            // Pictures path under the external storage root. Both use a fixed subfolder.
            File directory = Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO ? new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Zelda Wallpaper") : new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Zelda Wallpaper");
            if (!directory.exists()) {
                directory.mkdirs();
            }
            String absolutePath = directory.getAbsolutePath();
            if (absolutePath != null) {
                absolutePath = uniqueFileUrl(absolutePath, lastPathSegment, extension);
            }
            Uri uri = null;
            if (absolutePath != null && (uri = Uri.parse(absolutePath)) != null) {
                file = new File(uri.getPath());
            }
            if (file != null) {
                try {
                    copyAsset(getResources().getAssets().openFd(photoPath), file);
                    // The media scanner broadcast gets the saved file indexed so it can show up in
                    // MediaStore queries.
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                    return uri;
                } catch (IOException e) {
                    e.printStackTrace();
                    // A partial copy is removed so the caller finds no file to offer.
                    file.delete();
                    return uri;
                }
            }
            return uri;
        }
        return null;
    }

    /**
     * Copies in 8 KB chunks until read returns -1. Both streams are closed in finally, and an
     * IOException from copying or from closing is logged and rethrown to the caller.
     */
    private static void copyAsset(AssetFileDescriptor descriptor, File file) throws IOException {
        BufferedInputStream input = null;
        BufferedOutputStream output = null;
        try {
            byte[] buffer = new byte[8192];
            input = new BufferedInputStream(descriptor.createInputStream());
            output = new BufferedOutputStream(new FileOutputStream(file));
            while (true) {
                int read = input.read(buffer);
                if (read == -1) {
                    break;
                }
                output.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (input != null) {
                    input.close();
                }
                if (output != null) {
                    output.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    private Intent createShareIntent(int position) {
        if (!this.shareEnabled) {
            return null;
        }
        Intent intent = null;
        if (this.shareEnabled) {
            String photoPath = getPhotoPath(position);
            intent = photoPath != "" ? new Intent(Intent.ACTION_SEND) : null;
            if (intent != null) {
                intent.setType("image/jpeg");
                intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev649829.app725264.provider.FileAssetProvider/" + photoPath));
            }
        }
        if (intent != null) {
            return Intent.createChooser(intent, getString(R.string.share_using));
        }
        return null;
    }

    private void setAsWallpaper(int position) {
        Uri uri;
        if (this.wallpaperEnabled) {
            // Below Gingerbread, and without attach-data support, the asset is streamed straight
            // into WallpaperManager. Every other case goes through a saved copy and the
            // attach-data chooser.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperSupport.supportsAttachData()) {
                String photoPath = getPhotoPath(position);
                if (photoPath != "") {
                    try {
                        // The flag is set before setStream so the wallpaper-changed broadcast
                        // triggers the success toast.
                        this.wallpaperPending = true;
                        InputStream stream = getResources().getAssets().open(photoPath);
                        try {
                            WallpaperManager.getInstance(this).setStream(stream);
                        } finally {
                            stream.close();
                        }
                        getActivityTitleForAnalytics();
                    } catch (IOException e) {
                        this.wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            } else if (this.wallpaperEnabled) {
                String photoPath = getPhotoPath(position);
                if (photoPath != "") {
                    // wallpaperEnabled is true in this branch, so the copy is named "wallpaper"
                    // plus the asset's extension.
                    Uri savedUri = copyAssetToPictures(position, this.wallpaperEnabled);
                    File file = new File(savedUri.getPath());
                    String absolutePath = file.getAbsolutePath();
                    // Looks for an existing MediaStore row whose _data column equals the saved
                    // file's absolute path.
                    Cursor query = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, "_data=? ", new String[]{absolutePath}, null);
                    // With no matching row, a new one is inserted, but only if the copy exists.
                    // Otherwise uri stays null and nothing is launched.
                    if (query == null || !query.moveToFirst()) {
                        uri = null;
                        if (file.exists()) {
                            ContentValues contentValues = new ContentValues();
                            contentValues.put(MediaStore.Images.Media.DATA, absolutePath);
                            uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                        }
                    } else {
                        // An existing row is turned into a content URI by appending its _id to the
                        // external images URI.
                        String id = String.valueOf(query.getInt(query.getColumnIndex(MediaStore.Images.Media._ID)));
                        uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
                    }
                    // Closed after either branch has read what it needs.
                    if (query != null) {
                        query.close();
                    }
                    if (uri != null) {
                        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                        intent.setDataAndType(uri, "image/*");
                        intent.putExtra("mimeType", "image/*");
                        Intent createChooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                        createChooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getActivityTitleForAnalytics();
                        try {
                            startActivity(createChooser);
                        } catch (ActivityNotFoundException e2) {
                            // If no activity handles the chooser, the fallback picker is used when
                            // one exists. Otherwise the asset is streamed directly, as on the
                            // older-platform path.
                            if (WallpaperSupport.hasFallbackPicker()) {
                                WallpaperSupport.showFallbackPicker(this);
                                return;
                            }
                            try {
                                if (photoPath != "") {
                                    try {
                                        this.wallpaperPending = true;
                                        InputStream stream = getResources().getAssets().open(photoPath);
                                        try {
                                            WallpaperManager.getInstance(this).setStream(stream);
                                        } finally {
                                            stream.close();
                                        }
                                        getActivityTitleForAnalytics();
                                    } catch (IOException e3) {
                                        this.wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException e4) {
                            }
                        }
                    }
                }
            }
        }
    }

    // Builds a file:// URL for a name that does not exist yet, appending a counter if needed.
    private static String uniqueFileUrl(String folder, String filePrefix, String extension) {
        int i = 0;
        String fileName = filePrefix + extension;
        File file = new File(folder, fileName);
        while (file.exists()) {
            i++;
            fileName = filePrefix + i + extension;
            file = new File(folder, fileName);
        }
        return "file://" + folder + File.separator + fileName;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Code 2 is the value both storage requests in setWallpaperWithPermission use. Any
            // other code goes to the superclass.
            case 2:
                // The wallpaper is set only when the first result is granted. An empty result
                // array does nothing.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setAsWallpaper(this.viewPager.getCurrentItem());
                    return;
                }
                return;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                return;
        }
    }
}
