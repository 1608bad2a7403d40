/*
 * Checks that MainActivity's pager has exactly two pages, titled by the two tab strings. The date
 * list comes first, and moving to page 1 shows the fish list.
 */
package com.pelnomex.apps.jewcal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsWithBothTabsSwitchable() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ViewPager pager = activity.findViewById(R.id.viewPager);
        PagerAdapter tabs = pager.getAdapter();

        assertEquals(2, tabs.getCount());
        assertEquals(activity.getString(R.string.tabs_date_list), tabs.getPageTitle(0));
        assertEquals(activity.getString(R.string.tabs_fish_list), tabs.getPageTitle(1));
        // The fragment manager lists pages in the order the pager created them.
        assertTrue(activity.getSupportFragmentManager().getFragments().get(0) instanceof DateListFragment);

        // Switching pages programmatically stands in for a swipe or a tab tap.
        pager.setCurrentItem(1);
        assertEquals(1, pager.getCurrentItem());
        assertTrue(activity.getSupportFragmentManager().getFragments().get(1) instanceof FishListFragment);
    }
}
