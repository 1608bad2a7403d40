/*
 * Robolectric tests of the fish page. Its list shows one TextView per entry of the fishs string
 * array, in order. A click on its toolbar brings a scrolled list back to row 0. The learnMore
 * button starts a view intent for the fish info link, carrying the primary color as the Custom
 * Tabs toolbar color.
 */
package com.pelnomex.apps.jewcal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class FishListFragmentTest {

    @Test
    public void listsFishAndToolbarScrollsToTop() {
        // visible() attaches the window, so views are laid out and take clicks; fragment 1 is the
        // pager's second page.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        View view = activity.getSupportFragmentManager().getFragments().get(1).getView();
        RecyclerView list = view.findViewById(R.id.recyclerView);
        // Lets the RecyclerView lay out its rows before children are read.
        ShadowLooper.idleMainLooper();
        String[] fishs = activity.getResources().getStringArray(R.array.fishs);
        assertEquals(fishs.length, list.getAdapter().getItemCount());
        // Each fish row is itself a TextView.
        assertEquals(fishs[0], ((TextView) list.getChildAt(0)).getText().toString());

        list.scrollToPosition(fishs.length - 1);
        ShadowLooper.idleMainLooper();
        assertTrue(((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition() > 0);
        view.findViewById(R.id.toolbar).performClick();
        // Idling 5 seconds lets the scroll to the top finish before the position is read.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(0, ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition());
    }

    @Test
    public void learnMoreOpensLinkInCustomTab() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        activity.findViewById(R.id.learnMore).performClick();
        Intent intent = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(activity.getString(R.string.fish_info_link), intent.getDataString());
        // The extra defaults to 0 here, so a missing extra fails unless the primary color is 0.
        assertEquals(ContextCompat.getColor(activity, R.color.colorPrimary),
                intent.getIntExtra("android.support.customtabs.extra.TOOLBAR_COLOR", 0));
    }
}
