/*
 * Base activity that notifies comScore when the screen enters and leaves the foreground, and on
 * each resume loads a banner ad and sends page metrics. Subclasses supply the section id that
 * targets the ad and the metric map. They can turn ads off by overriding renderAdvertisement. It
 * also owns a single, lazily created loading dialog, which onDestroy dismisses.
 */
package com.r7.rederecord.commom.view;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.widget.LinearLayout;

import com.comscore.analytics.comScore;
import com.google.android.gms.ads.AdSize;
import com.r7.rederecord.R;
import com.r7.rederecord.commom.advertising.AdvManager;
import com.r7.rederecord.commom.base.BaseActivity;
import com.r7.rederecord.commom.metrics.MetricParam;
import com.r7.rederecord.commom.metrics.MetricsManager;
import com.r7.rederecord.commom.util.RecordUtil;
import com.r7.rederecord.commom.util.RecordUtil.ScreenSize;

import java.io.Serializable;
import java.util.Map;

public abstract class RedeRecordAppCompatActivity extends BaseActivity implements Serializable {

  private static final String TAG = RedeRecordAppCompatActivity.class.getSimpleName();

  private LinearLayout advContainer;
  private LoadingDialog loadingDialog;

  public abstract Map<MetricParam, String> getMetricParameters();
  public abstract String getSectionId();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

      // Orientation is locked only when this resource flag is true; otherwise the system's default
      // rotation behaviour applies.
      if (getResources().getBoolean(R.bool.PORTRAIT_ONLY)) {
          this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
      }
  }

  @Override
  protected void onResume() {
    super.onResume();
    comScore.onEnterForeground();

    // Looked up on every resume, so a layout without adv_container leaves this null and
    // loadAdvertising returns at once.
    advContainer = (LinearLayout) findViewById(R.id.adv_container);

    if(renderAdvertisement()) {
      loadAdvertising(getSectionId());
    }

    // getMetricParameters may run up to three times here; a null or empty map sends no hit.
    if (getMetricParameters() != null && getMetricParameters().size() > 0){
      hitMetrics(getMetricParameters());
    }
  }

  @Override
  protected void onPause() {
    super.onPause();
    comScore.onExitForeground();
  }

  protected void hitMetrics(Map<MetricParam, String> params){
    MetricsManager.getInstance(this);
    MetricsManager.metricsHit(this, params);
  }

  protected boolean renderAdvertisement(){
    return true;
  }

  protected void loadAdvertising(String target){
    if(advContainer == null){
      return;
    }
    try {
      String targetBanner = null;

      // The ad unit path is the default key, a slash and the section, e.g. key "K" and section
      // "news" give "K/news"; a null section uses the bare key.
      if(target != null){
        targetBanner = getString(R.string.DEFAULT_BANNER_ADV_KEY) + "/" + target;
      } else {
        targetBanner = getString(R.string.DEFAULT_BANNER_ADV_KEY);
      }

      ScreenSize screenSize = RecordUtil.getScreenSize(this);
      AdSize adSize;

      // Large and extra-large screens get the wider full banner; every other size gets the
      // standard banner.
      if(ScreenSize.LARGE.equals(screenSize) || ScreenSize.XLARGE.equals(screenSize)){
        adSize = AdSize.FULL_BANNER;
      } else {
        adSize = AdSize.BANNER;
      }

      AdvManager.getInstance().loadAdvertisement(this, advContainer, targetBanner, adSize);

    } catch(Exception e){
      // Any failure while building or loading the ad is logged and swallowed, so resume continues
      // to the metrics step.
      Log.e(TAG, "erro ao carregar publicidade", e);
    }
  }

  public void showLoading(){
    // One dialog is created on first use and reused, so repeated calls show the same instance.
    if(loadingDialog == null)
      loadingDialog = new LoadingDialog(this);

    loadingDialog.show();

  }

  public void hideLoading(){
    if(loadingDialog != null)
      loadingDialog.dismiss();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    hideLoading();
  }
}
