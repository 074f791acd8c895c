/*
 * Shows a button that starts fully transparent and disabled, then fades in to fully opaque over
 * 500 ms with an accelerating curve when run() starts its animator. A FadeInListener is attached
 * to that animator, and implementing Runnable lets the fade be passed wherever a Runnable is
 * accepted.
 */
package com.renmenix.record.ui.widgets;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AccelerateInterpolator;
import android.widget.Button;

public class FadeInButton extends Button implements Runnable {
    public ObjectAnimator animator;
    public Runnable nextAction;

    public FadeInButton(Context context) {
        super(context);
        initAnimator();
    }

    public FadeInButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAnimator();
    }

    public FadeInButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAnimator();
    }

    private void initAnimator() {
        // Every constructor ends here, so the button is invisible and cannot be clicked until
        // something calls setEnabled(true).
        setAlpha(0);
        setEnabled(false);
        animator = ObjectAnimator.ofFloat(this, "alpha", 0, 1);
        animator.setDuration(500);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.addListener(new FadeInListener(this));
    }

    @Override
    public void run() {
        // Calling this again restarts the fade from alpha 0.
        animator.start();
    }

    public void setNextAction(Runnable nextAction) {
        this.nextAction = nextAction;
    }
}
