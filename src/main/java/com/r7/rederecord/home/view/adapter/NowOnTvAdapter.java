/*
 * Turns one NowOnTv model into the rows of the home screen's now-on-TV list: a live header, banner
 * ads, up to three recent videos and up to three upcoming programs. getItemCount and
 * getItemViewType derive the row layout from which lists are present, onCreateViewHolder inflates
 * one holder class per type, and onBindViewHolder passes the whole model to that holder's render.
 * Most taps follow one pattern: the click raises a flag, and the ripple-complete callback acts on
 * it and clears it, so navigation waits for the animation. Navigation and metrics go through the
 * fragment and activity captured at construction.
 */
package com.r7.rederecord.home.view.adapter;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.util.Pair;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.andexert.library.RippleView;
import com.crashlytics.android.core.CrashlyticsCore;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.r7.castplayer.library.utils.VideoLiveInfo;
import com.r7.rederecord.R;
import com.r7.rederecord.channels.model.entity.Channel;
import com.r7.rederecord.channels.view.ChannelDetailActivity;
import com.r7.rederecord.commom.metrics.MetricParam;
import com.r7.rederecord.commom.util.RecordUtil;
import com.r7.rederecord.commom.video.model.entity.Video;
import com.r7.rederecord.grid.model.entity.GridProgramEntity;
import com.r7.rederecord.grid.view.ProgramDetailActivity;
import com.r7.rederecord.home.model.entity.NowOnTv;
import com.r7.rederecord.home.view.activity.HomeActivity;
import com.r7.rederecord.home.view.fragment.HomeNowOnTvFragment;
import com.r7.rederecord.live.model.entity.Live;
import com.r7.rederecord.player.CastLivePlayerActivity;
import com.r7.videoplayer.PlayerActivity;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Adaptador para a lista de elementos da categoria "Agora na TV" da Home
 *
 */
public class NowOnTvAdapter extends RecyclerView.Adapter<NowOnTvAdapter.ViewHolder> {

    /**
     * Receives taps forwarded by ViewHolder.onClick. It stays null until setOnItemClickListener is
     * called, and until then those taps are dropped.
     */
    private OnItemClickListener mItemClickListener;
    /**
     * Used for strings, colors, Picasso, banner creation and every activity launch. The grid row
     * also casts it to HomeActivity.
     */
    private Activity mActivity;
    /**
     * The single model behind every row. getItemCount returns 0 while the model or its program is
     * null, which also keeps getItemViewType from reading a null model.
     */
    private NowOnTv mNowOnTv;
    /**
     * Receives metrics hits and video-detail navigation from the rows.
     */
    private HomeNowOnTvFragment mFragment;

    /**
     * Os tipos de elementos da lista que existem atualmente nesta categoria
     */
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_VIDEOS = 1;
    public static final int TYPE_GRID = 2;
    /**
     * Returned for position 1, for position 3 when there are no videos, and for every position
     * from 4 on.
     */
    public static final int TYPE_ADV = 3;


    /**
     * Estrutura da lista é:
     * -> Header (Ao Vivo)
     * -> Anuncio
     * -> Videos (quando houver)
     * -> Grid (Próximos programas)
     * -> Anuncio
     */


    public NowOnTvAdapter(NowOnTv nowOnTv, HomeNowOnTvFragment HomeNowOnTvFragment) {
        // The model is kept by reference, so changes made inside it appear only when rows are
        // rebound.
        this.mNowOnTv = nowOnTv;
        // getActivity() returns null before the fragment is attached, and mActivity is never
        // refreshed, so the adapter must be built while the fragment is attached.
        this.mActivity = HomeNowOnTvFragment.getActivity();
        this.mFragment = HomeNowOnTvFragment;
    }

    /**
     * Replaces the model without notifying the RecyclerView. The row count and row types change on
     * screen only after a notify call triggers a new layout pass.
     */
    public void setNowOnTv(NowOnTv nowOnTv) {
        this.mNowOnTv = nowOnTv;
    }

