package com.github.florent37.materialviewpager;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.github.florent37.materialviewpager.header.HeaderDesign;
import com.squareup.picasso.Picasso;

/**
 * Stand-in for florent37's MaterialViewPager (not the library): a ViewPager under a header built
 * in code (no resources, no XML attributes). The header is {@link #HEADER_HEIGHT_DP} high: an
 * image, and at its foot the tab strip; a Toolbar stays fixed on top. Lists registered through
 * {@link MaterialViewPagerHelper} start with a placeholder of the header's height (see
 * {@link com.github.florent37.materialviewpager.adapter.RecyclerViewMaterialAdapter}) and, as the
 * current page's list scrolls, push the header up until the tab strip meets the toolbar. The
 * listener's {@link HeaderDesign} for the selected page sets the header's colours and image.
 */
public class MaterialViewPager extends FrameLayout {

    /** Height of the whole header, tab strip included. */
    public static final int HEADER_HEIGHT_DP = 200;
    static final int TOOLBAR_HEIGHT_DP = 56;
    static final int TAB_STRIP_HEIGHT_DP = 48;

    /** Gives the header design of each page. */
    public interface Listener {
        HeaderDesign getHeaderDesign(int page);
    }

    private final ViewPager viewPager;
    private final FrameLayout header;
    private final ImageView headerImage;
    private final MaterialTabStrip tabStrip;
    private final Toolbar toolbar;
    private Listener listener;
    private HeaderDesign currentDesign;
    private int headerColor = Color.DKGRAY;

    public MaterialViewPager(Context context) {
        this(context, null);
    }

    public MaterialViewPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaterialViewPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        viewPager = new ViewPager(context);
        // Fragment pager adapters need the pager to have an id.
        viewPager.setId(View.generateViewId());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        header = new FrameLayout(context);
        header.setBackgroundColor(headerColor);
        headerImage = new ImageView(context);
        headerImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        header.addView(headerImage, new LayoutParams(LayoutParams.MATCH_PARENT,
                dp(HEADER_HEIGHT_DP - TAB_STRIP_HEIGHT_DP)));
        tabStrip = new MaterialTabStrip(context);
        tabStrip.setBackgroundColor(headerColor);
        LayoutParams stripParams = new LayoutParams(LayoutParams.MATCH_PARENT, dp(TAB_STRIP_HEIGHT_DP));
        stripParams.topMargin = dp(HEADER_HEIGHT_DP - TAB_STRIP_HEIGHT_DP);
        header.addView(tabStrip, stripParams);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, dp(HEADER_HEIGHT_DP)));

        toolbar = new Toolbar(context);
        toolbar.setBackgroundColor(Color.TRANSPARENT);
        addView(toolbar, new LayoutParams(LayoutParams.MATCH_PARENT, dp(TOOLBAR_HEIGHT_DP)));

        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                applyDesign(position);
            }
        });
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    public MaterialTabStrip getPagerTitleStrip() {
        return tabStrip;
    }

    public void setMaterialViewPagerListener(Listener listener) {
        this.listener = listener;
        applyDesign(viewPager.getCurrentItem());
    }

    /** The design now shown, or null before the listener gave one. */
    public HeaderDesign getCurrentHeaderDesign() {
        return currentDesign;
    }

    /** Moves the header up by the list's scroll offset, at most until the tabs meet the toolbar. */
    void onContentScrolled(int scrollOffset) {
        int maxShift = dp(HEADER_HEIGHT_DP - TOOLBAR_HEIGHT_DP - TAB_STRIP_HEIGHT_DP);
        int shift = Math.max(0, Math.min(scrollOffset, maxShift));
        header.setTranslationY(-shift);
        float collapsed = maxShift == 0 ? 1f : shift / (float) maxShift;
        headerImage.setAlpha(1f - collapsed);
        toolbar.setBackgroundColor(Color.argb(Math.round(255 * collapsed), Color.red(headerColor),
                Color.green(headerColor), Color.blue(headerColor)));
    }

    private void applyDesign(int page) {
        if (listener == null) {
            return;
        }
        HeaderDesign design = listener.getHeaderDesign(page);
        if (design == null || design == currentDesign) {
            return;
        }
        currentDesign = design;
        headerColor = ContextCompat.getColor(getContext(), design.getColorRes());
        header.setBackgroundColor(headerColor);
        tabStrip.setBackgroundColor(headerColor);
        tabStrip.setIndicatorColor(ContextCompat.getColor(getContext(), design.getDarkColorRes()));
        onContentScrolled(Math.round(-header.getTranslationY()));
        String url = design.getImageUrl();
        if (url == null || url.trim().isEmpty()) {
            Picasso.with(getContext()).cancelRequest(headerImage);
            headerImage.setImageResource(design.getPlaceholderRes());
        } else {
            Picasso.with(getContext()).load(url).placeholder(design.getPlaceholderRes()).into(headerImage);
        }
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
