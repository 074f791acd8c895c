/*
 * Wraps adView in a centred, full-width container and, outside the layout editor, sends it a
 * request at construction. While the view is attached to a window, lifecycleObserver is registered
 * through o_2.m(this)?.w()?.a and removed through ?.c on detach. As a result, the host's pause,
 * resume and destroy events reach adView.a.i only during that span.
 */
package com.r7.rederecord.customview

import android.content.Context
import android.os.RemoteException
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout

import androidx.appcompat.widget.h2_2
import androidx.appcompat.widget.o_2
import androidx.lifecycle.l0_2
import androidx.lifecycle.q_2
import androidx.lifecycle.y_2

import com.r7.rederecord.R

import ja.d_2
import ja.e_2
import ja.f

import pa.f1_2

class RecordAdView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : h2_2(context, attrs, defStyle) {

    val adView = f(context).apply {
        setAdSize(e_2.h)
        adUnitId = context.getString(R.string.DEFAULT_BANNER_ADV_KEY)
    }

    // Forwards the host lifecycle to the banner's remote ad delegate.
    private val lifecycleObserver = object : y_2 {

        // Each handler skips the call when adView.a.i is null, and logs a RemoteException with
        // f1_2.l instead of letting it propagate.
        @l0_2(q_2.b_2.ON_PAUSE)
        fun onPause() {
            try {
                adView.a.i?.O()
            } catch (e: RemoteException) {
                f1_2.l("#007 Could not call remote method.", e)
            }
        }

        @l0_2(q_2.b_2.ON_RESUME)
        fun onResume() {
            try {
                adView.a.i?.L()
            } catch (e: RemoteException) {
                f1_2.l("#007 Could not call remote method.", e)
            }
        }

        @l0_2(q_2.b_2.ON_DESTROY)
        fun onDestroy() {
            try {
                adView.a.i?.J()
            } catch (e: RemoteException) {
                f1_2.l("#007 Could not call remote method.", e)
            }
        }
    }

    init {
        layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )
        gravity = Gravity.CENTER
        addView(adView)

        // isInEditMode is true in the IDE layout preview, so no request is built there.
        if (!isInEditMode) {
            val bannerRequest = d_2(d_2.a_2())
            adView.a(
                bannerRequest
            )
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The safe calls make attaching a no-op when o_2.m(this) or its w() result is null, which
        // leaves the observer unregistered.
        o_2.m(this)?.w()?.a(lifecycleObserver)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        o_2.m(this)?.w()?.c(lifecycleObserver)
    }
}
