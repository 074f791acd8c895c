/*
 * Shows one video's details from the Parcelable args in the launching Intent, and offers play,
 * bookmark and share actions. onCreate inflates the binding and sets up the toolbar before the
 * first render, because showVideoDetails writes into the binding. A view model LiveData can
 * replace the shown details later. The bookmark icon follows a coroutine that onPrepareOptionsMenu
 * restarts each time it runs.
 */
package com.r7.rederecord.videodetail

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.r7.rederecord.R
import databinding.ActivityVideoDetail2Binding
import dates.DateFormats
import images.ImageLoader
import ratings.RatingAgeMapper
import viewmodel.VideoDetailViewModel
import java.text.ParseException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject

class VideoDetailActivity : AppCompatActivity() {

    private lateinit var binding: ActivityVideoDetail2Binding

    private val viewModel: VideoDetailViewModel by inject()
    private val ratingRepository: RatingAgeMapper by inject()

    private var bookmarkJob: Job? = null

    /**
     * Read once, on first access. It throws if the Intent lacks "KEY_VIDEO_INFO", so the activity
     * must always be started with that extra.
     */
    private val args: VideoDetailsArgs by lazy {
        intent.getParcelableExtra<VideoDetailsArgs>("KEY_VIDEO_INFO")!!
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    /**
     * Called with the Intent args and again with each non-null view model emission, so every write
     * here must be safe to repeat.
     */
    private fun showVideoDetails(args: VideoDetailsArgs) = with(binding) {
        setTitle(args.programName)
        title.text = args.title
        body.text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(args.description, Html.FROM_HTML_MODE_COMPACT)
        } else {
            @Suppress("DEPRECATION")
            Html.fromHtml(args.description)
        }
        // If parsing fails or returns null, the date view keeps whatever text it already had.
        try {
            DateFormats.inputFormat.parse(args.datePublished)?.let { parsed ->
                DateFormats.displayFormat.format(parsed).let { formatted ->
                    date.text = formatted
                }
            }
        } catch (ignored: ParseException) {
        }
        ImageLoader.load(imagePreview, args.imageUrl, 0)
        // Each render installs a new listener, so playback uses the id and URLs of the latest
        // details.
        playVideo.setOnClickListener {
            val videoPlayer = VideoPlayer.Builder(
                videoId = args.id,
                videoTitle = args.title,
                videoUrl = args.url,
                hlsUrl = args.mediaHls
            )
            videoPlayer.start(this@VideoDetailActivity)
        }

        // mutate() keeps the tint from spreading to other users of the same drawable. The badge is
        // made visible only when a color exists and the drawable loads; this block never hides it.
        ratingRepository.colorFor(args.ratingAge)?.let { ratingColor ->
            ContextCompat.getDrawable(
                this@VideoDetailActivity,
                R.drawable.bg_video_rating_age
            )?.let { rating ->
                // Tinta o background
                val tinted = DrawableCompat.wrap(rating.mutate()).also { wrapped ->
                    DrawableCompat.setTint(wrapped, ratingColor)
                }
                with(binding.rating) {
                    background = tinted
                    isVisible = true
                    text = args.ratingAge
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityVideoDetail2Binding.inflate(layoutInflater).also { b ->
            setContentView(b.root)
            setSupportActionBar(b.toolbar.root)
            supportActionBar?.let { ab ->
                ab.setDisplayHomeAsUpEnabled(true)
                ab.setDisplayShowHomeEnabled(true)
            }
        }

        viewModel.videoDetails.observe(this, Observer { details ->
            details?.let {
                showVideoDetails(details)
            }
        })
        // LiveData delivers only once the activity is started, so these Intent args render first
        // and any view model details replace them.
        showVideoDetails(args)
        viewModel.onVideoVisualized(videoId = args.id)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.video_detail, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The icon is not changed here; it updates through the isBookmarked flow.
            R.id.bookmark -> {
                viewModel.onClickBookmark()
                true
            }
            R.id.share -> {
                // Shares the Intent args, even after view model details have replaced them on
                // screen.
                val shareText = args.url
                val shareTitle = args.title
                val sendIntent = Intent().apply {
                    type = "text/plain"
                    action = Intent.ACTION_SEND
                    putExtra(Intent.EXTRA_TEXT, shareText)
                    putExtra(Intent.EXTRA_TITLE, shareTitle)
                }
                startActivity(Intent.createChooser(sendIntent, null))
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        // Keeps the bookmark icon in sync with the saved state of this video
        bookmarkJob?.cancel()
        // Cancelling first keeps a single collector alive, since onPrepareOptionsMenu can run many
        // times.
        bookmarkJob = lifecycleScope.launch {
            viewModel.isBookmarked(id = args.id).collectLatest { isBookmarked ->
                menu?.findItem(R.id.bookmark)?.setIcon(
                    if (isBookmarked) {
                        R.drawable.ic_bookmark_white_24dp
                    } else {
                        R.drawable.ic_bookmark_border_white_24dp
                    }
                )
            }
        }
        return super.onPrepareOptionsMenu(menu)
    }
}
