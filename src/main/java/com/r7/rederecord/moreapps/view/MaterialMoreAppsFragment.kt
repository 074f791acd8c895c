/*
 * Screen that lists other apps. Once its layout exists, it builds a MoreAppsController, which
 * calls back into the MoreAppsView methods here. Those calls toggle the progress bar, show a retry
 * dialog or fill the RecyclerView. Tapping an app records a click-path metric and opens the app's
 * url with an ACTION_VIEW intent. On detach, the controller drops this view, so responses that
 * arrive late are ignored.
 */
package com.r7.rederecord.moreapps.view

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.r7.rederecord.R
import com.r7.rederecord.commom.bindView
import com.r7.rederecord.commom.metrics.MetricParam
import com.r7.rederecord.commom.metrics.MetricsManager
import com.r7.rederecord.commom.rest.NMRestClient
import com.r7.rederecord.commom.view.RedeRecordFragment
import com.r7.rederecord.home.view.activity.HomeActivity
import com.r7.rederecord.moreapps.controller.MoreAppsController
import com.r7.rederecord.moreapps.model.entity.R7AppLink
import com.r7.rederecord.moreapps.model.rest.MoreAppsRestClient
import com.rey.material.widget.ProgressView
import java.util.HashMap

class MaterialMoreAppsFragment: RedeRecordFragment(), MoreAppsView {
    private var controller: MoreAppsController? = null
    private var mAdapter: MoreAppsAdapter? = null
    private val mToolbar: Toolbar by bindView(R.id.toolbar)
    private val mAppsList: RecyclerView by bindView(R.id.apps_list)
    private val mProgressbar: ProgressView by bindView(R.id.progressbar)

    /**
     * Built fresh on every read and sent only as the page-view hit in onCreate.
     */
    private val analyticsParameters: Map<MetricParam, String>
        get() {
            val params = HashMap<MetricParam, String>()
            params.put(MetricParam.PAGE_NAME, "RedeRecord:mais-aplicativos")
            params.put(MetricParam.CONTENT_TYPE, "sub_section:home")
            params.put(MetricParam.CHANNEL, "RedeRecord")
            params.put(MetricParam.SUB_SESSION_1, "mais-aplicativos")
            return params
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs only on a first creation, not when restoring from saved state, so a recreated
        // fragment does not record a second page view.
        if (savedInstanceState == null) {
            MetricsManager.getInstance(context).analyticsHit(analyticsParameters)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?  {
        return inflater.inflate(R.layout.material_more_apps_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The controller's constructor calls showProgressBar and starts the request at once, so it
        // is built only after the layout is inflated. Each time the view is recreated, a new
        // controller replaces the previous one.
        controller = MoreAppsController(this, NMRestClient.getInstance(activity).getRestService(MoreAppsRestClient::class.java))
        setupToolbar()
    }

    /**
     * Unlike analyticsParameters, this map has no CHANNEL entry and uses a page name without the
     * channel prefix.
     */
    override fun getMetricParameters(): Map<MetricParam, String> {
        val params = HashMap<MetricParam, String>();
        params.put(MetricParam.PAGE_NAME, "mais-aplicativos");
        params.put(MetricParam.CONTENT_TYPE, "sub_section:home");
        params.put(MetricParam.SUB_SESSION_1, "mais-aplicativos");
        return params;
    }

    override fun getSectionId(): String? {
        return null
    }

    /**
     * The custom toolbar is set only when the host is a HomeActivity. The title is set on any
     * host.
     */
    private fun setupToolbar() {
        (activity as? HomeActivity)?.setCustomToolbar(mToolbar)
        activity?.setTitle("Mais aplicativos");
    }

    override fun hideProgressBar() {
        mProgressbar.setVisibility(View.GONE);
    }

    override fun showProgressBar() {
        mProgressbar.setVisibility(View.VISIBLE);
    }

    /**
     * Try again reruns the whole load, including the progress bar. The negative button only closes
     * the dialog.
     */
    override fun showErrorMessage(messageRes: Int) {
        AlertDialog.Builder(activity).setMessage(messageRes)
                .setPositiveButton(R.string.try_again, object: DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface?, which: Int) {
                        controller?.loadMoreApps()
                    }
                }).setNegativeButton(android.R.string.no, null).show()
    }

    override fun renderList(r7AppLinks: List<R7AppLink>) {
        // A response can arrive after the fragment has left its activity, so rendering is skipped
        // when it is not added.
        if (isAdded) {
            hideProgressBar();
            // Each render builds a new adapter and layout manager, replacing whatever list was
            // shown before.
            mAdapter = MoreAppsAdapter(activity, r7AppLinks, object: MoreAppsAdapter.OnClickAppListener {
                override fun onClickApp(app: R7AppLink) {
                    val params = HashMap<MetricParam, String>()
                    // For example, the name " My App " is trimmed and its spaces become dashes,
                    // giving "mais-aplicativos:My-App". A null name gives "mais-aplicativos:null".
                    params.put(MetricParam.CLICK_PATH, "mais-aplicativos:" + app.name?.trim { it <= ' ' }?.replace(" ".toRegex(), "-"))
                    hitMetrics(params)
                    val intent = Intent(Intent.ACTION_VIEW).setData(Uri.parse(app.url))
                    startActivity(intent)
                }

            })
            mAppsList.setLayoutManager(LinearLayoutManager(activity))
            mAppsList.setAdapter(mAdapter)
        }
    }

    /**
     * Clearing the controller's view turns any pending callback into a no-op.
     */
    override fun onDetach() {
        super.onDetach()
        controller?.detachView()
    }
}
