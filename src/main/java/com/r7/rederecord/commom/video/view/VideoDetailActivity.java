/*
 * Shows one video's detail screen. onCreate inflates and binds the layout, then loads the video by
 * the id from the launching intent on a background thread and posts a message to a main-thread
 * handler. The handler either reports a failed load or fills the views, sends page metrics, marks
 * the bookmark icon and starts watching the scroll position. Scrolling past the spotlight turns
 * the header opaque through setBarState. The bookmark toggle and the header share the static red
 * and hasBar flags, so the bookmark icon keeps the right color in either header state.
 */
package com.r7.rederecord.commom.video.view;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.r7.rederecord.R;
import com.r7.rederecord.bookmarks.model.dao.BookmarkDao;
import com.r7.rederecord.bookmarks.model.entity.Bookmark;
import com.r7.rederecord.commom.metrics.MetricParam;
import com.r7.rederecord.commom.metrics.MetricsManager;
import com.r7.rederecord.commom.util.RecordUtil;
import com.r7.rederecord.commom.video.model.dao.VideosDao;
import com.r7.rederecord.commom.video.model.entity.Video;
import com.r7.rederecord.commom.view.RedeRecordAppCompatActivity;
import com.r7.videoplayer.PlayerActivity;
import com.rey.material.widget.ProgressView;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.Map;

public class VideoDetailActivity extends RedeRecordAppCompatActivity {

    private final String TAG = VideoDetailActivity.class.getSimpleName();

    /**
     * Intent extra key holding the id of the video to load; onCreate reads it with getString.
     */
    public static final String VIDEO_ID_PARAM = "videoIdParam";

    /**
     * Intent extra key for a serializable map of metric params. Only its SUB_SESSION_2 entry is
     * read, and it is used as the video's category.
     */
    public static final String ANALYTICS_MAP_PARAM = "analyticsParam";

    @Bind(R.id.video_detail_header)
    LinearLayout videoDetailHeader;

    @Bind(R.id.close_button_image)
    ImageView closeButtonImage;

    @Bind(R.id.share_button_image)
    ImageView shareButtonImage;

    @Bind(R.id.bookmark_button_image)
    ImageView bookmarkButtonImage;

    @Bind(R.id.video_spotlight_container)
    FrameLayout videoSpotlightContainer;

    @Bind(R.id.video_spotlight_image)
    ImageView videoSpotlightImage;

    @Bind(R.id.video_spotlight_title)
    TextView videoSpotlightTitle;

    @Bind(R.id.video_spotlight_time)
    TextView videoSpotlightTime;

    @Bind(R.id.progressbar)
    ProgressView progressbar;

    @Bind(R.id.program_name)
    TextView programName;

    @Bind(R.id.video_views)
    TextView videoViews;

    @Bind(R.id.video_description)
    TextView videoDescription;

    @Bind(R.id.scroll_container)
    ScrollView scrollContainer;

    @Bind(R.id.fake_spotlight_item)
    LinearLayout fakeSpotlightItem;

    @Bind(R.id.program_image)
    ImageView programImage;

    @Bind(R.id.play_image)
    ImageView playImage;

    /**
     * Class-wide flags shared with setBarState. red records that the shown video is bookmarked, so
     * header changes keep the red icon. hasBar records that the header is opaque, so removing a
     * bookmark picks the gray icon. Being static, their values outlive a single instance of the
     * screen.
     */
    public static Boolean red = false;
    public static Boolean hasBar = false;

    /**
     * Written by the loader thread in onCreate and read on the main thread once the handler gets
     * its message. It stays null if loading threw.
     */
    private Video video;
    private Typeface typeface;
    private Typeface typefaceBold;

