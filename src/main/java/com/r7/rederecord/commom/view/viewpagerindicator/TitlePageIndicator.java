/*
 * The scroll position is currentPage plus pageOffset, updated from the pager's scroll callbacks
 * and read by both onDraw and onTouchEvent. onDraw first measures every title to get one common
 * step, then places all titles out from the centre by that step, so the row slides smoothly as the
 * offset changes. step is kept for onTouchEvent, which maps a tap's distance from the centre back
 * to a page. Pager callbacks update the view's own state first and are then forwarded to the
 * listener given to setOnPageChangeListener.
 */
package com.r7.rederecord.commom.view.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;

/**
 * Row of page titles above a ViewPager: the current page's title is centred and drawn in the
 * selected colour (bold if asked), its neighbours follow to each side, and a footer line runs
 * along the bottom with an underline below the current title. Titles come from the adapter's
 * getPageTitle and follow the pager while it scrolls; a title joined with ";;;" (a channel and its
 * count of programs) shows its second part on a second, smaller line. A tap on a title selects its
 * page.
 */
public class TitlePageIndicator extends View implements PageIndicator {

    public enum IndicatorStyle {
        None, Underline
    }

    /**
     * Gap added to the widest title to form the step, in dp; onDraw converts it to pixels.
     */
    private static final int TITLE_SPACING_DP = 24;
    /**
     * Used as a regular expression by String.split; semicolons have no special meaning there.
     */
    private static final String LINE_SEPARATOR = ";;;";
    /**
     * Second lines are drawn at three quarters of the text size, and onMeasure reserves that much
     * extra height.
     */
    private static final float SECOND_LINE_SCALE = 0.75f;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint footerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;
    private int currentPage;
    /**
     * Fraction of the way from currentPage to the next page, as reported by onPageScrolled, in the
     * range 0 up to but not including 1; zero after a selection.
     */
    private float pageOffset;
    /** Distance between the centres of neighbouring titles, as last drawn. */
    private float step;

    private int textColor;
    private int selectedColor;
    private boolean selectedBold;
    private float footerLineHeight;
    private float footerIndicatorHeight;
    /**
     * None draws only the footer line; Underline adds a centred bar just above it.
     */
    private IndicatorStyle footerIndicatorStyle = IndicatorStyle.None;

