/*
 * Builds a list of dated Jewish calendar entries and shows it in a RecyclerView through
 * HolidayAdapter, with sticky headers. The list runs from midnight one month ago until the second
 * Erev Rosh Hashana reached. holiday() clears and refills the single list instance, and changeList
 * then hands that same list to the adapter, so holiday() must run first. Each toolbar filter
 * toggle rebuilds the list, pushes it to the adapter and scrolls again. The location comes only
 * from the fragment arguments and is passed on to the adapter.
 */
package com.pelnomex.apps.jewcal

import android.location.Location
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.Toolbar
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import ca.barrenechea.widget.recyclerview.decoration.StickyHeaderDecoration

import kotlinx.android.synthetic.main.fragment_date_list.*

import com.kosherjava.zmanim.hebrewcalendar.HebrewDateFormatter
import com.kosherjava.zmanim.hebrewcalendar.JewishCalendar

import org.joda.time.DateTime

import java.util.Calendar

class DateListFragment : Fragment() {
    var adapter: HolidayAdapter? = null
    private var location: Location? = null
    private val hebrewDateFormatter = HebrewDateFormatter()
    /**
     * The same instance is cleared and refilled on each rebuild, and one date can add several
     * entries, for example Chanukah and Rosh Chodesh.
     */
    var list: MutableList<Holiday> = mutableListOf()
    var filterYomTov = true
    var filterOmer = true
    var filterRoshChodesh = true
    var filterShabbat = false

    companion object {
        val EXTRA_LOCATION = "EXTRA_LOCATION"
        /**
         * The location may be null, and keeping it in the arguments bundle lets onCreate read it
         * back after the fragment is recreated.
         */
        fun newInstance(location: Location?) = DateListFragment().apply {
            val bundle = Bundle()
            bundle.putParcelable(EXTRA_LOCATION, location)
            arguments = bundle
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Needed for onCreateOptionsMenu to be called, which adds the today menu to the host's
        // options menu, apart from the toolbar's own menu.
        setHasOptionsMenu(true)
        location = arguments?.getParcelable(EXTRA_LOCATION)

    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?) = inflater
            .inflate(R.layout.fragment_date_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Gives the formatter the app's holiday names, and must come before holiday() below
        // because formatYomTov reads them.
        hebrewDateFormatter.setTransliteratedHolidayList(view.context.resources.getStringArray(R.array.holidays))
        toolbar.inflateMenu(R.menu.date_list)
        toolbar.setOnMenuItemClickListener(object : Toolbar.OnMenuItemClickListener {
            // Each matched item flips its flag, mirrors it in the check mark and rebuilds the
            // list, and every click returns true, unmatched ids included.
            override fun onMenuItemClick(item: MenuItem?): Boolean {
                if(item?.itemId == R.id.yomtov){
                    filterYomTov = !filterYomTov
                    item.isChecked = filterYomTov
                    refreshList()
                }else  if(item?.itemId == R.id.roshChodesh){
                    filterRoshChodesh = !filterRoshChodesh
                    item.isChecked = filterRoshChodesh
                    refreshList()
                }else  if(item?.itemId == R.id.chabbat){
                    filterShabbat = !filterShabbat
                    item.isChecked = filterShabbat
                    refreshList()
                }
                return true
            }

        })
        toolbar.title = getString(R.string.tabs_date_list)
        recyclerView.apply {
            layoutManager = LinearLayoutManager(this@DateListFragment.context)
            setHasFixedSize(false)
        }

        holiday()
        adapter = HolidayAdapter(activity, location)
        recyclerView.addItemDecoration(StickyHeaderDecoration(adapter), 0)
        recyclerView.adapter = adapter
        adapter!!.changeList(list)
    }

    override fun onResume() {
        super.onResume()

        scrollToToday()
    }

    private fun refreshList() {
        holiday()
        adapter!!.changeList(list)
        scrollToToday()
    }

    override fun onCreateOptionsMenu(menu: Menu?, inflater: MenuInflater?) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater?.inflate(R.menu.today, menu)
    }

    private fun scrollToToday() {
        // Runs 300 ms later and scrolls toward the first entry dated after now, six positions past
        // it; if no entry is later than now, nothing scrolls.
        recyclerView.postDelayed({
            for (i in 0 until list.size) {
                if (DateTime(list[i].date.time).isAfterNow) {

                    recyclerView?.apply {
                        smoothScrollToPosition(i + 6)
                    }
                    break
                }
            }
        }, 300)
    }

    private fun holiday() {
        list.clear()
        // Starting a month back at midnight keeps recent past dates in the list, above the scroll
        // target.
        val monthAgo = DateTime.now().withTimeAtStartOfDay().minusMonths(1).toDate()
        val jCal = JewishCalendar(monthAgo)
        // Modern holidays are included, and the diaspora schedule is used rather than the one for
        // Israel.
        jCal.setUseModernHolidays(true)
        jCal.setInIsrael(false)
        var i = 0
        do {
            val gDate = jCal.gregorianCalendar.time
            // stop when Erev Rosh Hashana comes around for the second time
            if (jCal.getYomTovIndex() == JewishCalendar.EREV_ROSH_HASHANA) {
                if (i >= 1) return
                i++
            }

            // && binds tighter than ||, so fasts and Chanukah days are added even when
            // filterYomTov is off.
            if (filterYomTov && jCal.isYomTov || jCal.isTaanis || jCal.isChanukah)
                list.add(Holiday(hebrewDateFormatter.formatYomTov(jCal), gDate.time))

            if (filterRoshChodesh) if (jCal.isRoshChodesh) list.add(Holiday(hebrewDateFormatter.formatRoshChodesh(jCal), gDate.time))
            if (filterOmer)if (jCal.getDayOfOmer() > 0
            ) list.add(Holiday((hebrewDateFormatter.formatOmer(jCal)), gDate.time))
            // Only days for which the formatter returns non-empty parsha text get a Shabbat entry.
            val parsh = hebrewDateFormatter.formatParsha(jCal)
            if (filterShabbat)if (!TextUtils.isEmpty(parsh)
            ) list.add(Holiday(getString(R.string.shabbat_prefix, parsh), gDate.time))

            // Advance one civil day, since the loop ends only through the return above.
            jCal.forward(Calendar.DATE, 1)
        } while (true)

    }
}