    @SuppressLint("HandlerLeak")
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                // An arg1 of 500 marks a failed load. video is then still null, so after this
                // toast the else branch below also hides the bar and shows the error dialog.
                if (msg.arg1 == 500) {
                    hideProgressBar();
                    RecordUtil.longToast(VideoDetailActivity.this,
                            getResources().getString(R.string.erro_conteudo));
                }
                if (video != null) {
                    VideoDetailActivity.this.loadAdvertising(video.getIdEditoria());

                    Map<MetricParam, String> params = new HashMap<MetricParam, String>();
                    params.put(MetricParam.PAGE_NAME, getString(R.string.ANALYTICS_PAGE_INTEGRA_VIDEO));
                    params.put(MetricParam.PROGRAM, video.getProgram());
                    params.put(MetricParam.CONTENT_TITLE, video.getTitle());
                    hitMetrics(params);

                    HashMap<MetricParam, String> gAnalyticsMetricParam = new HashMap<>();

                    // The category used below comes from the caller's analytics map when one was
                    // passed. A missing bundle or map keeps the video's own category, and any
                    // exception here is ignored so the metrics still go out.
                    try {
                        HashMap<MetricParam, String> gAnalyticsParamsFromBundle = (HashMap<MetricParam, String>) getIntent().getExtras().getSerializable(ANALYTICS_MAP_PARAM);
                        if (gAnalyticsParamsFromBundle != null) {
                            VideoDetailActivity.this.video.setCategoria(gAnalyticsParamsFromBundle.get(MetricParam.SUB_SESSION_2));
                        }
                    }catch (Exception e){

                    }

                    // The page name joins four parts with colons, e.g. category news and program p
                    // give RedeRecord:canais:news:p.
                    gAnalyticsMetricParam.put(MetricParam.PAGE_NAME, String.format("%s:%s:%s:%s",
                            "RedeRecord",
                            "canais",
                            VideoDetailActivity.this.video.getCategoria(),
                            VideoDetailActivity.this.video.getProgram()));

                    gAnalyticsMetricParam.put(MetricParam.CONTENT_TYPE, "interna-video");
                    gAnalyticsMetricParam.put(MetricParam.CHANNEL, "RedeRecord");

                    gAnalyticsMetricParam.put(MetricParam.SUB_SESSION_1, "canais");
                    gAnalyticsMetricParam.put(MetricParam.SUB_SESSION_2, VideoDetailActivity.this.video.getCategoria());
                    gAnalyticsMetricParam.put(MetricParam.SUB_SESSION_3, VideoDetailActivity.this.video.getProgram());

                    gAnalyticsMetricParam.put(MetricParam.CONTENT_TITLE, VideoDetailActivity.this.video.getTitle());
                    gAnalyticsMetricParam.put(MetricParam.CONTENT_ID, VideoDetailActivity.this.video.getId());

                    // This is a second metrics hit, sent through MetricsManager in addition to
                    // hitMetrics above.
                    MetricsManager.getInstance(VideoDetailActivity.this.getApplicationContext()).analyticsHit(gAnalyticsMetricParam);


                    // The icon turns red and red is set only for a bookmarked video. For any other
                    // video the layout's icon and the current red value are left as they are.
                    boolean isBookmarked = BookmarkDao.getInstance(VideoDetailActivity.this).isBookmarked(video.getId());
                    if (video.getId() != null && isBookmarked && bookmarkButtonImage != null) {
                        setBookmarkIcon(true, bookmarkButtonImage);
                        red = true;
                    }
                    // A video without image loads no path, so Picasso shows the placeholder; an
                    // empty path would throw.
                    String image = null;
                    if (video.getImage() != null) {
                        // Removes every small_ occurrence from the image path before loading, e.g.
                        // .../small_a.jpg becomes .../a.jpg.
                        image = video.getImage().replace("small_", "");
                    }

                    Picasso.with(getApplicationContext()).load(image)
                            .placeholder(R.drawable.im_default_placeholder)
                            .error(R.drawable.im_default_placeholder)
                            .into(videoSpotlightImage);
                    Picasso.with(getApplicationContext()).load(video.getProgramImage())
                            .placeholder(R.drawable.im_default_placeholder)
                            .error(R.drawable.im_default_placeholder)
                            .into(programImage);
                    programName.setText(video.getProgram());
                    programName.setTypeface(typefaceBold);
                    // A count of 0 or less leaves the text from the layout in place instead of
                    // showing 0 Views.
                    if(video.getViews() > 0) {
                        videoViews.setText(video.getViews() + " Views");
                        videoViews.setTypeface(typeface);
                    }
                    videoDescription.setText(video.getDescription());
                    videoDescription.setTypeface(typeface);
                    videoSpotlightTitle.setText(video.getTitle());
                    videoSpotlightTitle.setTypeface(typeface);
                    videoSpotlightTime.setText(video.getPublishDate());
                    videoSpotlightTime.setTypeface(typeface);
                    // The content is revealed only after every field is filled, and then the
                    // progress bar is hidden.
                    videoSpotlightContainer.setVisibility(View.VISIBLE);
                    scrollContainer.setVisibility(View.VISIBLE);
                    hideProgressBar();

                    // The listener is registered here, after the content is visible, and once per
                    // load message. It compares the scroll offset against view heights that exist
                    // only once laid out.
                    scrollContainer.getViewTreeObserver()
                            .addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {

                                @Override
                                public void onScrollChanged() {
                                    int scrollY = scrollContainer.getScrollY();
                                    // The header stays transparent while the spotlight item still
                                    // lies under it. With a 600 px item and a 120 px header, a
                                    // scrollY up to 480 keeps it clear and 481 makes it opaque.
                                    if (scrollY <= (fakeSpotlightItem.getHeight() - videoDetailHeader.getHeight())) {
                                        setBarState(false);
                                    } else {
                                        setBarState(true);
                                    }
                                }
                            });
                } else {
                    hideProgressBar();
                    showErrorAlert();
                }
            } catch (Exception e) {
                Log.e(TAG, "erro ao exibir vídeo", e);
                hideProgressBar();
                showErrorAlert();
            }
        }
    };

    @Override
    protected boolean renderAdvertisement() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, and binding must come before playImage
        // is used on the next lines.
        setContentView(R.layout.video_detail_activity);
        ButterKnife.bind(this);
        playImage.setVisibility(View.VISIBLE);

        typeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf");
        typefaceBold = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Bold.ttf");

        // Loading runs off the main thread. Its result goes back through handler, since views may
        // only be changed on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String videoId = getIntent().getExtras().getString(VIDEO_ID_PARAM);
                try {
                    video = VideosDao.getInstance(VideoDetailActivity.this).getVideo(videoId);
                    // An empty message, with arg1 of 0, means success. The handler still checks
                    // video for null, which covers getVideo returning nothing.
                    Message msg = new Message();
                    handler.sendMessage(msg);
                } catch (Exception e) {
                    Log.e(TAG, "erro ao carregar vídeo", e);

                    Message msg = new Message();
                    msg.arg1 = 500;
                    handler.sendMessage(msg);
                }
            }
        }).start();
    }

    @OnClick(R.id.close_button)
    public void close() {
        finishVideoDetail();
    }

    /**
     * Plays the slide-out animation after finish. Close, back and the error dialog all exit
     * through here, so every exit looks the same.
     */
    private void finishVideoDetail() {
        finish();
        overridePendingTransition(R.anim.enter_from_left_to_focus,
                R.anim.exit_from_focus_to_right);
    }

    /**
     * Builds the ad key from VIDEOS_ADV_KEY plus /idEditoria when that id is non-blank. An id of
     * 12 gives key/12, and a null or blank id gives the key alone.
     */
    @OnClick(R.id.fake_spotlight_item)
    public void play() {

        String s = "";
        if (video.getIdEditoria() != null && video.getIdEditoria().trim().length() > 0) {
            s = "/" + video.getIdEditoria();
        }
        String advKey = getString(R.string.VIDEOS_ADV_KEY) + s;

        Intent playerIntent = PlayerActivity.getPlayerActivityIntent(
                this, "rede_record,",
                video.getId(), video.getTitle(),
                video.getMp4Url(), video.getDetailUrl(),
                video.getProgram(), video.getEditoria(),
                video.getEditoria(), advKey);
        // The slide-in animation here mirrors the one in finishVideoDetail.
        startActivity(playerIntent);
        overridePendingTransition(R.anim.enter_from_right_to_focus, R.anim.exit_from_focus_to_left);
    }

    @OnClick(R.id.share_button)
    public void share() {
        // Does nothing until the video has loaded.
        if (video != null) {
            RecordUtil.shareLink(video.getTitle(), video.getDetailUrl(), this);
        }
    }

    /**
     * Toggles the stored bookmark and its icon. Adding always shows red. Removing shows gray when
     * the header is opaque (hasBar) and white when it is transparent, the same colors setBarState
     * would pick.
     */
    @OnClick(R.id.bookmark_button)
    public void bookmark() {
        if (video != null) {
            boolean isBookmarked = BookmarkDao.getInstance(this).isBookmarked(video.getId());
            if (!isBookmarked) {
                BookmarkDao.getInstance(this).addBookmark(new Bookmark(video));
                setBookmarkIcon(true, bookmarkButtonImage);
                red = true;
            } else {
                BookmarkDao.getInstance(this).removeBookmark(new Bookmark(video));
                red = false;
                if (hasBar) {
                    bookmarkButtonImage.setImageResource(R.drawable.ic_video_bookmark_gray);
                } else {
                    setBookmarkIcon(false, bookmarkButtonImage);
                }
            }
        }
    }

    /**
     * Picks red when checked and white when not. The gray variant for an opaque header is set
     * directly by the callers.
     */
    public void setBookmarkIcon(boolean isChecked, ImageView icFavoritar) {
        if (isChecked) {
            icFavoritar.setImageResource(R.drawable.ic_video_bookmark_red);
        } else {
            icFavoritar.setImageResource(R.drawable.ic_video_bookmark_white);
        }
    }

    /**
     * Back goes through finishVideoDetail, so it gets the same exit animation as close.
     */
    @Override
    public void onBackPressed() {
        finishVideoDetail();
    }

    /**
     * Switches the header between a transparent background with white icons and the toolbar
     * background with gray icons. The bookmark icon changes only while red is false, so a
     * bookmarked video keeps its red icon in both states.
     */
    public void setBarState(Boolean opaque) {
        if (!opaque) {
            hasBar = false;
            videoDetailHeader.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            shareButtonImage.setImageResource(R.drawable.ic_video_share_white);
            closeButtonImage.setImageResource(R.drawable.ic_video_close_white);
            if (!red) {
                bookmarkButtonImage.setImageResource(R.drawable.ic_video_bookmark_white);
            }
        } else {
            hasBar = true;
            videoDetailHeader.setBackgroundResource(R.drawable.video_detail_toolbar);
            shareButtonImage.setImageResource(R.drawable.ic_video_share_gray);
            closeButtonImage.setImageResource(R.drawable.ic_video_close_gray);
            if (!red) {
                bookmarkButtonImage.setImageResource(R.drawable.ic_video_bookmark_gray);
            }
        }
    }

    public void showErrorAlert() {
        // The dialog cannot be cancelled, so the only way out is Ok, which closes the screen.
        new AlertDialog.Builder(this)
                .setTitle(R.string.erro_videos_titulo)
                .setMessage(R.string.erro_videos_descricao)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setCancelable(false)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        finishVideoDetail();
                    }
                }).create().show();
    }

    private void hideProgressBar() {
        progressbar.setVisibility(View.GONE);
    }

    /**
     * These overrides supply no parameters or section id. This screen sends its metrics from the
     * handler once the video loads.
     */
    @Override
    public Map<MetricParam, String> getMetricParameters() {
        return null;
    }

    @Override
    public String getSectionId() {
        return null;
    }
}
