/*
 * Holds a header row whose root view must itself be a TextView.
 */
package com.pelnomex.apps.jewcal

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

class HeaderHolder(view: View) : RecyclerView.ViewHolder(view) {
    val title: TextView = view as TextView
}
