/*
 * Supplies the three store pages to the pager: RecFragment at 0, ListFragment at 1 and
 * TypeFragment at 2.
 */
package com.dalnodex.me.store;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class StorePagerAdapter extends FragmentPagerAdapter {
    /**
     * Caches each page, so repeated getItem calls for the same position return the same instance.
     */
    private Fragment[] fragments = new Fragment[3];

    public StorePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return 3;
    }

    @Override
    public Fragment getItem(int position) {
        // Pages are created lazily on first request; a position outside 0 to 2 throws
        // ArrayIndexOutOfBoundsException.
        if (fragments[position] == null) {
            switch (position) {
                case 0:
                    fragments[0] = new RecFragment();
                    break;
                case 1:
                    fragments[1] = new ListFragment();
                    break;
                case 2:
                    fragments[2] = new TypeFragment();
                    break;
            }
        }
        return fragments[position];
    }
}