    /**
     * @return Os tipos de itens existentes na lista
     *
     * Cada um desses índices corresponde a uma posição da lista
     *
     */
    @Override
    public int getItemViewType(int position) {

        // The row type depends only on position and on whether the model has at least one video.
        // With videos, positions 0 to 4 map to header, ad, videos, grid, ad; without them, to
        // header, ad, grid, ad. The initial TYPE_GRID is always overwritten by the switch.
        int viewType = TYPE_GRID;
        switch (position) {
            case 0:
                viewType = TYPE_HEADER;
                break;
            // Position 2 holds the videos row when videos exist; otherwise the grid row moves up
            // into it.
            case 2:
                viewType = TYPE_GRID;
                if (mNowOnTv.getVideos() != null && mNowOnTv.getVideos().size() > 0) {
                    viewType = TYPE_VIDEOS;
                }
                break;
            // Position 3 is the grid row after the videos, or the trailing ad when the grid
            // already sits at position 2.
            case 3:
                viewType = TYPE_ADV;
                if (mNowOnTv.getVideos() != null && mNowOnTv.getVideos().size() > 0) {
                    viewType = TYPE_GRID;
                }
                break;
            default:
                viewType = TYPE_ADV;
                break;
        }
        return viewType;
    }

    /**
     * @return O número total de elementos que fazem parte desta lista
     */
    @Override
    public int getItemCount() {
        // Starts from five rows and drops one for missing videos and one for missing next
        // programs. Example: videos but no next programs gives 4 rows (header, ad, videos, grid),
        // and the grid row then hides itself or its cards. No videos but next programs also gives
        // 4 (header, ad, grid, ad).
        if (mNowOnTv != null && mNowOnTv.getProgram() != null) {
            int count = 5;

            if (mNowOnTv.getVideos() == null || mNowOnTv.getVideos().size() < 1) {
                count--;
            }
            if (mNowOnTv.getNextPrograms() == null || mNowOnTv.getNextPrograms().size() < 1) {
                count--;
            }
            // When both lists are missing the count is 3, and position 2 would get TYPE_GRID with
            // nothing to show. Dropping to 2 keeps only the header and the first ad.
            if (count == 3) {
                count--;
            }
            return count;

        } else {
            // Without a program there is no header to draw, so the section shows no rows at all.
            return 0;
        }
    }


