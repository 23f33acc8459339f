package com.mivorio.dev649829.app725264;

import android.Manifest;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Gallery120478 extends MivorioActivity {

    // Static Helper object
    private static MivorioActivity.FeatureHelper featureHelper = new MivorioActivity.FeatureHelper();

    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    GalleryAdapter adapter;
    int themeId = -1;

    private int selectedIndex = -1;

    //Menu and Action flags
    private boolean wallpaperEnabled = !DeviceCapabilities.isWallpaperRestricted();
    private boolean shareEnabled = true;

    private boolean wallpaperPending = false;

    // A Broadcast Receiver to handle the new wallpaper has been set intent
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();

    private int thumbnailSize = 0;
    private int columnCount = 0;
    private int layoutType = 1;
    int pendingPermissionRequestCode;
    private int selectedItemId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Registered here and unregistered in onDestroy, so each create is matched by one
        // unregister.
        registerReceiver(wallpaperReceiver, new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED));

        // Keeps a theme id set before onCreate; only the -1 default is replaced.
        if (themeId == -1) {
            themeId = ThemeHelper.getThemeId(this);
        }

        setToolbarTitle(R.string.Gallery120478_activity_title);
        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {

            WindowManager w = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display d = w.getDefaultDisplay();
            // The smaller screen dimension divided by 3 gives a first tile size; on a 1080x1920
            // display this is 360.
            thumbnailSize = Math.min(d.getWidth() / 3, d.getHeight() / 3);
            // Columns that fit across the width at that size; integer division truncates, e.g.
            // 1080 / 360 = 3.
            columnCount = d.getWidth() / thumbnailSize;
            // Rounds the column count up when the width is not an exact multiple of the tile size,
            // so tiles are never wider than the first estimate.
            if (columnCount < ((double) d.getWidth()) / thumbnailSize) columnCount++;
            // Recomputes the tile size so the columns exactly fill the width, e.g. 1000 wide with
            // 3 columns gives 333.
            thumbnailSize = d.getWidth() / columnCount;

            //setup the recyclerView

            recyclerView.setHasFixedSize(true);

            // layoutType is fixed at 1, so the grid branch runs unless the field is changed.
            switch (layoutType) {
                case 0:
                    //linear
                    layoutManager = new LinearLayoutManager(Gallery120478.this);
                    break;
                case 1:
                    //grid
                    layoutManager = new GridLayoutManager(Gallery120478.this, columnCount);
                    break;
                default:
                    //linear by default
                    layoutManager = new LinearLayoutManager(Gallery120478.this);
                    break;
            }

            recyclerView.setLayoutManager(layoutManager);

            // Setup the adapter
            adapter = new GalleryAdapter(this);

            // Spacing is added only for the grid, matching the layout manager chosen above.
            if (layoutType == 1) {
                //add a grid field, so the tiles showup in the center of the displays
                recyclerView.addItemDecoration(new GridSpacingDecoration(this));
            }

            recyclerView.setAdapter(adapter);
        }

        LinearLayout ad = findViewById(R.id.contentAdLayout);
        AdHelper.setupAds(this, ad);
    }

    /**
     * Gets the localized title of this activity, for use by analytics.
     *
     * @return The localized title of this activity.
     */
    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery120478_activity_title);
    }

    /**
     * Gets the activity type text for analytics.
     *
     * @return "Photo Index"
     */
    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    /**
     * Checks if this activity is for a detail activity.
     *
     * @return False as Photo Index activities are never detail activities
     */
    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    /**
     * Checks whether the parent is reachable, based on the "material" feature.
     *
     * @return True if the "material" feature is enabled.
     */
    @Override
    protected boolean isParentReachable() {
        return featureHelper.hasFeature(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void onBackPressed() {
        //Always use default back action
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean isHandled = true;
        int itemId = item.getItemId();

        // An item id of -1 means no adapter position, so the item is left to the superclass.
        if (itemId != -1) {
            switch (item.getGroupId()) {
                case 1:
                    //set wallpaper
                    if (wallpaperEnabled) {
                        // The request code is stored so the rationale dialog's listener requests
                        // with the same code that onRequestPermissionsResult handles.
                        pendingPermissionRequestCode = 2;
                        // The position is kept in a field because a permission request may need to
                        // complete before the wallpaper can be set.
                        selectedItemId = itemId;
                        int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                            // When a rationale should be shown, the user sees the explanation
                            // first and the request is made only on the positive button.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        switch (which) {
                                            case DialogInterface.BUTTON_POSITIVE:
                                                ActivityCompat.requestPermissions(Gallery120478.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, pendingPermissionRequestCode);
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                };
                                android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
                                String extMessage = getString(R.string.file_save_permission_request);
                                builder.setMessage(extMessage)
                                        .setPositiveButton(android.R.string.ok, listener)
                                        .setNegativeButton(android.R.string.cancel, listener);
                                Dialog dialog = builder.create();
                                dialog.show();
                            } else {
                                // The request code 2 here must match the case handled in
                                // onRequestPermissionsResult.
                                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                            }
                        } else {
                            setAsWallpaper(selectedItemId);
                        }
                    }
                    break;

                // Group 2 is never added to the context menu, so this case does nothing.
                case 2:
                    //set as
                    break;

                case 3:
                    //share
                    if (shareEnabled) {
                        Intent shareIntent = getShareIntent(itemId);
                        if (shareIntent != null) {
                            startActivity(shareIntent);
                        }
                    }
                    break;

                default:
                    isHandled = super.onContextItemSelected(item);
                    break;
            }
        } else {
            isHandled = super.onContextItemSelected(item);
        }

        return isHandled;
    }

    /**
     * Builds a chooser intent for sharing the image at the given position.
     *
     * @param position The position of the image in the array.
     * @return The chooser intent, or null if sharing is disabled or no asset path exists.
     */
    private Intent getShareIntent(int position) {
        Intent shareIntent = null;
        if (shareEnabled) {
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("image/jpeg");
            String assetPath = getAssetPath(position);
            // The empty string is the value getAssetPath returns when no photo file is listed; the
            // comparison is by reference, so it matches only that same constant.
            if (assetPath != "") {
                sendIntent.putExtra(Intent.EXTRA_STREAM,
                        Uri.parse("content://com.mivorio.dev649829.app725264.provider.FileAssetProvider/" + assetPath));
                shareIntent = Intent.createChooser(sendIntent, getString(R.string.share_using));
            }
        }
        return shareIntent;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unregister our wallpaper listener
        unregisterReceiver(wallpaperReceiver);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Handle the permission result and take the appropriate action depending on which permission it was for.
     *
     * @param requestCode  The code used to specify the permission requested.
     * @param permissions  The permissions that was requested.
     * @param grantResults What was the result for the permission request.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2:
                //Only one permission was requested
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //Permission granted so launch the wallpaper setter
                    setAsWallpaper(selectedItemId);
                }
                break;

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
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


    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_index_main);
    }

    /**
     * Copies an image to the public Pictures/Zelda Wallpaper folder, with a unique name so existing images are not overwritten
     * but still all located in the one folder/album in the gallery
     *
     * @param position      The position of the image in the array
     * @param useAppName    If true the file is named "wallpaper", otherwise the image name is used,
     *                      falling back to "image" if no image name is found
     * @return The Uri of the copied file, or null
     */
    private Uri copyImageToGallery(int position, boolean useAppName) {

        File outFile = null;

        // An empty path means the position has no photo file.
        String assetPath = getAssetPath(position);

        //If position did not return a valid asset path return nothing
        if (assetPath != "") {

            // Convert the String path to a Uri object
            Uri uri = Uri.parse(assetPath);
            if (uri != null) {

                String lastPath = uri.getLastPathSegment();
                // Assumes the file name contains a dot; without one, lastIndexOf returns -1 and
                // substring throws.
                String extension = lastPath.substring(lastPath.lastIndexOf("."));
                String filePrefix = lastPath;

                //Get Image Name
                if (useAppName) {
                    // With useAppName, the file is always called "wallpaper" and keeps the asset's
                    // extension when a name exists.
                    if (lastPath != null && !"".equals(lastPath)) {
                        filePrefix = "wallpaper";
                        extension = lastPath.substring(lastPath.lastIndexOf("."));
                    } else {
                        filePrefix = "wallpaper";
                        extension = ".jpg";
                    }
                } else {
                    if (lastPath == null || "".equals(lastPath)) {
                        //Last resort if no image name is available
                        filePrefix = "image";
                        extension = ".jpg";
                    }
                }

                //Create the image path if it does not exist
                File imagesFolder;
                // The public Pictures directory is used from API level 8; older devices build the
                // same path by hand.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    imagesFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Zelda Wallpaper");
                } else {
                    imagesFolder = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Zelda Wallpaper");
                }
                if (!imagesFolder.exists()) {
                    // The result of mkdirs is not checked; a failure surfaces when the output file
                    // is written.
                    imagesFolder.mkdirs(); //If there is no folder it will be created.
                }

                // Get the android public gallery image folder
                String path = imagesFolder.getAbsolutePath();
                if (path != null) {
                    //Make it a unique image name
                    path = createUniqueFileUri(path, filePrefix, extension);
                }

                Uri u = null;
                if (path != null) {
                    u = Uri.parse(path);
                    if (u != null) {
                        outFile = new File(u.getPath());
                    }
                }

                if (outFile != null) {
                    try {
                        // Copy the image from the 'assets' folder to the gallery folder
                        AssetFileDescriptor assetFd = getResources().getAssets().openFd(assetPath);
                        copyAssetToFile(assetFd, outFile);

                        // Make Android scan for new media
                        Intent ms = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, u);
                        sendBroadcast(ms);

                        return u;
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A partial copy is removed so the caller finds no file to offer.
                        outFile.delete();
                    }
                }

                // Reached after a failed copy; the Uri names a file that does not exist.
                return u;
            }
        }

        // Failed to get path to image
        return null;
    }

    /**
     * Gets the relative asset path to the specified image.
     *
     * @param position The position of the image in the array.
     * @return The path to the asset.
     */
    private String getAssetPath(int position) {
        String assetPath = "";
        Resources res = getResources();
        final String[] photoFiles = res.getStringArray(R.array.Gallery120478_photo_files);

        String folderPath = "Gallery120478";
        // Throws ArrayIndexOutOfBoundsException for a position outside the photo file array.
        if (!"".equals(photoFiles[position])) {
            // The resulting path is relative to the assets folder, e.g.
            // Gallery120478/gallery_725264_649829_120478/name.jpg.
            assetPath = folderPath + "/" + "gallery_725264_649829_120478" + "/" + photoFiles[position];
        }

        return assetPath;
    }

    /**
     * Finds a unique file Uri based on the file prefix and the file extension
     *
     * @param defaultPath   -The folder to place the file in
     * @param filePrefix    -E.g. "filename"
     * @param fileExtension -E.g. ".jpg"
     * @return A unique path to an image maintaining the existing extension. E.g. filename1.jpg
     */
    private static String createUniqueFileUri(String defaultPath, String filePrefix, String fileExtension) {
        String path;

        // Numbering starts with no suffix, then 1, 2 and so on, so the first free name wins, e.g.
        // wallpaper.jpg, wallpaper1.jpg.
        int i = 0;
        String filename = filePrefix + fileExtension;
        File f = new File(defaultPath, filename);
        // Checking and later creating the file are separate steps, so the name is unique only at
        // the time of the check.
        while (f.exists()) {
            i++;
            filename = filePrefix + i + fileExtension;
            f = new File(defaultPath, filename);
        }

        path = "file://" + defaultPath + File.separator + filename;

        return path;
    }

    /**
     * Copies an asset opened through the Asset Manager from the 'assets' folder to the sdcard.
     *
     * @param assetFd        Asset file descriptor.
     * @param destinationFile Destination file for the copy operation.
     * @throws IOException If we catch any {@link IOException} then we allow this to be thrown on to the calling method.
     */
    private static void copyAssetToFile(AssetFileDescriptor assetFd, File destinationFile) throws IOException {

        BufferedInputStream in = null;
        BufferedOutputStream out = null;

        try {
            // Copies in 8 KB chunks; read returns -1 at the end of the asset.
            byte[] buff = new byte[8192];
            int len;

            in = new BufferedInputStream(assetFd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(destinationFile));

            while ((len = in.read(buff)) != -1) {
                out.write(buff, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // The error is logged and rethrown so the caller can stop before broadcasting a scan.
            throw e;
        } finally {
            // The input is closed first; if its close throws, the output is not closed.
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * The adapter for the image grid view.
     * Used to display the thumbnails of the images.
     */
    public final class GalleryAdapter extends RecyclerView.Adapter {

        private Context context;
        private final LayoutInflater inflater;
        /**
         * Thumbnails come from a shared ImageCache instance rather than one per adapter.
         */
        private ImageCache thumbnailLoader = null;

        /**
         * The string array resource listing the index images.
         */
        int photoArrayResId = R.array.Gallery120478_photo_index_files;
        Resources resources = getResources();
        /**
         * The index array decides the item count, so it should have the same order and length as
         * the photo file array used for sharing and wallpaper.
         */
        String[] photoNames = resources.getStringArray(photoArrayResId);

        /**
         * Constructor for the gallery adapter.
         *
         * @param context
         */
        public GalleryAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
            thumbnailLoader = ImageCache.getInstance(context);
        }

        /**
         * Gets the number of items in the photoNames array
         */
        @Override
        public final int getItemCount() {
            return photoNames.length;
        }

        /**
         * Called when it is time for a {@link ThumbnailHolder} to bind information to a new view.
         * This method gets the position of the view in the array of photoNames.
         * Use this to create an assetPath to the index image and call the ImageCache class to make it
         * asynchronously set the view image.
         *
         * @param thumbnailHolder The View holder that displays a thumb image.
         * @param position        The position of the thumb view.
         */
        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder thumbnailHolder, int position){

            if (thumbnailHolder != null) {
                if (((ThumbnailHolder) thumbnailHolder).thumbnail != null) {
                    // Get the asset path
                    String assetPath = "Gallery120478/gallery_725264_649829_120478/" + photoNames[position];
                    ImageLoadTask imageLoadTask = new ImageLoadTask(((ThumbnailHolder) thumbnailHolder).thumbnail, assetPath);
                    ((ThumbnailHolder) thumbnailHolder).thumbnail.setTag(assetPath);
                    BitmapDrawable b = thumbnailLoader.loadBitmap(assetPath, imageLoadTask);
                    if (b != null) {
                        ((ThumbnailHolder) thumbnailHolder).thumbnail.setImageDrawable(b);
                        ((ThumbnailHolder) thumbnailHolder).thumbnail.setTag(null);
                    }
                }
            }
        }

        /**
         * Called when RecyclerView needs a new {@link ThumbnailHolder} to represent
         * an item. This is used by the {@link GalleryAdapter} to show the thumbnails.
         *
         * @return ThumbnailHolder
         */
        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
            return new ThumbnailHolder(view);
        }

        /**
         * ThumbnailHolder is a subclass of {@link RecyclerView.ViewHolder} and implements
         * {@link View.OnClickListener} and {@link View.OnCreateContextMenuListener}.
         * ThumbnailHolder shows the thumbnail and handles onClick events and creating the context menu (long press) on the thumbnails.
         *
         * @see RecyclerView.ViewHolder
         * @see View.OnClickListener
         * @see android.view.View.OnCreateContextMenuListener
         */
        public final class ThumbnailHolder extends RecyclerView.ViewHolder
                implements View.OnClickListener, View.OnCreateContextMenuListener {

            ImageView thumbnail = null;

            /**
             * Constructor for the ViewHolder thumbnailHolder.
             *
             * @param view - the view of the item
             */
            public ThumbnailHolder(View view) {
                super(view);
                view.setOnClickListener(this);
                // The long-press menu is attached only if it would have at least one entry.
                if (wallpaperEnabled || shareEnabled) {
                    //Attach the listener to the View
                    view.setOnCreateContextMenuListener(this);
                }

                thumbnail = view.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Each thumbnail is forced to the square size computed in onCreate.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
                }
            }

            /**
             * Handles onClick event. Called when the thumbnail is clicked.
             * Finds the position of the thumbnail clicked and displays the larger image in the detail activity.
             *
             * @param view -View that was clicked.
             */
            @Override
            public final void onClick(View view) {

                // The adapter position is passed on so the detail activity opens at the same
                // image.
                int position = getAdapterPosition();
                String cannoliDetailViewActivityAsString =
                        "com.mivorio.dev649829.app725264.Gallery120478_Content";

                Class<?> cannoliDetailViewClass;
                try {
                    // The detail activity is looked up by name; if the class is absent the click
                    // does nothing.
                    cannoliDetailViewClass = Class.forName(cannoliDetailViewActivityAsString);

                    Intent intent = new Intent(Gallery120478.this, cannoliDetailViewClass);
                    // CLEAR_TOP reuses an existing detail activity in the task instead of stacking
                    // another.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("index_position", position);
                    ActivityLauncher.launch(Gallery120478.this, intent);
                } catch (ClassNotFoundException e) {
                }
            }


            /**
             * Populates the context menu for a thumbnail with the wallpaper and share options.
             *
             * @param menu     The context menu that is being built
             * @param v        The view for which the context menu is being built
             * @param menuInfo Extra information about the item for which the
             *                 context menu should be shown.
             */
            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {

                // The adapter position becomes the menu item id, which onContextItemSelected
                // passes on as the image index.
                int itemId = getAdapterPosition();

                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled) {
                    // Group 1 is wallpaper and group 3 is share; onContextItemSelected switches on
                    // these group ids.
                    menu.add(1, itemId, 0, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    menu.add(3, itemId, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }

    /**
     * A simple class for our broadcast receiver so we can display a Toast and reset the pending
     * wallpaper settings flag.
     */
    private final class WallpaperChangeReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // Only changes made by this activity are announced; other wallpaper changes are
            // ignored.
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();

                wallpaperPending = false;
            }
        }
    }

    /**
     * Sets the image as wallpaper.
     *
     * @param itemIndex - index of the image
     */
    private void setAsWallpaper(int itemIndex) {

        Uri u = null;

        // API level 9 or a wallpaper chooser enables the "set as" flow; otherwise the wallpaper is
        // set directly.
        if (wallpaperEnabled && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperSupport.hasWallpaperChooser())) {
            // If we have fancy wallpaper support, use it
            String wallpaperAssetPath = getAssetPath(itemIndex);
            if (wallpaperAssetPath != "") {
                // wallpaperEnabled is true on this path, so the copy is always named "wallpaper";
                // a null return from the copy would throw on the next line.
                u = copyImageToGallery(itemIndex, wallpaperEnabled);
                File outFile = new File(u.getPath());
                String file = outFile.getAbsolutePath();

                ContentResolver cr = getContentResolver();
                Uri uri = null;
                // Looks up an existing media store entry for the copied file before inserting a
                // new one.
                Cursor cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new String[]{MediaStore.Images.Media._ID},
                        MediaStore.Images.Media.DATA + "=? ",
                        new String[]{file}, null);
                if (cursor != null && cursor.moveToFirst()) {
                    int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                    Uri baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    uri = Uri.withAppendedPath(baseUri, String.valueOf(id));
                } else {
                    if (outFile.exists()) {
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Images.Media.DATA, file);
                        // Registers the copied file with the media store when the scan has not yet
                        // indexed it.
                        uri = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    } else {
                        uri = null; //Couldn't find file to use in set as
                    }
                }
                if (cursor != null) {
                    cursor.close();
                }

                if (uri != null) {
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(uri, "image/*");
                    intent.putExtra("mimeType", "image/*");

                    String title = getString(R.string.set_as_chooser_title);
                    Intent chIntent = Intent.createChooser(intent, title);
                    // The chooser is started with NEW_TASK so the receiving app runs in its own
                    // task.
                    chIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    getActivityTitleForAnalytics();
                    try {
                        startActivity(chIntent);
                    } catch (ActivityNotFoundException e) {
                        //No set as option found so use the custom setter if available, otherwise set the wallpaper directly
                        if (WallpaperSupport.hasCustomSetter()) {
                            WallpaperSupport.launchCustomSetter(this);
                        } else {
                            try {
                                if (wallpaperAssetPath != "") {
                                    try {
                                        // The flag is set before the stream is handed over so the
                                        // change broadcast can show the success toast.
                                        wallpaperPending = true;
                                        InputStream is = getResources().getAssets().open(wallpaperAssetPath);
                                        try {
                                            WallpaperManager.getInstance(this).setStream(is);
                                        } finally {
                                            is.close();
                                        }

                                        getActivityTitleForAnalytics();
                                    } catch (IOException eIO) {
                                        // The flag is cleared on failure so a later unrelated
                                        // wallpaper change shows no toast.
                                        wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException ex) {
                            }
                        }
                    }
                }
            }
        } else if (wallpaperEnabled) {
            // Without chooser support set the wallpaper directly
            String wallpaperAssetPath = getAssetPath(itemIndex);
            if (wallpaperAssetPath != "") {
                try {
                    wallpaperPending = true;
                    InputStream is = getResources().getAssets().open(wallpaperAssetPath);
                    try {
                        WallpaperManager.getInstance(this).setStream(is);
                    } finally {
                        is.close();
                    }

                    getActivityTitleForAnalytics();
                } catch (IOException eIO) {
                    wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        }
    }
}
