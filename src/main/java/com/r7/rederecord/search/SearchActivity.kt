/*
 * Runs the search screen. onCreate binds the layout's views, gives the result list a controller
 * adapter with a footer whose action clears the results, and observes the view model's results.
 * performSearch sends the text field's contents to the view model, and blank text starts no
 * search. On creation the activity tries one search and, after half a second, focuses the field
 * and shows the soft keyboard. The close menu action empties the field and shows the keyboard
 * again.
 */
package com.r7.rederecord.search

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout

import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBindings

import base.BaseActivity

import com.r7.rederecord.R

import databinding.MaterialSearchActivity2Binding

import footer.FooterAdapter

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.koin.android.ext.android.inject

import results.SearchResultsController

import searchui.NavigationClickListener
import searchui.RatingAgeMapper
import searchui.SearchEditorActionListener
import searchui.SearchResultsListener
import searchui.SearchViewModel

class SearchActivity : BaseActivity() {

    private val resultsController = SearchResultsController()

    private lateinit var binding: MaterialSearchActivity2Binding
    private val viewModel: SearchViewModel by inject()
    /**
     * This footer's callback empties the controller's results; onCreate passes it to withFooter.
     */
    private val clearAction = FooterAdapter{
        resultsController.clear()
    }
    companion object {
        const val DEFAULT_STATE = 0
    }
    /**
     * Showing focuses the query field first so the keyboard has a target view; hiding toggles the
     * input method without naming a view.
     */
    private fun setKeyboardVisible(visible: Boolean) {
        // Passed as the show flags of showSoftInput or the hide flags of toggleSoftInput
        val flags= if(visible){
            InputMethodManager.SHOW_IMPLICIT
        }else{
            InputMethodManager.HIDE_NOT_ALWAYS
        }
        val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        if(visible) {
            binding.searchQueryText.requestFocus()
            imm.showSoftInput(binding.searchQueryText, flags)
        } else {
            imm.toggleSoftInput(0, flags)
        }
    }
    /* ktlint-disable */
    private fun performSearch(){
        // The query label lets this@query refer to the text string inside viewModel.apply, where a
        // plain this is the view model.
        binding.searchQueryText.text.toString().apply query@{
            // Blank or whitespace-only text starts no search.
            if(this.isNotBlank()){
                viewModel.apply {
                    // The search runs in the view model's coroutine scope, not in the activity's
                    // lifecycleScope.
                    viewModelScope.launch { search(this@query) }
                }
            }
        }
    }
    /* ktlint-enable */

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout is inflated without a parent. Each required child is then looked up by ID,
        // and a missing one throws an exception that names the resource.
        val view = layoutInflater.inflate(R.layout.material_search_activity2, null, false)
        // Every child view of the layout is required
        fun missingView(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(id)))
        val emptyResultContainer = ViewBindings.findChildViewById<LinearLayout>(view, R.id.empty_result_container)
            ?: missingView(R.id.empty_result_container)
        val emptySearchContainer = ViewBindings.findChildViewById<LinearLayout>(view, R.id.empty_search_container)
            ?: missingView(R.id.empty_search_container)
        val searchContainer = ViewBindings.findChildViewById<SwipeRefreshLayout>(view, R.id.search_container)
            ?: missingView(R.id.search_container)
        val searchQueryText = ViewBindings.findChildViewById<EditText>(view, R.id.search_query_text)
            ?: missingView(R.id.search_query_text)
        val toolbar = ViewBindings.findChildViewById<Toolbar>(view, R.id.toolbar)
            ?: missingView(R.id.toolbar)
        val videoList = ViewBindings.findChildViewById<RecyclerView>(view, R.id.video_list)
            ?: missingView(R.id.video_list)
        // The root must be a LinearLayout, or this cast throws.
        binding = MaterialSearchActivity2Binding(
            view as LinearLayout,
            emptyResultContainer,
            emptySearchContainer,
            searchContainer,
            searchQueryText,
            toolbar,
            videoList
        )
        setContentView(binding.root)
        // The toolbar becomes the action bar here, before the up button and the navigation
        // listener are set on it.
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        binding.toolbar.setNavigationOnClickListener(NavigationClickListener(this))
        binding.videoList.adapter = resultsController.withFooter(clearAction)
        resultsController.attach(SearchResultsListener(this), binding.videoList)
        binding.searchQueryText.setOnEditorActionListener(SearchEditorActionListener(this))
        viewModel.results.observe(this, Observer(RatingAgeMapper(this)))
        // Tries a search with whatever text the field holds when the activity is created; if that
        // text is blank, nothing is started.
        lifecycleScope.launch {
            performSearch()
        }
        lifecycleScope.launch {
            // The keyboard request waits 500 ms. lifecycleScope cancels this wait if the activity
            // is destroyed first.
            delay(500)
            setKeyboardVisible(true)
        }
    }

    public override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.search_material, menu)
        return super.onCreateOptionsMenu(menu)
    }

    public override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only the close action is handled here; any other item goes to the superclass.
        return when (item.itemId) {
            R.id.action_close_search->{
                // Empties the query and reopens the keyboard for new input. Returning true marks
                // the item as consumed.
                binding.searchQueryText.setText("")
                setKeyboardVisible(true)
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }
}
