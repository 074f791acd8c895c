/*
 * The ViewPager supplies both the page count and the current page. setViewPager registers this
 * view as a listener: page selections update currentPage and trigger a redraw, while scroll and
 * state events are only forwarded to the listener set through setOnPageChangeListener.
 * setCurrentItem and the two-argument setViewPager need a pager to be set already.
 */
package com.r7.rederecord.commom.view.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * A row of circles under a ViewPager, one per page: the current page's circle is filled with the
 * fill colour, the others with the page colour (and outlined when a stroke width is set).
 */
public class CirclePageIndicator extends View implements PageIndicator {

	/**
	 * Colours and stroke width come from the setters; with a stroke width of zero, onDraw draws no
	 * outline.
	 */
	private final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Radius in pixels; it sets both the measured size and the spacing between circles.
	 */
	private float radius = 3f;
	private ViewPager viewPager;
	private ViewPager.OnPageChangeListener listener;
	private int currentPage;

	public CirclePageIndicator(Context context) {
		super(context);
		pagePaint.setStyle(Paint.Style.FILL);
		strokePaint.setStyle(Paint.Style.STROKE);
		fillPaint.setStyle(Paint.Style.FILL);
	}

	public void setFillColor(int color) {
		fillPaint.setColor(color);
		invalidate();
	}

	public void setPageColor(int color) {
		pagePaint.setColor(color);
		invalidate();
	}

	public void setStrokeWidth(float width) {
		strokePaint.setStrokeWidth(width);
		invalidate();
	}

	public void setRadius(float radius) {
		this.radius = radius;
		// Layout is requested, not just a redraw, because onMeasure's size depends on the radius.
		requestLayout();
	}

	@Override
	public void setViewPager(ViewPager view) {
		viewPager = view;
		// addOnPageChangeListener keeps any other listeners already on the pager.
		viewPager.addOnPageChangeListener(this);
		currentPage = viewPager.getCurrentItem();
		invalidate();
	}

	@Override
	public void setViewPager(ViewPager view, int initialPosition) {
		setViewPager(view);
		setCurrentItem(initialPosition);
	}

	@Override
	public void setCurrentItem(int item) {
		// currentPage is set at once rather than waiting for onPageSelected, so the redraw shows
		// the new page.
		viewPager.setCurrentItem(item);
		currentPage = item;
		invalidate();
	}

	@Override
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.listener = listener;
	}

	@Override
	public void notifyDataSetChanged() {
		invalidate();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (listener != null) {
			listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		currentPage = position;
		invalidate();
		if (listener != null) {
			listener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (listener != null) {
			listener.onPageScrollStateChanged(state);
		}
	}

	private int pageCount() {
		// No pager or no adapter counts as zero pages, so nothing is drawn.
		return viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// n circles of diameter 2r, n - 1 gaps of r, plus one pixel. For example, 4 pages at r = 3
		// give 24 + 9 + 1 = 34, plus padding.
		int width = (int) (getPaddingLeft() + getPaddingRight() + pageCount() * 2 * radius + (pageCount() - 1) * radius + 1);
		int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * radius + 1);
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = pageCount();
		// The row is centred; circles are one radius apart.
		float rowWidth = count * 2 * radius + (count - 1) * radius;
		// left is the first circle's centre, and centres are 3r apart (one diameter plus one gap).
		// Example: width 100, 3 pages, r = 3 give a row of 24 and centres at 41, 50 and 59.
		float left = (getWidth() - rowWidth) / 2f + radius;
		// Circles sit one radius below the top padding rather than being centred vertically.
		float centerY = getPaddingTop() + radius;
		for (int i = 0; i < count; i++) {
			float centerX = left + i * 3 * radius;
			canvas.drawCircle(centerX, centerY, radius, i == currentPage ? fillPaint : pagePaint);
			// The outline is drawn over the fill only when a positive stroke width was set.
			if (strokePaint.getStrokeWidth() > 0) {
				canvas.drawCircle(centerX, centerY, radius, strokePaint);
			}
		}
	}
}