    @Override
    public NowOnTvAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // vh would stay null only for a type outside the four constants, which getItemViewType
        // never returns.
        ViewHolder vh = null;
        switch (viewType) {
            case TYPE_HEADER:
                // Each type inflates its own row layout with attachToRoot false, because
                // RecyclerView attaches the view itself. The holder records viewType for
                // onBindViewHolder.
                View header = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_home_now_on_tv_header_card, parent, false);
                vh = new HeaderViewHolder(header, viewType);
                break;
            case TYPE_VIDEOS:
                View videos = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_home_now_on_tv_videos, parent, false);
                vh = new VideosViewHolder(videos, viewType);
                break;
            case TYPE_GRID:
                View grid = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_home_now_on_tv_grid, parent, false);
                vh = new GridViewHolder(grid, viewType);
                break;
            case TYPE_ADV:
                View adv = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_advertising, parent, false);
                vh = new AdvViewHolder(adv, viewType);
                break;
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(final NowOnTvAdapter.ViewHolder viewHolder, int position) {
        // Binding ignores position: every holder gets the whole model and picks out its own part,
        // and the same render call runs for all four types.
        if (viewHolder.viewType == TYPE_VIDEOS) {
            viewHolder.render(mNowOnTv);
        } else if (viewHolder.viewType == TYPE_ADV) {
            viewHolder.render(mNowOnTv);
        } else if (viewHolder.viewType == TYPE_GRID) {
            viewHolder.render(mNowOnTv);
        } else if (viewHolder.viewType == TYPE_HEADER) {
            viewHolder.render(mNowOnTv);
        }
    }

    /**
     * Stores the listener that ViewHolder.onClick forwards to. Passing null stops the forwarding.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    /**
     * Header row: shows the current program's cover, logo and name, and shows either a play button
     * for a live stream or a Twitter button, depending on whether the model carries a Live.
     */
    public class HeaderViewHolder extends NowOnTvAdapter.ViewHolder {

        @Bind(R.id.program_cover_image)
        ImageView programCoverImage;
        @Bind(R.id.program_logo)
        ImageView programLogo;
        @Bind(R.id.program_name)
        TextView programName;
        @Bind(R.id.play_ripple)
        RippleView playRipple;
        @Bind(R.id.watch_now_label)
        TextView watchNowLabel;
        @Bind(R.id.live_label)
        TextView liveLabel;
        @Bind(R.id.twitter_container)
        RelativeLayout twitterContainer;
        @Bind(R.id.twitter_button)
        RippleView twitterButton;

        // ripple completion hack
        boolean rchatButtonClicked = false;
        /**
         * Set by playRipple's click and consumed by its ripple-complete callback, so the player
         * opens only after a real tap and only once the ripple finishes.
         */
        boolean liveButtonClicked = false;

        public HeaderViewHolder(View v, int viewType) {
            super(v, viewType);
            // Fills the @Bind fields through the matching ViewBinder. This must run before render
            // touches any view.
            ButterKnife.bind(this, v);
        }

        @Override
        public void render(final NowOnTv nowOnTv) {
            final GridProgramEntity program = nowOnTv.getProgram();

            // Configuracao do botao do twitter
            String twitterProgramId = program.getTwitterProgramId();
            // Any non-null Twitter id counts as available. Availability decides the container's
            // visibility and, for live shows, whether play opens the player directly or the cast
            // live screen.
            final boolean twitterAvailable = twitterProgramId != null;
            twitterContainer.setVisibility(twitterAvailable ? View.VISIBLE : View.GONE);

            if (nowOnTv.getProgram() != null) {

                // Programa ao vivo
                if (nowOnTv.getLive() != null) {

                    // During a live show the Twitter button is hidden even when a Twitter id
                    // exists; the play button then leads to the screen that carries the Twitter
                    // data instead.
                    if (twitterAvailable) twitterButton.setVisibility(View.GONE);

                    playRipple.setVisibility(View.VISIBLE);

                    playRipple.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            liveButtonClicked = true;
                        }
                    });
                    playRipple.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
                        @Override
                        public void onComplete(final RippleView rippleView) {
                            // Acts only if this completion follows a tap, then always clears the
                            // flag, so a ripple started any other way does nothing.
                            if (liveButtonClicked) {
                                final Live live = nowOnTv.getLive();

                                // Without Twitter data, the HLS stream from getMediaM3u8 plays in
                                // PlayerActivity. The ad tag and ad key are passed only when the
                                // live has ads enabled; otherwise both are null.
                                if (!twitterAvailable) {
                                    // OPENS PLAYER DIRECTLY
                                    twitterContainer.setVisibility(View.GONE);
                                    String parentId = null;
                                    String videoId = live.getId();
                                    String title = live.getProgram() + " Ao Vivo";
                                    String streamUrl = live.getMediaM3u8();
                                    String detailUrl = live.getLogoUrl();
                                    String detailTitle = live.getProgram();
                                    String categoryPath = "live/" + live.getProgram();
                                    String tag = live.areAdsEnabled() ? live.getProgram() + " Ao Vivo" : null;
                                    String adKey = live.areAdsEnabled() ? mActivity.getString(R.string.LIVE_ADV_KEY) : null;
                                    Intent it = PlayerActivity.getPlayerActivityIntent(mActivity, parentId, videoId, title, streamUrl, detailUrl, detailTitle, categoryPath, tag, adKey);
                                    mActivity.startActivity(it);
                                    mActivity.overridePendingTransition(R.anim.enter_from_right_to_focus, R.anim.exit_from_focus_to_left);
                                } else {
                                    // With Twitter data, the cast live screen opens instead, built
                                    // from the live's RTSP URL and the program's Twitter id and
                                    // hashtag.
                                    goToLiveDetail(live, program, programLogo);
                                }

                                // ======================================================
                                // CLICK METRIC - LIVE
                                try {
                                    // The metric is sent after navigation has started. Any
                                    // throwable is caught and logged to Crashlytics, so a metrics
                                    // failure cannot crash the tap handler.
                                    if (nowOnTv.getProgram() != null && mFragment != null) {
                                        Map<MetricParam, String> params = new HashMap<>();
                                        params.put(MetricParam.CLICK_PATH, getClickPath(nowOnTv.getProgram()));
                                        mFragment.hitMetrics(params);
                                    }
                                } catch (Throwable t) {
                                    CrashlyticsCore.getInstance().logException(t);
                                }
                                // ======================================================
                            }
                            liveButtonClicked = false;
                        }
                    });

                    // Label "Assista agora"
                    watchNowLabel.setVisibility(View.VISIBLE);
                    // Live shows display the watch-now label and hide the live label; the non-live
                    // branch does the reverse.
                    liveLabel.setVisibility(View.GONE);

                } else {

                    if (twitterAvailable) {
                        twitterButton.setVisibility(View.VISIBLE);
                        // Outside live airtime, the Twitter button opens the cast live screen
                        // directly from a plain click, with no live stream (goToLiveDetail
                        // receives null), and then sends the metric.
                        twitterButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                goToLiveDetail(null, program, programLogo);

                                // ======================================================
                                // CLICK METRIC - TWITTER
                                Map<MetricParam, String> params = new HashMap<>();
                                params.put(MetricParam.CLICK_PATH, getClickPath(program));
                                mFragment.hitMetrics(params);
                                // ======================================================
                            }
                        });
                    }

                    // Without a live there is nothing to play, so the play ripple and its label
                    // are hidden.
                    playRipple.setVisibility(View.GONE);
                    watchNowLabel.setVisibility(View.GONE);

                    liveLabel.setVisibility(View.VISIBLE);
                }

                // The cover prefers the program image and falls back to the logo when the image is
                // null or blank. The URL goes through the resizing image service at width 350; if
                // that load fails, onError loads the unresized URL into the same view.
                String coverUrl = (nowOnTv.getProgram().getImage() != null && nowOnTv.getProgram().getImage().trim().length() > 0) ? nowOnTv.getProgram().getImage() : nowOnTv.getProgram().getLogo();
                final String backupCoverUrl = coverUrl;
                String finalCoverUrl = "http://img.cdn.example/external_images?dimensions=350x0&url=" + coverUrl;
                Picasso.with(mActivity.getApplicationContext()).load(finalCoverUrl).into(programCoverImage, new Callback.EmptyCallback() {
                    @Override
                    public void onError() {
                        Picasso.with(mActivity.getApplicationContext()).load(backupCoverUrl).into(programCoverImage);
                    }
                });
                // The logo slot prefers the logo and otherwise reuses the cover URL chosen above.
                // It is loaded at width 150 with the same raw-URL fallback.
                coverUrl = (nowOnTv.getProgram().getLogo() != null && nowOnTv.getProgram().getLogo().trim().length() > 0) ? nowOnTv.getProgram().getLogo() : coverUrl;
                final String backupLogoUrl = coverUrl;
                String finalLogoUrl = "http://img.cdn.example/external_images?dimensions=150x0&url=" + coverUrl;
                Picasso.with(mActivity.getApplicationContext()).load(finalLogoUrl).into(programLogo, new Callback.EmptyCallback() {
                    @Override
                    public void onError() {
                        Picasso.with(mActivity.getApplicationContext()).load(backupLogoUrl).into(programLogo);
                    }
                });
                // The greedy pattern removes everything from the first '(' to the last ')': 'News
                // (Live) (HD)' becomes 'News ', with the trailing space kept.
                programName.setText(nowOnTv.getProgram().getName().replaceAll("\\(.*\\)", ""));
            }
        }

        /**
         * Builds the click path sent with the metrics
         */
        private String getClickPath(@Nullable GridProgramEntity program) {
            // Prefers the program title, then its name, and falls back to undefined_program when
            // both are empty or the program is null. After trimming, each single space becomes a
            // hyphen: the title ' Morning Show ' gives agora-na-tv:Morning-Show:live.
            String title = "undefined_program";

            if (program != null && !TextUtils.isEmpty(program.getTitle())) {
                title = program.getTitle();
            } else if (program != null && !TextUtils.isEmpty(program.getName())) {
                title = program.getName();
            }

            return "agora-na-tv:" + title.trim().replaceAll(" ", "-") + ":live";
        }
    }

    /**
     * Banner row. Each render builds a fresh AdView, so rebinding a recycled row replaces its old
     * banner instead of reusing it.
     */
    public class AdvViewHolder extends NowOnTvAdapter.ViewHolder {

        @Bind(R.id.advContainer)
        FrameLayout advContainer;

        public AdvViewHolder(View v, int viewType) {
            super(v, viewType);
            ButterKnife.bind(this, v);
        }

        @Override
        void render(NowOnTv nowOnTv) {
            //create the adView
            AdView adView = new AdView(mActivity);
            adView.setAdUnitId(mActivity.getString(R.string.DEFAULT_BANNER_ADV_KEY));
            adView.setAdSize(AdSize.BANNER);

            // Runs before removeAllViews, while the previous banners are still children of
            // advContainer, so the helper can reach them. The container then holds only the new
            // banner.
            RecordUtil.destroyBanners(advContainer);
            advContainer.removeAllViews();
            advContainer.addView(adView);

            AdRequest.Builder builder = new AdRequest.Builder();
            AdRequest adRequest = builder.build();
            // The ad unit and size are set above because AdView requires both before loadAd. The
            // request itself carries no extra parameters.
            adView.loadAd(adRequest);
        }
    }

    /**
     * Upcoming-programs row with three fixed card slots, filled from the first three next
     * programs, plus a schedule button that calls HomeActivity.setMenuItem(3).
     */
    public class GridViewHolder extends NowOnTvAdapter.ViewHolder {

        @Bind(R.id.program_name_1)
        TextView programName1;
        @Bind(R.id.program_time_1)
        TextView programTime1;
        @Bind(R.id.program_image_1)
        ImageView programImage1;
        @Bind(R.id.card_view_1)
        CardView cardView1;
        @Bind(R.id.card_content_1)
        RippleView cardContent1;
        @Bind(R.id.program_name_2)
        TextView programName2;
        @Bind(R.id.program_time_2)
        TextView programTime2;
        @Bind(R.id.program_image_2)
        ImageView programImage2;
        @Bind(R.id.card_view_2)
        CardView cardView2;
        @Bind(R.id.card_content_2)
        RippleView cardContent2;
        @Bind(R.id.program_name_3)
        TextView programName3;
        @Bind(R.id.program_time_3)
        TextView programTime3;
        @Bind(R.id.program_image_3)
        ImageView programImage3;
        @Bind(R.id.card_view_3)
        CardView cardView3;
        @Bind(R.id.card_content_3)
        RippleView cardContent3;
        @Bind(R.id.grid_button)
        RippleView gridButton;

        // ripple completion hack
        boolean gridButtonClicked = false;
        /**
         * One flag is shared by all three cards: any card's click raises it, and the next ripple
         * completion on a card with detail consumes it.
         */
        boolean programClicked = false;
        private View mView;

        public GridViewHolder(View v, int viewType) {
            super(v, viewType);
            ButterKnife.bind(this, v);
            // Keeps the row root so render can hide the whole row when the model has no
            // next-program list.
            mView = v;
        }

        /**
         * Opens ProgramDetailActivity with the given string under ARG_PROGRAM. printProgramCard
         * passes the program id here.
         */
        private void goToProgramDetail(String programData) {
            Intent intent = new Intent(mActivity, ProgramDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("ARG_PROGRAM", programData);
            intent.putExtras(bundle);
            mActivity.startActivity(intent);
            mActivity.overridePendingTransition(R.anim.enter_from_right_to_focus, R.anim.exit_from_focus_to_left);
        }

        /**
         * Fills a program card with the given program
         */
        void printProgramCard(CardView cardView, RippleView cardContent, ImageView programImage, TextView programName, TextView programTime, GridProgramEntity program) {
            // A null program leaves the card as it was, including any content from an earlier bind
            // of this recycled holder.
            if (program != null) {

                // The logo overrides the image whenever it is non-blank, so the image is used only
                // when there is no logo. With neither, Picasso receives the bare scheme string.
                String imageUrl = (program.getImage() != null && program.getImage().trim().length() > 0) ? program.getImage() : "http://";
                imageUrl = (program.getLogo() != null && program.getLogo().trim().length() > 0) ? program.getLogo() : imageUrl;
                Picasso.with(mActivity.getApplicationContext()).load(imageUrl).into(programImage);
                programName.setText(program.getName().replaceAll("\\(.*\\)", ""));
                programTime.setText(program.getHour());

                // Made visible here because render may have hidden this slot on an earlier bind
                // with fewer programs.
                cardView.setVisibility(View.VISIBLE);

                cardContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        programClicked = true;
                    }
                });

                final String programId = program.getId();
                final Resources res = mActivity.getResources();
                // Programs with detail get dark text, a 100 ms ripple and navigation on
                // completion. Others get grey text, no ripple and a cleared listener, which also
                // removes any navigation a recycled card had attached for a previous program.
                if (program.hasDetail()) {
                    programName.setTextColor(res.getColor(R.color.dark_grey));
                    programTime.setTextColor(res.getColor(R.color.dark_grey));
                    cardContent.setRippleDuration(100);
                    cardContent.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
                        @Override
                        public void onComplete(final RippleView rippleView) {
                            if (programClicked) {
                                goToProgramDetail(programId);
                            }
                            programClicked = false;
                        }
                    });
                } else {
                    cardContent.setRippleDuration(0);
                    cardContent.setOnRippleCompleteListener(null);
                    programName.setTextColor(res.getColor(R.color.grey));
                    programTime.setTextColor(res.getColor(R.color.grey));
                }
            }
        }

        @Override
        void render(final NowOnTv nowOnTv) {
            gridButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gridButtonClicked = true;
                }
            });
            gridButton.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
                @Override
                public void onComplete(final RippleView rippleView) {
                    if (gridButtonClicked) {
                        // ======================================================
                        // CLICK METRIC - PROGRAM SCHEDULE
                        Map<MetricParam, String> params = new HashMap<>();
                        // The metric is sent before the host is cast to HomeActivity and asked for
                        // menu item 3. Any other host activity would throw ClassCastException at
                        // that cast.
                        params.put(MetricParam.CLICK_PATH, "agora-na-tv:grade-de-programacao");
                        mFragment.hitMetrics(params);
                        // ======================================================

                        ((HomeActivity) mActivity).setMenuItem(3);
                    }
                    gridButtonClicked = false;
                }
            });
            // A null list hides the row. An empty list keeps the row visible with all three cards
            // invisible.
            if (nowOnTv != null && nowOnTv.getNextPrograms() != null) {
                mView.setVisibility(View.VISIBLE);
                List<GridProgramEntity> programs = nowOnTv.getNextPrograms();
                // Only indexes 0 to 2 have a slot; any further programs are skipped.
                for (int i = 0; i < programs.size(); i++) {
                    switch (i) {
                        case 0:
                            printProgramCard(cardView1, cardContent1, programImage1, programName1, programTime1, programs.get(i));
                            break;
                        case 1:
                            printProgramCard(cardView2, cardContent2, programImage2, programName2, programTime2, programs.get(i));
                            break;
                        case 2:
                            printProgramCard(cardView3, cardContent3, programImage3, programName3, programTime3, programs.get(i));
                            break;
                    }
                }

                // INVISIBLE keeps each empty slot's space so the remaining cards stay in place.
                // With two programs, only the third card disappears and the first two keep their
                // positions.
                if (programs.size() < 3) {
                    cardView3.setVisibility(View.INVISIBLE);
                }
                if (programs.size() < 2) {
                    cardView2.setVisibility(View.INVISIBLE);
                }
                if (programs.size() < 1) {
                    cardView1.setVisibility(View.INVISIBLE);
                }

            } else {
                mView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Recent-videos row with three fixed card slots and a more-videos button. Each card opens the
     * video detail through the fragment, and the button opens the channel screen for the current
     * program.
     */
    public class VideosViewHolder extends NowOnTvAdapter.ViewHolder {

        @Bind(R.id.video_title_1)
        TextView videoTitle1;
        @Bind(R.id.video_program_1)
        TextView videoProgram1;
        @Bind(R.id.video_time_1)
        TextView videoTime1;
        @Bind(R.id.video_image_1)
        ImageView videoImage1;
        @Bind(R.id.card_content_1)
        RippleView cardContent1;
        @Bind(R.id.card_view_1)
        CardView cardView1;
        @Bind(R.id.video_title_2)
        TextView videoTitle2;
        @Bind(R.id.video_program_2)
        TextView videoProgram2;
        @Bind(R.id.video_time_2)
        TextView videoTime2;
        @Bind(R.id.video_image_2)
        ImageView videoImage2;
        @Bind(R.id.card_content_2)
        RippleView cardContent2;
        @Bind(R.id.card_view_2)
        CardView cardView2;
        @Bind(R.id.video_title_3)
        TextView videoTitle3;
        @Bind(R.id.video_program_3)
        TextView videoProgram3;
        @Bind(R.id.video_time_3)
        TextView videoTime3;
        @Bind(R.id.video_image_3)
        ImageView videoImage3;
        @Bind(R.id.card_content_3)
        RippleView cardContent3;
        @Bind(R.id.card_view_3)
        CardView cardView3;
        @Bind(R.id.more_videos_button)
        RippleView moreVideosButton;
        @Bind(R.id.root_view)
        RelativeLayout rootView;

        boolean video1Clicked = false;
        boolean video2Clicked = false;
        boolean video3Clicked = false;
        /**
         * Each card has its own flag, unlike the grid row's shared one, so a tap on one video card
         * cannot trigger another card's navigation.
         */
        boolean moreVideosButtonClicked = false;

        /**
         * Holds the list from the last render; it is read only during that render's loop.
         */
        private List<Video> mVideos;

        public VideosViewHolder(View v, int viewType) {
            super(v, viewType);
            ButterKnife.bind(this, v);
        }

        /**
         * Sends the Channel as a Serializable extra along with the program id under
         * CURRENT_PROGRAM_ID_PARAM. Channel is Serializable, as putSerializable requires.
         */
        private void openProgramVideos(String programId, Channel canal) {
            Intent intent = new Intent(mActivity, ChannelDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("CANAL_PARAM", canal);
            bundle.putString("CURRENT_PROGRAM_ID_PARAM", programId);
            intent.putExtras(bundle);
            mActivity.startActivity(intent);
            mActivity.overridePendingTransition(R.anim.enter_from_right_to_focus, R.anim.exit_from_focus_to_left);
        }

        @Override
        public void render(final NowOnTv nowOnTv) {
            moreVideosButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    moreVideosButtonClicked = true;
                }
            });
            // The callback reads the nowOnTv captured at bind time, so after setNowOnTv the button
            // still opens the old model's program until the row is rebound.
            moreVideosButton.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
                @Override
                public void onComplete(final RippleView rippleView) {
                    if (moreVideosButtonClicked) {
                        openProgramVideos(nowOnTv.getProgram().getId(), nowOnTv.getChannel());
                    }
                    moreVideosButtonClicked = false;
                }
            });

            // A null or empty list hides the whole row, although getItemViewType only creates this
            // row type when videos exist.
            if (nowOnTv != null && nowOnTv.getVideos() != null && nowOnTv.getVideos().size() > 0) {
                rootView.setVisibility(View.VISIBLE);
                mVideos = nowOnTv.getVideos();
                for (int i = 0; i < mVideos.size(); i++) {
                    final Video video = mVideos.get(i);
                    switch (i) {
                        case 0:
                            // Each thumbnail goes through the resizing image service at width 300.
                            // The time text is the video_time string, a space, then the video's
                            // time.
                            String imageUrl1 = "http://img.cdn.example/external_images?dimensions=300x0&url=" + video.getImage();
                            Picasso.with(mActivity.getApplicationContext()).load(imageUrl1).into(videoImage1);
                            videoTitle1.setText(video.getTitle());
                            videoProgram1.setText(video.getProgram());
                            videoTime1.setText(mActivity.getString(R.string.video_time) + " " + video.getTime());
                            cardContent1.setTag(video);

                            cardView1.setVisibility(View.VISIBLE);

                            cardContent1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    video1Clicked = true;
                                }
                            });
                            // On completion, passes the video and its image view to the fragment's
                            // goToVideoDetail, then always clears this card's flag.
                            cardContent1.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
                                @Override
                                public void onComplete(final RippleView rippleView) {
                                    if (video1Clicked) {
                                        mFragment.goToVideoDetail(video, videoImage1);
                                    }
                                    video1Clicked = false;
                                }
                            });
                            break;

                        case 1:
                            String imageUrl2 = "http://img.cdn.example/external_images?dimensions=300x0&url=" + mVideos.get(i).getImage();
                            Picasso.with(mActivity.getApplicationContext()).load(imageUrl2).into(videoImage2);
                            videoTitle2.setText(video.getTitle());
                            videoProgram2.setText(video.getProgram());
                            videoTime2.setText(mActivity.getString(R.string.video_time) + " " + video.getTime());
                            cardContent2.setTag(video);

                            cardView2.setVisibility(View.VISIBLE);

                            cardContent2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    video2Clicked = true;
                                }
                            });
                            cardContent2.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
                                @Override
                                public void onComplete(final RippleView rippleView) {
                                    if (video2Clicked) {
                                        mFragment.goToVideoDetail(video, videoImage2);
                                    }
                                    video2Clicked = false;
                                }
                            });
                            break;

                        case 2:
                            String imageUrl3 = "http://img.cdn.example/external_images?dimensions=300x0&url=" + mVideos.get(i).getImage();
                            Picasso.with(mActivity.getApplicationContext()).load(imageUrl3).into(videoImage3);
                            videoTitle3.setText(video.getTitle());
                            videoProgram3.setText(video.getProgram());
                            videoTime3.setText(mActivity.getString(R.string.video_time) + " " + video.getTime());
                            cardContent3.setTag(video);

                            cardView3.setVisibility(View.VISIBLE);

                            cardContent3.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    video3Clicked = true;
                                }
                            });
                            cardContent3.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
                                @Override
                                public void onComplete(final RippleView rippleView) {
                                    if (video3Clicked) {
                                        mFragment.goToVideoDetail(video, videoImage3);
                                    }
                                    video3Clicked = false;
                                }
                            });
                            break;
                    }
                }

                // GONE collapses unused slots, unlike the grid row's INVISIBLE: with one video,
                // cards two and three take no space.
                if (mVideos.size() < 3) {
                    cardView3.setVisibility(View.GONE);
                }
                if (mVideos.size() < 2) {
                    cardView2.setVisibility(View.GONE);
                }
                if (mVideos.size() < 1) {
                    cardView1.setVisibility(View.GONE);
                }

            } else {
                rootView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Base for the four row holders. It stores the view type chosen at creation for
     * onBindViewHolder and declares render, which each subclass implements against the whole
     * model.
     */
    public abstract class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        protected int viewType;

        public ViewHolder(View v, int viewType) {
            super(v);
            this.viewType = viewType;
        }

        @Override
        public void onClick(View v) {
            // Forwards the tapped view together with whatever object is stored as its tag. With no
            // listener set, the tap is ignored.
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(v, v.getTag());
            }
        }

        abstract void render(NowOnTv nowOnTv);
    }

    /**
     * Receives the clicked view and its tag, which may be null.
     */
    public static interface OnItemClickListener {
        void onItemClick(View v, Object object);
    }

    /**
     * Builds a VideoLiveInfo for CastLivePlayerActivity and starts it with a shared-element
     * transition from thumb. program must be non-null in both branches, because the title and
     * Twitter fields always come from it.
     */
    public void goToLiveDetail(final Live live, GridProgramEntity program, View thumb) {

        final VideoLiveInfo videoInfo = new VideoLiveInfo();

        // With a live, the images and stream come from the live: its logo at widths 300 and 800,
        // and the RTSP URL. Without one, the images come from the program logo and no stream URL
        // is set.
        if (live != null) {
            String imgUrl = "http://img.cdn.example/external_images?dimensions=300x0&url=" + live.getLogoUrl();
            String bigImageUrl = "http://img.cdn.example/external_images?dimensions=800x0&url=" + live.getLogoUrl();
            videoInfo.setImgUrl(imgUrl);
            videoInfo.setBigImageUrl(bigImageUrl);
            // A null or blank id becomes "0", so the content id is never null or blank.
            videoInfo.setContentId((live.getId() != null && live.getId().trim().length() > 0) ? live.getId() : "0");
            videoInfo.setUrl(live.getMediaRtsp());
        } else {
            String imgUrl = "http://img.cdn.example/external_images?dimensions=300x0&url=" + program.getLogo();
            String bigImageUrl = "http://img.cdn.example/external_images?dimensions=800x0&url=" + program.getLogo();
            videoInfo.setImgUrl(imgUrl);
            videoInfo.setBigImageUrl(bigImageUrl);
            videoInfo.setContentId((program.getId() != null && program.getId().trim().length() > 0) ? program.getId() : "0");
            videoInfo.setUrl(null);
        }


        videoInfo.setTitle(program.getTitle());
        videoInfo.setDuration(0);
        videoInfo.setTwitterShowId(program.getTwitterProgramId());
        videoInfo.setTwitterShowHashtag(program.getTwitterProgramHashtag());

        // ANIMA A IMAGEM DO CANAL PROGRAMA PRA RODAR A PRÓXIMA TELA
        String imageTransitionName = mActivity.getString(R.string.transition_image);
        // thumb and the transition_image name form the shared element. The target layout must use
        // the same transition name for the animation to match.
        Pair<View, String> imgPair = Pair.create(thumb, imageTransitionName);

        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(mActivity, imgPair);

        Intent intent = new Intent(mActivity, CastLivePlayerActivity.class);
        intent.putExtra("VIDEO_INFO_PARAM", videoInfo);
        // ActivityCompat.startActivity applies the transition options where the platform supports
        // them.
        ActivityCompat.startActivity(mActivity, intent, options.toBundle());
    }

}
