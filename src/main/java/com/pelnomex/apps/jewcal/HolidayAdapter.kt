/*
 * Feeds a RecyclerView one row per Holiday, showing its name and its date in the device's long
 * date format, and serves as the header source for StickyHeaderDecoration. changeList swaps in a
 * new list and redraws every row. getHeaderId turns each date into a month number, so neighbouring
 * entries of one month share one header, titled with that month and year.
 */
package com.pelnomex.apps.jewcal

import android.app.Activity
import android.location.Location
import android.support.v7.widget.RecyclerView
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import ca.barrenechea.widget.recyclerview.decoration.StickyHeaderAdapter

import kotlinx.android.synthetic.main.view_holiday_item.view.*

import java.util.Calendar

/**
 * One row per Holiday, grouped under a header per month for StickyHeaderDecoration.
 */
class HolidayAdapter(activity: Activity?, location: Location?) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>(), StickyHeaderAdapter<HeaderHolder> {
    /**
     * Built once from the activity and reused for every bound row.
     */
    private val dateFormat = DateFormat.getLongDateFormat(activity)
    private var list: List<Holiday> = emptyList()

    /**
     * Keeps the given list itself, not a copy, and rebinds all rows, since no finer change is
     * reported.
     */
    fun changeList(list: List<Holiday>) {
        this.list = list
        notifyDataSetChanged()
    }

    override fun getItemCount() = list.size

    /**
     * The row holder needs no fields; its views are reached through itemView.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(inflate(parent, R.layout.view_holiday_item)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder.itemView.holidayName.text = list[position].name
        holder.itemView.holidayDate.text = dateFormat.format(list[position].date)
    }

    override fun getHeaderId(position: Int): Long {
        val calendar = Calendar.getInstance()
        calendar.time = list[position].date
        // Year Y with zero-based month M gives Y*12+M. December (11) of one year and January (0)
        // of the next are Y*12+11 and Y*12+12, so each month gets its own id.
        return calendar.get(Calendar.YEAR) * 12L + calendar.get(Calendar.MONTH)
    }

    override fun onCreateHeaderViewHolder(parent: ViewGroup) = HeaderHolder(inflate(parent, R.layout.view_header))

    override fun onBindHeaderViewHolder(holder: HeaderHolder, position: Int) {
        holder.title.text = DateFormat.format("MMMM yyyy", list[position].date)
    }

    private fun inflate(parent: ViewGroup, layout: Int): View =
            LayoutInflater.from(parent.context).inflate(layout, parent, false)
}
