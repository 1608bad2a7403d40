/*
 * Plain view holder for fish rows that adds nothing to its base.
 */
package com.pelnomex.apps.jewcal

import android.support.v7.widget.RecyclerView
import android.view.View

class FishHolder(view: View) : RecyclerView.ViewHolder(view)
