/*
 * Concrete edit screen that inflates its layout, binds its views, sets up the toolbar and then
 * starts the controller. It also shows or hides a tip overlay and fills a ViewPager of channel
 * pages. Results arrive through mHandler: a message with arg1 500 shows an error toast, and any
 * other message is treated as a ChannelsResponse that renderGrid hands to the pager adapter. The
 * title indicator is built once, on the first successful render. setupViewPager must run before
 * renderGrid, which is skipped while the adapter is null.
 */
package com.r7.rederecord.myprograms.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.r7.rederecord.R;
import com.r7.rederecord.channels.model.entity.ChannelsResponse;
import com.r7.rederecord.commom.metrics.MetricParam;
import com.r7.rederecord.commom.util.RecordUtil;
import com.r7.rederecord.commom.view.viewpagerindicator.TitlePageIndicator;

import java.util.Map;

/**
 * Tela de Edição de Meus Programas 
 *
 */
public class CustomizeMyProgramsActivity extends AbstractCustomizeMyProgramsActivity {

    @Bind(R.id.pager) 
    ViewPager mViewPager;
    
    @Bind(R.id.view_pager_container) 
    LinearLayout mPagerContainer;
    
    @Bind(R.id.tip_layer) 
    LinearLayout mTipLayer;
    
    @Bind(R.id.toolbar) 
    Toolbar mToolbar;
    
    /**
     * Created lazily by renderViewPagerIndicator and kept so later renders do not add a second
     * indicator.
     */
    private TitlePageIndicator mIndicator = null;
        
    /**
     * Stays null until setupViewPager runs, and until then renderGrid does nothing.
     */
    private CustomizeMyProgramsPagerAdapter mAdapter;
    
    protected static final String TAG = CustomizeMyProgramsActivity.class
            .getSimpleName();
    
    @SuppressLint("HandlerLeak")
	public final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {

            try {
                // An arg1 of 500 marks a failed load; any other value means msg.obj should carry
                // the channels.
                if (msg.arg1 == 500) {
                    final String error = CustomizeMyProgramsActivity.this
                            .getResources().getString(R.string.erro_conteudo);

                    RecordUtil.longToast(CustomizeMyProgramsActivity.this,
                            error);
                } else {
                    // A null obj reaches renderGrid, which ignores it; an obj of another type
                    // throws ClassCastException, which the catch below logs.
                    final ChannelsResponse channelsResponse = (ChannelsResponse) msg.obj;
                    renderGrid(channelsResponse, mViewPager);
                }

            } catch (final Exception e) {
                Log.e(TAG, e.getMessage(), e);
            }
        }
    };	    
    
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before ButterKnife.bind, which looks the annotated views up in
        // the inflated layout, and binding must come before setupToolBar uses mToolbar.
        setContentView(R.layout.customize_my_programs_activity);
        ButterKnife.bind(this);               
        setupToolBar();
        // Runs after the base class created the controller in super.onCreate.
        controller.init();                
    }  
    
    @Override
	public Map<MetricParam, String> getMetricParameters() {
		return null;
	}
	
	@Override
	public String getSectionId() {
		return null;
	}
    
    @OnClick(R.id.tip_layer)
    public void closeTip(){
    	mTipLayer.startAnimation(AnimationUtils.loadAnimation(this,R.anim.exit_from_focus_to_bottom));
    	mTipLayer.setVisibility(View.GONE);
    }
    
    @Override
    public void showTip(){
    	mTipLayer.setVisibility(View.VISIBLE);
		mTipLayer.startAnimation(AnimationUtils.loadAnimation(this, R.anim.enter_from_bottom_to_focus));
    }
    
    private void setupToolBar() {
        setSupportActionBar(mToolbar);
        // getSupportActionBar can return null, so the close icon and up button are set only when
        // an action bar exists.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_action_close);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }
    
    @Override
    public void setupViewPager(){
        // The margin is in pixels between adjacent pages.
        mViewPager.setPageMargin(20);                
        // The second argument is null here; channels are supplied later through setChannels in
        // renderGrid.
        mAdapter = new CustomizeMyProgramsPagerAdapter(getSupportFragmentManager(), null, controller);
        mViewPager.setAdapter(mAdapter);        
    }

	@Override
	public Handler getHandler() {
		return mHandler;
	} 
	    
    /**
     * Método que popula os slides
     * 
     * @param channelsResponse
     * @param viewPager
     */
    protected void renderGrid(ChannelsResponse channelsResponse, ViewPager viewPager) {

        // Skips rendering when no pager is given or setupViewPager has not yet created the
        // adapter; a null response is ignored as well.
        if (viewPager != null && mAdapter != null) {

            if (channelsResponse != null) {
            	
            	 mAdapter.setChannels(channelsResponse.getChannels());
            	 // notifyDataSetChanged makes the pager re-read the adapter's pages before the
            	 // indicator is attached to it.
            	 mAdapter.notifyDataSetChanged();
            	 renderViewPagerIndicator(viewPager);
            }
        }
    }
    
    /**
     * Método que aplica configurações ao indicador de carrossel
     * 
     * @param viewPager
     */
    @Override
    protected void renderViewPagerIndicator(ViewPager viewPager){
        
        // The null check makes the indicator a one-time build; later renders leave the existing
        // one untouched.
        if (mIndicator == null) {        	
	        
	        mIndicator = new TitlePageIndicator(this);
	        mIndicator.setBackgroundColor(getResources().getColor(R.color.white));
	        // Sizes from dimension resources are pixel floats truncated by the int cast, e.g. 48.7
	        // becomes 48.
	        mIndicator.setLayoutParams( new ViewGroup.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, 
	        														(int) getResources().getDimension(R.dimen.customize_my_programs_indicator_height) ) );	       
	        
	        mIndicator.setViewPager(viewPager);      
	        int padding = (int)getResources().getDimension(R.dimen.customize_my_programs_indicator_padding);
	        // Bottom padding comes from its own dimension, separate from the other three sides.
	        mIndicator.setPadding(padding, padding, padding, (int)getResources().getDimension(R.dimen.customize_my_programs_indicator_padding_bottom));
	        mIndicator.setFooterColor(getResources().getColor(R.color.blue));
	        mIndicator.setFooterLineHeight((int)getResources().getDimension(R.dimen.customize_my_programs_indicator_footer_line_height));
	        mIndicator.setFooterIndicatorHeight((int)getResources().getDimension(R.dimen.customize_my_programs_indicator_footer_indicator_height));
	        mIndicator.setFooterIndicatorStyle(TitlePageIndicator.IndicatorStyle.Underline);	 
	        mIndicator.setTextColor(getResources().getColor(R.color.gray_text));
	        mIndicator.setSelectedColor(getResources().getColor(R.color.blue));
	        mIndicator.setSelectedBold(true);
	        mIndicator.setTextSize((int)getResources().getDimension(R.dimen.customize_my_programs_indicator_text_size));  
	                
	        // Index 1 puts the indicator right after the container's first child, so the container
	        // must already hold at least one child or addView throws.
	        mPagerContainer.addView(mIndicator, 1);
        }     
    }
}
