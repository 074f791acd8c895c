/*
 * Screen that lists saved videos and lets the user delete a selection of them. onCreateView binds
 * the views and calls init on a BookmarkController built with this fragment. onResume asks that
 * controller to load bookmarks, and renderBookmarkList either builds a fresh BookmarksAdapter for
 * the result or shows the empty message. The fragment listens to the adapter: entering edit mode
 * shows the delete button, finishing it hides the button, and item clicks open the video. Deletion
 * removes the selected items from the adapter and from BookmarkDao.
 */
package com.r7.rederecord.bookmarks.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.util.Pair;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.andexert.library.RippleView;
import com.r7.castplayer.library.utils.VideoInfo;
import com.r7.rederecord.R;
import com.r7.rederecord.bookmarks.controller.BookmarkController;
import com.r7.rederecord.bookmarks.model.dao.BookmarkDao;
import com.r7.rederecord.bookmarks.model.entity.Bookmark;
import com.r7.rederecord.commom.metrics.MetricParam;
import com.r7.rederecord.commom.util.RecordUtil;
import com.r7.rederecord.commom.video.model.entity.Video;
import com.r7.rederecord.commom.video.view.VideoDetailActivity;
import com.r7.rederecord.commom.view.RedeRecordFragment;
import com.r7.rederecord.home.view.activity.HomeActivity;
import com.r7.rederecord.player.CastPlayerActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BookmarksFragment extends RedeRecordFragment implements BookmarksAdapter.EditModeListener, BookmarksAdapter.OnItemClickListener {

    private BookmarkController controller;
    private RecyclerView.LayoutManager layoutManager;

    @Bind(R.id.video_list)
    RecyclerView videoList;

    @Bind(R.id.empty_message)
    View emptyMessage;

    @Bind(R.id.delete_button)
    LinearLayout deleteButton;

    @Nullable @Bind(R.id.popular_videos_button)
    RippleView popularVideosButton;

    private BookmarksAdapter adapter;

    /**
     * goToVideoDetail clears this flag, so the next onResume skips loadBookmarks once and sets the
     * flag back. The large-screen branch of onItemClick leaves it set, so returning from
     * VideoDetailActivity reloads the list.
     */
    private boolean renderInterface = true;
    /**
     * The click listener sets this flag and the ripple-complete callback reads it, so navigation
     * waits for the ripple and happens only after a real click.
     */
    private boolean popularbuttonClicked = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.bookmarks_fragment, container, false);
        ButterKnife.bind(this, rootView);
        controller = new BookmarkController(this);
        controller.init();
        return rootView;
    }


    @Override
    public Map<MetricParam, String> getMetricParameters() {
        Map<MetricParam, String> params = new HashMap<>();
        params.put(MetricParam.PAGE_NAME, "meus-itens-salvos");
        params.put(MetricParam.CONTENT_TYPE, "sub_section:home");
        params.put(MetricParam.SUB_SESSION_1, "meus-itens-salvos");
        return params;
    }

    @Override
    public String getSectionId() {
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (renderInterface) {
            controller.loadBookmarks();
        } else {
            renderInterface = true;
        }
    }

    @OnClick(R.id.delete_button)
    public void delete() {
        // Items are removed from the adapter first and then from BookmarkDao. finishEditMode runs
        // last and swaps in a new selection list, so the items list passed to both is never
        // emptied under them. Edit mode ends even when nothing was selected. When no rows remain,
        // the empty message replaces the list.
        List<Bookmark> items = adapter.getSelectedItems();
        if (items!=null && items.size()>0) {
            adapter.removeItems(items);
            BookmarkDao.getInstance(getActivity()).removeBookmarks(items);
        }
        adapter.finishEditMode();
        if (adapter==null || adapter.getItemCount()<1)  {
            showEmptyMessage();
        }
    }

    private void hideDeleteButton() {
        deleteButton.setVisibility(View.GONE);
    }

    private void showDeleteButton() {
        deleteButton.setVisibility(View.VISIBLE);
    }

    /**
     * The popular-videos button exists only in some layouts, so its listeners are attached only
     * when it was bound. They are set again on each call and replace the earlier ones.
     */
    private void showEmptyMessage() {
        deleteButton.setVisibility(View.GONE);
        videoList.setVisibility(View.GONE);
        emptyMessage.setVisibility(View.VISIBLE);

        if (popularVideosButton!=null) {
            popularVideosButton .setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popularbuttonClicked = true;
                }
            });

            popularVideosButton.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
                @Override
                public void onComplete(RippleView rippleView) {
                    // The host activity must be a HomeActivity here, or the cast throws
                    // ClassCastException.
                    if (popularbuttonClicked) {
                        ((HomeActivity) getActivity()).selectPopularVideos();
                    }
                    popularbuttonClicked = false;
                }
            });
        }
    }

    /**
     * A non-empty list gets a new adapter each time, which drops any selection in progress. A null
     * or empty list shows the empty message. The list is handed over by reference, so deletions
     * through the adapter change it as well.
     */
    public void renderBookmarkList(final List<Bookmark> bookmarks) {
        if (bookmarks!=null && bookmarks.size()>=1) {
            adapter = new BookmarksAdapter(getActivity(), bookmarks, RecordUtil.getScreenSize(getActivity()));
            adapter.setEditModeListener(this);
            adapter.setOnItemClickListener(this);
            videoList.setAdapter(adapter);
            videoList.setVisibility(View.VISIBLE);
            emptyMessage.setVisibility(View.GONE);
        } else {
            showEmptyMessage();
        }
    }

    @Override
    public void onEnterEditMode() {
        showDeleteButton();
    }

    @Override
    public void onFinishEditMode() {
        hideDeleteButton();
    }

    @Override
    public void onItemClick(View v, final int position) {
        // Large and extra-large screens open VideoDetailActivity with the original id under
        // videoIdParam and a slide animation. Other sizes go straight to the player, with a
        // shared-element transition on the row's thumbnail.
        switch(RecordUtil.getScreenSize(getActivity())) {
            case LARGE:
            case XLARGE: {
                Intent videoDetailIntent = new Intent(getActivity(), VideoDetailActivity.class);
                Bundle videoParams = new Bundle();
                videoParams.putString("videoIdParam",adapter.getVideo(position).getOriginalId() );
                videoDetailIntent.putExtras(videoParams);
                getActivity().startActivity(videoDetailIntent);
                getActivity().overridePendingTransition(R.anim.enter_from_right_to_focus, R.anim.exit_from_focus_to_left);
            } break;
            default:
                goToVideoDetail(adapter.getVideo(position), v.findViewById(R.id.video_item_imagem));
        }
    }

    public void goToVideoDetail(Video video, View thumb) {
        renderInterface = false;
        // Copies the video's display fields into the player's VideoInfo. The two image URLs differ
        // only in the dimensions parameter, 300x0 and 800x0, and the video's image string is
        // appended to each unencoded.
        VideoInfo vi = new VideoInfo();
        vi.setTitle(video.getTitle());
        vi.setProgram(video.getProgram());
        vi.setPublishDate(video.getPublishDate());
        String imgUrl = "http://img.example/external_images?dimensions=300x0&url="+video.getImage();
        String bigImageUrl = "http://img.example/external_images?dimensions=800x0&url="+video.getImage();
        vi.setImgUrl(imgUrl);
        vi.setBigImageUrl(bigImageUrl);
        vi.setDuration(video.getMediaDuration());
        // The content id falls back in this order: a non-blank id, a non-blank original id, a
        // non-null getSpitfireId (blank allowed), then "0". Example: id "" and original id "123"
        // give "123".
        String contentId = "";
        if (video.getId()!=null && video.getId().trim().length()>0) {
            contentId = video.getId();
        } else if (video.getOriginalId()!=null && video.getOriginalId().trim().length()>0) {
            contentId = video.getOriginalId();
        } else if (video.getSpitfireId()!=null) {
            contentId = video.getSpitfireId();
        } else {
            contentId = "0";
        }
        vi.setContentId(contentId);


        String transitionName = getActivity().getString(R.string.transition_image);

        // The thumbnail is paired with the transition_image name so the player activity can
        // animate it as a shared element.
        Pair<View, String> p1 = Pair.create(thumb, transitionName);
        ActivityOptionsCompat options =
                ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(), p1);

        Intent i =  new Intent(getActivity(), CastPlayerActivity.class);
        i.putExtra("VIDEO_INFO_PARAM", vi);
        i.putExtra("VIDEO_CHANNEL_INFO_PARAM", "meus-itens-salvos");

        ActivityCompat.startActivity(getActivity(), i, options.toBundle());
    }

    /**
     * Chooses the layout manager by screen size. Large and extra-large screens get a grid of 4
     * columns in landscape and 3 otherwise, and other sizes get a vertical list.
     */
    public void setupVideoList() {
        switch(RecordUtil.getScreenSize(getActivity())) {
            case LARGE:
            case XLARGE: {
                int mColumns = 4;
                if (RecordUtil.Orientation.LANDSCAPE.equals(RecordUtil.getOrientation(getActivity()))) {
                    mColumns = 4;
                } else {
                    mColumns = 3;
                }
                layoutManager = new GridLayoutManager(getActivity(), mColumns);
            } break;
            default:
                layoutManager = new LinearLayoutManager(getActivity());
        }

        // Each item spans a single column, so a 3-column grid holds three bookmarks per row.
        if (layoutManager instanceof GridLayoutManager) {
            ((GridLayoutManager)layoutManager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return 1;
                }
            });
        }
        videoList.setLayoutManager(layoutManager);
    }
}
