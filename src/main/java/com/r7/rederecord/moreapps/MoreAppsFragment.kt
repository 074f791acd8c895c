/*
 * Shows a list of linked apps in a RecyclerView, logs page views and clicks for analytics, and
 * opens a tapped app's URL with an ACTION_VIEW intent. onCreateView must set binding before Q
 * runs, because Q attaches the adapter and toolbar through it. Q subscribes AppListHandler to the
 * view model's appList before calling getSateLiteList, so the loaded list reaches an observer that
 * is already registered.
 */
package com.r7.rederecord.moreapps

import analytics.FirebaseHelper
import analytics.TrackClickTask
import analytics.TrackingParam
import analytics.TrackingParam.CHANNEL
import analytics.TrackingParam.CLICK_PATH
import analytics.TrackingParam.CONTENT_TYPE
import analytics.TrackingParam.PAGE_NAME
import analytics.TrackingParam.SUB_SESSION_1
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import appslist.AppListHandler
import appslist.MoreAppsAdapter
import appslist.RatingAgeMapper
import base.BaseFragment
import com.google.android.gms.internal.ads.em0
import com.google.android.gms.internal.ads.jx
import com.r7.rederecord.R
import com.r7.rederecord.home.HomeActivity
import com.rey.material.widget.ProgressView
import fragmentbinding.ActivityFullscreenBinding
import org.koin.android.ext.android.inject

class MoreAppsFragment : BaseFragment() {

    lateinit var binding: ActivityFullscreenBinding

    private val viewModel: RatingAgeMapper by inject()

    /**
     * Click handler: hyphenates spaces in pageName for the click path (e.g. "My App" gives
     * "mais-aplicativos:My-App"), sends the click on a new thread, then opens linkedAppUrl.
     */
    private val adapter = MoreAppsAdapter { app ->
        val params = hashMapOf(CLICK_PATH to "mais-aplicativos:${app.pageName.replace(" ", "-")}")
        Thread(TrackClickTask(j(), params)).start()
        val intent = Intent(Intent.ACTION_VIEW)
            .setData(Uri.parse(app.linkedAppUrl))
        startActivity(intent)
    }

    override fun D(savedInstanceState: Bundle?) {
        super.D(savedInstanceState)
        // The page is logged only when savedInstanceState is null, so a restore with saved state
        // does not log it again.
        if (savedInstanceState == null) {
            FirebaseHelper.getInstance(m()).trackPage(
                hashMapOf(
                    PAGE_NAME to "ExampleTv:mais-aplicativos",
                    CONTENT_TYPE to "sub_section:home",
                    CHANNEL to "ExampleTv",
                    SUB_SESSION_1 to "mais-aplicativos"
                )
            )
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.material_more_apps_fragment, container, false)
        // Each required lookup throws a NullPointerException naming the missing resource, so a
        // layout without apps_list, progressbar or toolbar_blue fails here rather than later.
        val missingView = { id: Int ->
            NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        }
        val appsList = em0.m(view, R.id.apps_list) as RecyclerView? ?: throw missingView(R.id.apps_list)
        val progressbar = em0.m(view, R.id.progressbar) as ProgressView? ?: throw missingView(R.id.progressbar)
        val toolbarBlue = em0.m(view, R.id.toolbar_blue) as View? ?: throw missingView(R.id.toolbar_blue)
        binding = ActivityFullscreenBinding(view as LinearLayout, appsList, progressbar, jx.a(toolbarBlue))
        return binding.root
    }

    override fun Q(view: View) {
        viewModel.appList.observe(viewLifecycleOwner, Observer(AppListHandler(this)))
        viewModel.getSateLiteList()

        // activity is null when j() is not a HomeActivity; toolbar setup is then skipped but the
        // title is still set.
        val activity = j() as? HomeActivity
        binding.appsList.adapter = adapter

        activity?.setupToolbar(binding.toolbarBlue.c)
        j()?.setTitle("Mais aplicativos")
    }

    /**
     * Unlike the Firebase page call above, these parameters omit CHANNEL and use the short page
     * name.
     */
    override fun pageParams(): Map<TrackingParam, String> = hashMapOf(
        PAGE_NAME to "mais-aplicativos",
        CONTENT_TYPE to "sub_section:home",
        SUB_SESSION_1 to "mais-aplicativos")
}
