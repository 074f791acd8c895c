/*
 * Callbacks that MoreAppsController drives: showing and hiding progress, reporting an error as a
 * string resource id, and rendering the loaded app list.
 */
package com.r7.rederecord.moreapps.view

import android.support.annotation.StringRes
import com.r7.rederecord.base.BaseView
import com.r7.rederecord.moreapps.model.entity.R7AppLink

public interface MoreAppsView: BaseView {
    fun showErrorMessage(@StringRes messageRes: Int)
    fun showProgressBar()
    fun hideProgressBar()
    fun renderList(r7AppLinks: List<R7AppLink>)
}
