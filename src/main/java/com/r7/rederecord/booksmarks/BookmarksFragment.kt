/*
 * Shows the user's saved bookmarks as a paged, swipeable list, with an empty-state view and a
 * button that leads to the videos section. The view binding exists only between onCreateView and
 * onDestroyView. The adapter lives for the whole fragment and is detached from the list when the
 * view goes away. Paged data from the injected service and the adapter's load states are collected
 * only while the view is at least STARTED, so UI updates stop before the binding is cleared.
 */
package com.r7.rederecord.booksmarks

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.paging.LoadState
import androidx.recyclerview.widget.ItemTouchHelper

import analytics.AnalyticsKey
import analytics.AnalyticsTracker

import bookmarks.BookmarkSwipeCallback
import bookmarks.BookmarksListConfig
import bookmarks.BookmarksService

import bookmarkslist.BookmarksAdapter

import com.r7.rederecord.R
import com.r7.rederecord.databinding.FragmentBookmarks2Binding
import com.r7.rederecord.home.HomeActivity

import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

import org.koin.android.ext.android.inject

class BookmarksFragment : Fragment() {
    /**
     * Non-null only while the view exists; binding throws if it is read before onCreateView or
     * after onDestroyView.
     */
    private var _binding: FragmentBookmarks2Binding? = null
    private val binding get() = _binding!!
    private val adapter = BookmarksAdapter()
    private val service: BookmarksService by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Track the page view only on first creation, not when restoring state
        if (savedInstanceState == null) {
            AnalyticsTracker.getInstance(activity).trackState(
                hashMapOf(
                    AnalyticsKey.PAGE_NAME to "ExampleTv:meus-itens-salvos",
                    AnalyticsKey.CONTENT_TYPE to "sub_section:home",
                    AnalyticsKey.CHANNEL to "ExampleTv",
                    AnalyticsKey.SUB_SESSION_1 to "meus-itens-salvos"
                )
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentBookmarks2Binding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        // The adapter outlives the view, so detaching it before dropping the binding lets the old
        // RecyclerView and its views be freed.
        binding.bookmarksList.adapter = null
        _binding = null

        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.bookmarksList.apply {
            adapter = this@BookmarksFragment.adapter
        }
        adapter.setup(BookmarksListConfig, binding.bookmarksList)

        ItemTouchHelper(
            BookmarkSwipeCallback(this@BookmarksFragment, requireContext())
        ).apply { attachToRecyclerView(binding.bookmarksList) }

        lifecycleScope.launch {
            // Ties collection to the view lifecycle. It is cancelled on stop and restarted on the
            // next start, so binding is never touched once the view is gone.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // collectLatest cancels a still-suspended submitData when newer PagingData
                // arrives, so only the latest stream feeds the adapter.
                service.bookmarks.collectLatest { adapter.submitData(it) }
            }
        }

        lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                adapter.loadStateFlow.collect { loadStates ->
                    if (loadStates.refresh is LoadState.NotLoading) {
                        binding.emptyView.isVisible = adapter.itemCount == 0
                    }
                }
            }
        }

        // Both casts are safe casts, so under a host other than HomeActivity the button does
        // nothing and the toolbar setup below is skipped.
        binding.popularVideosButton.setOnClickListener {
            (activity as? HomeActivity)?.navigateToVideos()
        }

        val homeActivity = activity as? HomeActivity

        homeActivity?.also { activity ->
            activity.setupToolbar(binding.toolbar.toolbar)
        }

        // The status bar colour and title belong to the shared activity window, so they are
        // reapplied every time this view is created.
        activity?.window?.statusBarColor = ContextCompat.getColor(requireContext(), R.color.dark_green)
        activity?.setTitle(R.string.menu_title_saved_items)
    }


    companion object {
        const val INITIAL_INDEX = 0
    }

}
