/*
 * Shows channels as ViewPager2 pages with linked tabs and can open on a channel named in the
 * launching intent under KEY_SELECTED_CHANNEL. onCreate checks that each required view exists,
 * builds CustomizeMyProgramsBinding, sets the pager adapter and links the tabs through
 * TabLayoutMediator with ProgramTabConfigurator. It then observes isFollowingChannelList before
 * requesting the channel list, so the pager can jump to the selected channel once the list
 * arrives. The options menu offers search, which opens SearchActivity with a slide transition.
 */
package com.r7.rederecord.myprograms2.list

import activitybinding.CustomizeMyProgramsBinding
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.viewpager2.widget.ViewPager2
import com.google.android.gms.internal.ads.em0
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.r7.rederecord.R
import com.r7.rederecord.customview.RecordAdView
import com.r7.rederecord.search.SearchActivity
import com.rey.material.widget.ProgressView
import common.BaseActivity
import follow.FollowProgramsPagerAdapter
import follow.FollowProgramsViewModel
import org.koin.android.ext.android.inject
import tabs.ProgramTabConfigurator
import toolbarbinding.ToolbarBinding

class CustomizeMyProgramsActivity : BaseActivity() {

    /**
     * Read from the intent on first use; null when the extra is absent, in which case the observer
     * never moves the pager.
     */
    private val selectedChannel by lazy { intent.getStringExtra("KEY_SELECTED_CHANNEL") }

    /**
     * Lazy, so the adapter is built with this activity only when onCreate first assigns it.
     */
    private val adapter by lazy { FollowProgramsPagerAdapter(this) }
    lateinit var binding: CustomizeMyProgramsBinding

    private val viewModel: FollowProgramsViewModel by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = layoutInflater.inflate(R.layout.activity_customize_my_programs, null, false)
        val missingView = { id: Int ->
            NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        }
        // The ad view is looked up only to require that the layout contains it; it is not kept in
        // the binding.
        em0.m(view, R.id.ad_view) as RecordAdView? ?: throw missingView(R.id.ad_view)
        val progressView = em0.m(view, R.id.progressbar) as ProgressView? ?: throw missingView(R.id.progressbar)
        val tabLayoutView = em0.m(view, R.id.tab_layout) as TabLayout? ?: throw missingView(R.id.tab_layout)
        val toolbarView = em0.m(view, R.id.toolbar) as View? ?: throw missingView(R.id.toolbar)
        val toolbar = toolbarView as Toolbar
        // The same Toolbar is passed for both arguments; binding.toolbar.toolbar later reads it
        // back for the action bar.
        val toolbarBinding = ToolbarBinding(toolbar, toolbar)
        val viewPager = em0.m(view, R.id.viewpager) as ViewPager2? ?: throw missingView(R.id.viewpager)
        binding = CustomizeMyProgramsBinding(view as ConstraintLayout, progressView, tabLayoutView, toolbarBinding, viewPager)
        setContentView(binding.root)

        with(binding) {
            viewpager.adapter = adapter
            val strategy = ProgramTabConfigurator(this@CustomizeMyProgramsActivity)
            // Tabs are linked after the pager adapter is set, with ProgramTabConfigurator as the
            // strategy that sets up each tab.
            TabLayoutMediator(binding.tabLayout, viewpager, strategy).a()
        }

        window.statusBarColor = ContextCompat.getColor(this , R.color.dark_green)

        setSupportActionBar(binding.toolbar.toolbar)
        supportActionBar?.m(true)
        supportActionBar?.p(R.drawable.ic_close_white_24dp)
        supportActionBar?.m(true)
        setTitle(R.string.follow_programs)


        // On every emission the pager jumps, without animation, to the position positionOf returns
        // for the selected channel; with no selected channel, nothing moves.
        viewModel.isFollowingChannelList.observe(this, Observer {
            selectedChannel?.let { channelName ->
                binding.viewpager.setCurrentItem(
                    it.positionOf(channelName),
                    false
                )
            }
        })

        // Called after the observer is registered, so the first result is seen; the selected
        // channel is passed as given, even when null.
        viewModel.getChannelListWithFollowedOnesFirst(selectedChannel)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.main_material, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Search opens SearchActivity with a right-to-left slide and then returns false; any other
        // item is handed to the superclass.
        if (item.itemId == R.id.action_search) {
            val intent = Intent(this, SearchActivity::class.java
            )
            startActivity(intent)
            overridePendingTransition(
                R.anim.enter_from_right_to_focus,
                R.anim.exit_from_focus_to_left
            )
        } else {
            return super.onOptionsItemSelected(item)
        }
        return false
    }
}
