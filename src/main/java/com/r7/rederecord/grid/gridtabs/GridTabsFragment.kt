/*
 * Shows program data as tabs over a view pager. The view binding exists only between onCreateView
 * and onDestroyView. Within that window, onViewCreated attaches the lazily built GridTabsAdapter,
 * feeds it each onProgramsData value and asks the view model to load programs. It also installs
 * the toolbar when the host is HomeActivity and links tabLayout to the pager through d_2.
 */
package com.r7.rederecord.grid.gridtabs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.google.android.material.tabs.d_2
import com.r7.rederecord.R
import com.r7.rederecord.home.HomeActivity

import databinding.FragmentGridWeekTabsBinding

import grid.GridTabsAdapter
import grid.GridViewModel

import org.koin.android.ext.android.inject

import tabs.GridTabConfigurationStrategy

class GridTabsFragment : Fragment(R.layout.fragment_grid_week_tabs) {

    private val viewModel: GridViewModel by inject()
    private val pagerAdapter by lazy { GridTabsAdapter(this) }
    private var _binding: FragmentGridWeekTabsBinding? = null
    /**
     * Throws if read outside the onCreateView-to-onDestroyView window, because _binding is null
     * there.
     */
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentGridWeekTabsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.viewpager.adapter = pagerAdapter

        viewModel.onProgramsData.observe(viewLifecycleOwner) { data ->
            pagerAdapter.setPrograms(data)
        }
        viewModel.getPrograms()

        (activity as? HomeActivity)?.run {
            setSupportActionBar(binding.toolbar.toolbar)
            setTitle(R.string.menu_title_grid)
        }

        d_2(binding.tabLayout, binding.viewpager, GridTabConfigurationStrategy(this)).a()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // This must run before _binding is cleared, since the binding getter would throw
        // afterwards. It detaches the adapter, which outlives the view, from the old pager.
        binding.viewpager.adapter = null
        _binding = null
    }

    companion object {
        const val INITIAL_TAB = 0
    }
}
