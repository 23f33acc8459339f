// Stand-in for the Android support library's FragmentStatePagerAdapter: one fragment a page, added to
// the pager through the platform fragment manager and tagged by position, so that a re-created
// activity finds its restored fragment instead of adding a second.
package android.support.v4.app;

import android.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

public abstract class FragmentStatePagerAdapter extends PagerAdapter {
    private final android.app.FragmentManager manager;
    private final SparseArray<Fragment> fragments = new SparseArray<>();
    private FragmentTransaction transaction;

    public FragmentStatePagerAdapter(FragmentManager fragmentManager) {
        manager = fragmentManager.manager;
    }

    public abstract Fragment getItem(int position);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = fragments.get(position);
        if (fragment == null) {
            String tag = "page:" + position;
            fragment = (Fragment) manager.findFragmentByTag(tag);
            if (fragment == null) {
                fragment = getItem(position);
                transaction().add(container.getId(), fragment, tag);
            }
            fragments.put(position, fragment);
        }
        return fragment;
    }

    /**
     * Unlike the support library's FragmentStatePagerAdapter, which saves the removed fragment's
     * instance state and hands it back when the position is instantiated again, this drops the
     * fragment with no saved state.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        fragments.remove(position);
        transaction().remove((Fragment) object);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (transaction != null) {
            transaction.commitNowAllowingStateLoss();
            transaction = null;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }

    private FragmentTransaction transaction() {
        if (transaction == null) {
            transaction = manager.beginTransaction();
        }
        return transaction;
    }
}
