/*
 * Fragment counterpart of the activity base. On each resume it reports foreground entry to
 * comScore, loads a section-targeted banner into the host activity's ad container and sends the
 * subclass's metrics. On pause it reports the exit. Subclasses provide the section id and metric
 * map, and can disable ads through renderAdvertisement.
 */
package com.r7.rederecord.commom.view;

import android.util.Log;
import android.widget.LinearLayout;

import com.comscore.analytics.comScore;
import com.google.android.gms.ads.AdSize;
import com.r7.rederecord.R;
import com.r7.rederecord.commom.advertising.AdvManager;
import com.r7.rederecord.commom.base.BaseFragment;
import com.r7.rederecord.commom.metrics.MetricParam;
import com.r7.rederecord.commom.metrics.MetricsManager;
import com.r7.rederecord.commom.util.RecordUtil;
import com.r7.rederecord.commom.util.RecordUtil.ScreenSize;

import java.util.Map;

public abstract class RedeRecordFragment extends BaseFragment {

	private static final String TAG = RedeRecordFragment.class.getSimpleName();

	private LinearLayout advContainer;
	
	public abstract Map<MetricParam, String> getMetricParameters();

    public abstract String getSectionId();
	
	@Override
	public void onResume() {
		super.onResume();
		comScore.onEnterForeground();
		
		// The container is searched in the host activity's view tree, not in this fragment's own
		// view, so the banner slot belongs to the activity layout.
		advContainer = (LinearLayout) getActivity().findViewById(R.id.adv_container);
		
		if(renderAdvertisement()) {
			loadAdvertising(getSectionId());
		}

		// Null or empty metric maps skip the hit entirely.
		if (getMetricParameters() != null && getMetricParameters().size() > 0){
			hitMetrics(getMetricParameters());
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		comScore.onExitForeground();
	}
	
	public void hitMetrics(Map<MetricParam, String> params){
        MetricsManager.metricsHit(getActivity(), params);
	}

    protected boolean renderAdvertisement(){
        return true;
    }

    protected void loadAdvertising(String section){
        if(advContainer == null){
            return;
        }
        try {
            String target = null;

            if(section != null){
                // Same target format as the activity: default key, slash, section; a null section
                // falls back to the bare key.
                target = getString(R.string.DEFAULT_BANNER_ADV_KEY) + "/" + section;
            } else {
                target = getString(R.string.DEFAULT_BANNER_ADV_KEY);
            }

            ScreenSize screenSize = RecordUtil.getScreenSize(getActivity());
            AdSize adSize;

            if(ScreenSize.LARGE.equals(screenSize) || ScreenSize.XLARGE.equals(screenSize)){
                adSize = AdSize.FULL_BANNER;
            } else {
                adSize = AdSize.BANNER;
            }

            AdvManager.getInstance().loadAdvertisement(getActivity(), advContainer, target, adSize);

        } catch(Exception e){
            // Errors from ad loading are logged and ignored so the resume flow still sends
            // metrics.
            Log.e(TAG, "erro ao carregar publicidade", e);
        }
    }
}
