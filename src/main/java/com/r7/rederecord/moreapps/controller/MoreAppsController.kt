/*
 * Presenter for the list of apps. Constructing it attaches the view and starts an asynchronous
 * fetch at once. Each callback then reports to whatever view is attached when the answer arrives.
 */
package com.r7.rederecord.moreapps.controller

import com.r7.rederecord.R
import com.r7.rederecord.base.BaseController
import com.r7.rederecord.moreapps.model.entity.R7AppLink
import com.r7.rederecord.moreapps.model.entity.R7AppLinks
import com.r7.rederecord.moreapps.model.rest.MoreAppsRestClient
import com.r7.rederecord.moreapps.view.MoreAppsView
import retrofit.Callback
import retrofit.RetrofitError
import retrofit.client.Response

class MoreAppsController(view: MoreAppsView, private val moreAppsApi: MoreAppsRestClient) : BaseController<MoreAppsView>() {
    init {
        attachView(view)
        loadMoreApps()
    }

    public fun loadMoreApps() {
        view?.showProgressBar()
        moreAppsApi.getApps(object: Callback<R7AppLinks> {
            // The callbacks read view only when they run, so once detachView has cleared it they
            // do nothing.
            override fun success(r7AppLinks: R7AppLinks, response: Response) {
                view?.hideProgressBar()
                // A response with no apps list is shown as an empty list rather than passing null.
                view?.renderList(r7AppLinks.apps ?: ArrayList<R7AppLink>())
            }

            override fun failure(error: RetrofitError) {
                view?.hideProgressBar()
                view?.showErrorMessage(R.string.error_server)
            }
        })
    }
}
