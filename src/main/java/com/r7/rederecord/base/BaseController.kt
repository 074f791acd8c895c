/*
 * Holds a nullable view that subclasses set with attachView and clear with detachView.
 */
package com.r7.rederecord.base

/**
 * Controller base class
 */  

abstract class BaseController<T: BaseView> {
    var view: T? = null
    
    fun detachView() {
        view = null
    }

    fun attachView(view: T) {
        this.view = view
    }

}
