/*
 * Keeps parallel lists of fragments and tab titles for a pager. addFragment appends to both lists,
 * so index i gives both the page and its title. clearFragments removes every fragment from the
 * manager, then empties both lists and tells the pager.
 */
package app.weather.trend.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

public class FragmentTabAdapter extends FragmentPagerAdapter {

    public final List<Fragment> fragments = new ArrayList<>();
    public final List<String> titles = new ArrayList<>();

    public FragmentManager fragmentManager;

    public FragmentTabAdapter(FragmentManager fm) {
        super(fm);
        this.fragmentManager = fm;
    }

    /**
     * Both lists must stay the same length, because getPageTitle indexes titles with the page
     * position.
     */
    public void addFragment(Fragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    public void clearFragments() {
        if (fragments != null) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            for (Fragment fragment : fragments) {
                ft.remove(fragment);
            }
            ft.commit();
            // Runs the removal immediately, so the fragments have left the manager before the
            // lists are cleared and the pager is notified.
            fragmentManager.executePendingTransactions();
        }
        fragments.clear();
        titles.clear();
        notifyDataSetChanged();
    }
}
