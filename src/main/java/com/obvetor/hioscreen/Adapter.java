/*
 * Feeds a ViewPager2 from a list of fragments. addFragment appends one, and createFragment returns
 * the fragment at the page's position, so the pages follow the order in which the fragments were
 * added.
 */
package com.obvetor.hioscreen;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of MainActivity's pager: the fragments of the screens, in the order they are added.
 */
public class Adapter extends FragmentStateAdapter {

    private final List<Fragment> fragments = new ArrayList<>();

    public Adapter(@NonNull FragmentManager fragmentManager, @NonNull Lifecycle lifecycle) {
        super(fragmentManager, lifecycle);
    }

    /**
     * The pager is not notified of this change, so fragments are meant to be added before the
     * pager displays the adapter.
     */
    public void addFragment(Fragment fragment) {
        fragments.add(fragment);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        return fragments.get(position);
    }

    @Override
    public int getItemCount() {
        return fragments.size();
    }
}
