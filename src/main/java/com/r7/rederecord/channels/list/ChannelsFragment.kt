/*
 * Shows the channel list and opens the detail screen for a tapped channel. The view is inflated
 * and bound in onCreateView, then onViewCreated sets the adapter, observes the view model's
 * channels and starts loading them. Tapping an item wraps its programs in ChannelDetailArgs and
 * starts the detail activity through its launcher.
 */
package com.r7.rederecord.channels.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.viewModelScope
import channellist.ChannelsAdapter
import channellist.ChannelsObserver
import channellist.ChannelsViewModel
import com.r7.rederecord.R
import com.r7.rederecord.channels.detail.ChannelDetailActivity.ChannelDetailLauncher
import com.r7.rederecord.channels.detail.ChannelDetailArgs
import com.r7.rederecord.databinding.FragmentChannelListBinding
import com.r7.rederecord.home.HomeActivity
import kotlinx.coroutines.launch
import org.koin.android.ext.android.get

class ChannelsFragment : Fragment() {

    private lateinit var binding: FragmentChannelListBinding
    private val viewModel: ChannelsViewModel by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { get() }
    private val adapter = ChannelsAdapter { program ->
        val args = ChannelDetailArgs(program.programs)
        val intent = ChannelDetailLauncher.intentFor(requireActivity(), args)
        startActivity(intent)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val contentView = layoutInflater.inflate(R.layout.fragment_channel_list, container, false)
        binding = FragmentChannelListBinding.bind(contentView)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.channelList.adapter = adapter
        // Observing with viewLifecycleOwner removes the observer when the view is destroyed, so a
        // recreated view does not keep an old one.
        viewModel.channels.observe(viewLifecycleOwner, ChannelsObserver(this))
        // The load is tied to the view model rather than the view, and a new load starts each time
        // the view is created.
        viewModel.viewModelScope.also { it.launch { viewModel.loadChannels() } }
        (activity as? HomeActivity)?.apply {
            setToolbar(binding.toolbar.toolbar)
            setTitle(R.string.menu_title_channels)
        }
    }

    companion object {
        const val DEFAULT_FLAGS = 0
    }
}
