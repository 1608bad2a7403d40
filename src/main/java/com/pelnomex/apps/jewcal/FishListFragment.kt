/*
 * Shows the fish list screen. A RecyclerView is filled by FishAdapter from string resources.
 * Tapping the toolbar scrolls the list back to the top. A link button opens an information page in
 * a Custom Tab.
 */
package com.pelnomex.apps.jewcal

import android.net.Uri
import android.os.Bundle
import android.support.customtabs.CustomTabsIntent
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import kotlinx.android.synthetic.main.fragment_fish_list.*

class FishListFragment : Fragment() {
    companion object {
        fun newInstance() = FishListFragment()
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_fish_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        toolbar.title = getString(R.string.tabs_fish_list)
        // Tapping anywhere on the toolbar smoothly scrolls the list back to its first row.
        toolbar.setOnClickListener {
            recyclerView.smoothScrollToPosition(0)
        }
        recyclerView.apply {
            layoutManager = LinearLayoutManager(context)
            // The adapter's content is read once and never changed here.
            setHasFixedSize(true)
            // Inside apply, context is the RecyclerView's own context.
            adapter = FishAdapter(context)
        }
        // The info link opens in a Custom Tab coloured with the app's primary colour.
        learnMore.setOnClickListener {
            CustomTabsIntent.Builder()
                    .setToolbarColor(ContextCompat.getColor(requireContext(), R.color.colorPrimary))
                    .setShowTitle(true)
                    .build().launchUrl(context, Uri.parse(getString(R.string.fish_info_link)))
        }
    }
}
