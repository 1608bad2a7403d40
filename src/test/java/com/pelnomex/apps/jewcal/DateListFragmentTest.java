/*
 * Robolectric tests of the date list, the first page MainActivity shows. They check that rows and
 * month headers match the fragment's list, that the chabbat menu item grows the list and keeps the
 * adapter in step, and that after a pause the list has scrolled past its first entry.
 */
package com.pelnomex.apps.jewcal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.format.DateFormat;
import android.view.MenuItem;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class DateListFragmentTest {

    /**
     * setupActivity runs the activity up to resumed; the pager's first page makes fragment 0 a
     * DateListFragment.
     */
    private DateListFragment open() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        return (DateListFragment) activity.getSupportFragmentManager().getFragments().get(0);
    }

    @Test
    public void showsRowsUnderMonthHeaders() {
        DateListFragment fragment = open();
        RecyclerView list = fragment.getView().findViewById(R.id.recyclerView);
        TextView name = list.getChildAt(0).findViewById(R.id.holidayName);
        // Right after setup the first child is still row 0, before any delayed scroll.
        assertEquals(fragment.getList().get(0).getName(), name.getText().toString());

        HolidayAdapter adapter = fragment.getAdapter();
        // The header is made and bound through the adapter directly, not drawn by the decoration.
        HeaderHolder header = adapter.onCreateHeaderViewHolder(list);
        adapter.onBindHeaderViewHolder(header, 0);
        assertEquals(DateFormat.format("MMMM yyyy", fragment.getList().get(0).getDate()).toString(),
                header.getTitle().getText().toString());
    }

    @Test
    public void shabbatToggleAddsParshiot() {
        DateListFragment fragment = open();
        Toolbar toolbar = fragment.getView().findViewById(R.id.toolbar);
        MenuItem shabbat = toolbar.getMenu().findItem(R.id.chabbat);
        assertFalse(shabbat.isChecked());
        int before = fragment.getList().size();

        // Runs the item's handler just as a tap on the menu entry would.
        toolbar.getMenu().performIdentifierAction(R.id.chabbat, 0);

        assertTrue(shabbat.isChecked());
        assertTrue(fragment.getList().size() > before);
        // Equal counts show the fragment handed its new list to the adapter.
        assertEquals(fragment.getList().size(), fragment.getAdapter().getItemCount());
    }

    @Test
    public void resumeScrollsToTheFirstEntryAfterNow() {
        DateListFragment fragment = open();
        // Runs delayed main-looper work, such as the scroll on resume, up to 5 seconds ahead.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // next becomes the index of the first entry strictly after now. With entries 0 to 3 in the
        // past, next is 4. If no such entry exists, the loop runs off the list.
        int next = 0;
        while (!fragment.getList().get(next).getDate().after(new Date())) {
            next++;
        }
        RecyclerView list = fragment.getView().findViewById(R.id.recyclerView);
        LinearLayoutManager layout = (LinearLayoutManager) list.getLayoutManager();
        assertTrue(layout.findFirstVisibleItemPosition() > 0);
        // With next 4 the last visible row must be at least 10, or the last index if the list is
        // shorter.
        assertTrue(layout.findLastVisibleItemPosition() >= Math.min(next + 6, fragment.getList().size() - 1));
    }
}
