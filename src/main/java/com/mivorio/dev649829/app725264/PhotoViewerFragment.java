/*
 * Builds one photo page from its argument bundle: the title and caption text, a caption panel
 * shown or hidden by a flag, and the photo taken from the image cache or loaded by an
 * ImageLoadTask. The arguments hold the page's state, so setCaptionVisible writes into them and a
 * view built later picks up the latest flag. The photo view's tag holds the asset path until a
 * drawable is set, which lets a late load tell whether the view still wants it.
 */
package com.mivorio.dev649829.app725264;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the photo viewer: the photo, its title and its caption.
 */
public class PhotoViewerFragment extends Fragment {
    private static final String ASSET_PATH = "assetPath";
    private static final String TITLE = "title";
    private static final String CAPTION = "caption";
    private static final String CAPTION_VISIBLE = "captionVisible";

    private ImageCache imageCache;
    private View captionPanel;

    public static PhotoViewerFragment newInstance(String assetPath, String title, String caption,
            boolean captionVisible, ImageCache cache) {
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        Bundle args = new Bundle();
        args.putString(ASSET_PATH, assetPath);
        args.putString(TITLE, title);
        args.putString(CAPTION, caption);
        args.putBoolean(CAPTION_VISIBLE, captionVisible);
        fragment.setArguments(args);
        fragment.imageCache = cache;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        View view = inflater.inflate(R.layout.photo_viewer_fragment, container, false);
        ((TextView) view.findViewById(R.id.title)).setText(args.getString(TITLE));
        ((TextView) view.findViewById(R.id.caption)).setText(args.getString(CAPTION));
        captionPanel = view.findViewById(R.id.caption_panel);
        captionPanel.setVisibility(args.getBoolean(CAPTION_VISIBLE) ? View.VISIBLE : View.GONE);

        // The cache is not kept across a re-creation, so the process-wide one is taken then.
        if (imageCache == null) {
            imageCache = ImageCache.getInstance(getActivity());
        }
        String assetPath = args.getString(ASSET_PATH);
        ImageView photo = (ImageView) view.findViewById(R.id.photo);
        // The tag is set before loadBitmap is called. On a miss, the task it starts checks the tag
        // in onPostExecute; on a hit, the lines below clear the tag at once.
        photo.setTag(assetPath);
        BitmapDrawable drawable = imageCache.loadBitmap(assetPath, new ImageLoadTask(photo, assetPath));
        if (drawable != null) {
            photo.setImageDrawable(drawable);
            photo.setTag(null);
        }
        getActivity().registerForContextMenu(photo);
        return view;
    }

    /** Shows or hides the caption panel, with a fade when animate; kept for a view made later. */
    public void setCaptionVisible(boolean visible, boolean animate) {
        getArguments().putBoolean(CAPTION_VISIBLE, visible);
        // Before onCreateView has run there is no panel, and only the stored flag changes.
        if (captionPanel == null) {
            return;
        }
        captionPanel.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (animate) {
            AlphaAnimation fade = visible ? new AlphaAnimation(0f, 1f) : new AlphaAnimation(1f, 0f);
            // The fade lasts 300 ms. The visibility is already final, so the animation only
            // softens the change.
            fade.setDuration(300);
            captionPanel.startAnimation(fade);
        }
    }
}
