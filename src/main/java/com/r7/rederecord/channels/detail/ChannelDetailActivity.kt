package com.r7.rederecord.channels.detail

import actions.ClearAction
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import base.BaseActivity
import channeldetail.ChannelRepository
import channeldetail.ChannelSpinnerListener
import channeldetail.PlaybackState
import com.r7.rederecord.R
import com.r7.rederecord.databinding.ActivityChannelDetail2Binding
import kotlinx.coroutines.launch
import navigation.BackClickListener
import org.koin.android.ext.android.get
import refresh.ChannelRefreshListener
import ui.UiUtils
import videolist.ChannelDetailAdapter

class ChannelDetailActivity : BaseActivity() {

    private lateinit var binding: ActivityChannelDetail2Binding
    /**
     * Resolved from Koin on first access, which happens inside the coroutine launched in onCreate.
     */
    private val repository: ChannelRepository by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { get() }
    private val adapter = ChannelDetailAdapter()
    private val clearAction = ClearAction { adapter.clear() }
    /**
     * Read lazily under "key_channel", the key the launcher writes; starting this activity without
     * that extra makes the first access throw.
     */
    private val args by lazy { intent.getParcelableExtra<ChannelDetailArgs>("key_channel")!! }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val contentView: View = layoutInflater.inflate(R.layout.activity_channel_detail2, null, false)
        binding = ActivityChannelDetail2Binding.bind(contentView)
        setContentView(contentView)
        UiUtils.applyRefreshStyle(binding.refreshLayout)
        binding.refreshLayout.setOnRefreshListener(ChannelRefreshListener(this))
        binding.videosList.adapter = adapter.createAdapter(clearAction)
        adapter.attach(ChannelDetailAdapter.Mode.DEFAULT, binding.videosList)
        // Both loads run in lifecycleScope, so they are cancelled when the activity is destroyed;
        // the video load below is launched without waiting for this one.
        lifecycleScope.launch { repository.loadChannelData() }

        with(binding) {
            setSupportActionBar(toolbar.toolbar)
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
            supportActionBar?.setDisplayShowTitleEnabled(false)
            toolbar.toolbar.setNavigationOnClickListener(BackClickListener(this@ChannelDetailActivity, 1))
            val spinnerAdapter = PlaybackState(
                this@ChannelDetailActivity,
                args.programs
            )
            toolbar.spinnerNav.adapter = spinnerAdapter
            toolbar.spinnerNav.visibility = View.VISIBLE
            toolbar.spinnerNav.onItemSelectedListener =
                ChannelSpinnerListener(this@ChannelDetailActivity, spinnerAdapter)
            val channel: String = args.programs.first().name
            lifecycleScope.launch { repository.loadVideos(channel) }
        }
    }

    object ChannelDetailLauncher {
        fun intentFor(context: FragmentActivity, args: ChannelDetailArgs): Intent {
            val intent = Intent(context, ChannelDetailActivity::class.java).apply {
                args.copy(
                    programs = args.programs.filterNot {
                        it.title.equals("Todos", true)
                    }
                ).also {
                    putExtras(bundleOf("key_channel" to it))
                }
            }
            return intent
        }
    }

    companion object {
        const val DEFAULT_FLAGS = 0
    }
}
