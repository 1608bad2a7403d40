package com.pelnomex.apps.jewcal

import android.os.Bundle
import android.support.v4.app.FragmentPagerAdapter
import android.support.v7.app.AppCompatActivity

import kotlinx.android.synthetic.main.activity_main.*

/**
 * The launcher: the date list and the fish list as two pages, switched by swiping or by their tabs.
 */
class MainActivity : AppCompatActivity() {
    private val titles = intArrayOf(R.string.tabs_date_list, R.string.tabs_fish_list)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        viewPager.adapter = object : FragmentPagerAdapter(supportFragmentManager) {
            override fun getItem(position: Int) =
                    if (position == 0) DateListFragment.newInstance(null) else FishListFragment.newInstance()

            override fun getCount() = titles.size

            override fun getPageTitle(position: Int) = getString(titles[position])
        }
    }
}
