/*
 * Shows the strings of the fishs resource array, one per row, each bound into the fishName view of
 * an inflated view_fish_item layout held by a FishHolder.
 */
package com.pelnomex.apps.jewcal

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup

import kotlinx.android.synthetic.main.view_fish_item.view.*

class FishAdapter(context: Context) : RecyclerView.Adapter<FishHolder>() {
    // Read once at construction, and the item count and every binding index this array.
    private var list: Array<String> =
            context.resources.getStringArray(R.array.fishs)

    override fun onBindViewHolder(holder: FishHolder, position: Int) {
        holder.itemView.fishName.text = list[position]
    }

    override fun getItemCount() = list.size
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = FishHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.view_fish_item, parent, false)
    )
}
