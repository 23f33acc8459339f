package com.mivorio.dev649829.app725264;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MenuItem;

import java.util.Arrays;

/**
 * Base of the app's activities: theme overrides for detail screens, the content view hook and the
 * action bar with its Up button.
 */
public abstract class MivorioActivity extends FragmentActivity {

    protected abstract String getActivityTitleForAnalytics();

    protected abstract String getActivityTypeForAnalytics();

    protected abstract boolean getHandleCustomWindowColor();

    public abstract String[] getParentClassNamesArray();

    protected abstract boolean isDetailActivity();

    protected abstract boolean isParentReachable();

    protected abstract boolean isToolbarEnabled();

    protected abstract void setContentView();

    /**
     * Subclasses override this to choose other detail overrides.
     */
    protected int getDetailOverridesResId() {
        return R.style.DetailOverrides_UnpinnedNoImage;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (isDetailActivity()) {
            // The style must be applied before super.onCreate so that the window and views are
            // built with it.
            getTheme().applyStyle(getDetailOverridesResId(), true);
        }
        super.onCreate(savedInstanceState);
        // The subclass sets its layout before the action bar is configured.
        setContentView();
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            if (!isToolbarEnabled()) {
                actionBar.hide();
            }
            // The Up button shows only when a parent class resolves.
            actionBar.setDisplayHomeAsUpEnabled(getParentClass() != null);
        }
    }

    protected void setToolbarTitle(int resId) {
        setTitle(resId);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Class<?> parent = getParentClass();
        if (item.getItemId() == android.R.id.home && parent != null) {
            Intent intent = new Intent(this, parent);
            // CLEAR_TOP returns to an existing parent instance instead of stacking a new one on
            // top of it.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** The parent activity that Up starts, or null when there is none besides this one. */
    private Class<?> getParentClass() {
        String[] parents = getParentClassNamesArray();
        // If the first name is this class, Up would restart this activity, so that counts as
        // having no parent.
        if (!isParentReachable() || parents.length == 0 || parents[0].equals(getClass().getName())) {
            return null;
        }
        try {
            // Only the first name is used. An unknown class hides Up instead of crashing.
            return Class.forName(parents[0]);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    /** Tells whether a named app feature is switched on in the app's settings. */
    public static class FeatureHelper {
        public boolean hasFeature(Context context, String feature) {
            // The feature must match an entry of app_features exactly. The array is read again on
            // every call.
            return Arrays.asList(context.getResources().getStringArray(R.array.app_features)).contains(feature);
        }
    }

    /** The parent is reachable when the named feature is switched on. */
    public static class ParentChecker extends FeatureHelper {
        public boolean isReachable(Context context, String feature) {
            return hasFeature(context, feature);
        }
    }
}