    public TitlePageIndicator(Context context) {
        super(context);
        // Centre alignment makes the x passed to drawText the middle of each title.
        textPaint.setTextAlign(Paint.Align.CENTER);
        // Default size of 14 sp, converted to pixels.
        textPaint.setTextSize(14 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public void setFooterColor(int color) {
        footerPaint.setColor(color);
        invalidate();
    }

    public void setFooterLineHeight(int height) {
        footerLineHeight = height;
        invalidate();
    }

    public void setFooterIndicatorHeight(int height) {
        footerIndicatorHeight = height;
        invalidate();
    }

    public void setFooterIndicatorStyle(IndicatorStyle style) {
        footerIndicatorStyle = style;
        invalidate();
    }

    public void setTextColor(int color) {
        textColor = color;
        invalidate();
    }

    public void setSelectedColor(int color) {
        selectedColor = color;
        invalidate();
    }

    public void setSelectedBold(boolean bold) {
        selectedBold = bold;
        invalidate();
    }

    public void setTextSize(float size) {
        textPaint.setTextSize(size);
        // Layout is requested because the measured height depends on the text size.
        requestLayout();
    }

    @Override
    public void setViewPager(ViewPager view) {
        viewPager = view;
        // This replaces whatever listener was set on the pager the same way; listeners added with
        // addOnPageChangeListener are kept.
        viewPager.setOnPageChangeListener(this);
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
        // Requires setViewPager to have been called first.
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
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        // Room for one full-size line and one line at 0.75 size, plus both footer heights.
        // Example: ascent -13 and descent 4 give 17 * 1.75 = 29.75; adding a 2 px line and a 4 px
        // indicator gives 35.75, rounded up to 36, then padding is added.
        int height = (int) Math.ceil((metrics.descent - metrics.ascent) * (1 + SECOND_LINE_SCALE)
                + footerLineHeight + footerIndicatorHeight)
                + getPaddingTop() + getPaddingBottom();
        // The width is always the size the parent offers; only the height is resolved.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        PagerAdapter adapter = viewPager != null ? viewPager.getAdapter() : null;
        if (adapter == null || adapter.getCount() == 0) {
            return;
        }

        float spacing = TITLE_SPACING_DP * getResources().getDisplayMetrics().density;
        float centre = getWidth() / 2f;
        // ascent is negative, so the top of the first line sits at the top padding.
        float baseline = getPaddingTop() - textPaint.getFontMetrics().ascent;
        float bottom = getHeight() - getPaddingBottom();

        // Each title is placed at a distance from the centre proportional to how far its page is
        // from the current scroll position.
        float position = currentPage + pageOffset;
        // step is reset and rebuilt on each draw from all titles, so every title gets the same
        // slot however long its own text is.
        step = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            String[] lines = title(adapter, i).split(LINE_SEPARATOR, 2);
            // A slot is the wider of the first line and the scaled second line, plus spacing.
            // Example: first lines of 80 and 120 px, one second line of 200 px scaled to 150,
            // spacing 48 px: step = 198.
            step = Math.max(step, Math.max(textPaint.measureText(lines[0]),
                    lines.length > 1 ? SECOND_LINE_SCALE * textPaint.measureText(lines[1]) : 0) + spacing);
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            // Page i is drawn (i - position) steps from the centre. Example: currentPage 1,
            // pageOffset 0.25 and step 198 place page 1 at centre - 49.5 and page 2 at centre +
            // 148.5.
            float x = centre + (i - position) * step;
            // The highlight follows the nearest page: at offset 0.5, Math.round moves it to the
            // next page.
            boolean selected = Math.round(position) == i;
            textPaint.setColor(selected ? selectedColor : textColor);
            textPaint.setTypeface(selected && selectedBold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            String[] lines = title(adapter, i).split(LINE_SEPARATOR, 2);
            canvas.drawText(lines[0], x, baseline, textPaint);
            // split's limit of 2 leaves any further separator inside the second line.
            if (lines.length > 1) {
                float size = textPaint.getTextSize();
                textPaint.setTextSize(size * SECOND_LINE_SCALE);
                // The second line goes one font spacing of the reduced size below the first
                // baseline; the size is then restored so the next title starts at full size.
                canvas.drawText(lines[1], x, baseline + textPaint.getFontSpacing(), textPaint);
                textPaint.setTextSize(size);
            }
        }

        // The footer line spans the full width at the bottom, just above the bottom padding.
        canvas.drawRect(0, bottom - footerLineHeight, getWidth(), bottom, footerPaint);
        if (footerIndicatorStyle == IndicatorStyle.Underline) {
            // step minus spacing is the widest title's width, so the underline matches that width,
            // stays centred, and does not move while scrolling.
            float half = (step - spacing) / 2f;
            canvas.drawRect(centre - half, bottom - footerLineHeight - footerIndicatorHeight,
                    centre + half, bottom - footerLineHeight, footerPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Until a first draw has set step, touches go to the default handling; this check also
        // avoids dividing by zero below.
        if (viewPager == null || viewPager.getAdapter() == null || step == 0) {
            return super.onTouchEvent(event);
        }
        // Returning true for every event, including ACTION_DOWN, keeps the gesture coming here so
        // that ACTION_UP arrives.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // This inverts the draw formula. Example: width 400, step 200, on page 1 with no
            // offset, a tap at x = 390 gives 1 + 0.95, which rounds to page 2.
            int page = Math.round(currentPage + pageOffset + (event.getX() - getWidth() / 2f) / step);
            // Taps beyond the first or last title are ignored.
            if (page >= 0 && page < viewPager.getAdapter().getCount()) {
                setCurrentItem(page);
            }
        }
        return true;
    }

    private static String title(PagerAdapter adapter, int position) {
        CharSequence title = adapter.getPageTitle(position);
        // A null title becomes an empty string, so split and measureText always get a string.
        return title != null ? title.toString() : "";
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // position is the page to the left of the scroll, so currentPage plus the offset is the
        // exact scroll point.
        currentPage = position;
        pageOffset = positionOffset;
        invalidate();
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        // The offset is cleared so the selected page is drawn centred until the next scroll
        // callback.
        pageOffset = 0;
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
}
