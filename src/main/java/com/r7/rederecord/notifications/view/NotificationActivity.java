/*
 * Shows stored notifications newest first, lets the user pick several for deletion and removes
 * them from both the database and the list. onCreate gets the DAO before the first
 * listarNotificacoes call. onResume reloads the list, which replaces the adapter and drops its
 * selection, and empties the pending-deletion list. A long press starts selection by adding the
 * row to notificacoesToDelete and inserting a delete bar; while that list is non-empty, plain taps
 * add or remove rows, and the bar goes away when the list empties. Tapping the bar deletes every
 * pending entry and shows an empty-state message once no rows remain.
 */
package com.r7.rederecord.notifications.view;

import android.annotation.SuppressLint;
import android.app.SearchManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.comscore.analytics.comScore;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.r7.rederecord.R;
import com.r7.rederecord.commom.util.RecordUtil;
import com.r7.rederecord.main.application.RecordApplication;
import com.r7.rederecord.notifications.model.NotificationEntity;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class NotificationActivity extends ActionBarActivity {

	private static final String TAG = "NotificationActivity";
	protected static final String NOTIFICATION_TYPE_ALERTA_INICIO = "alertNotification";
	protected static final String NOTIFICATION_TYPE_LIVE = "liveNotification";
	
	private ListView listview;
	/**
	 * Screen density from the display metrics, used by getDp to turn dp sizes into pixels.
	 */
	private float scale;
	private List<NotificationEntity> notificacoes;
	private NotificationAdapter adapter;
	
	/**
	 * Entries chosen for deletion; membership is checked by comparing ids, not references.
	 */
	private List<NotificationEntity> notificacoesToDelete = new ArrayList<NotificationEntity>();
	/**
	 * Non-null exactly while the delete bar is attached to notificacoes_container; showing and
	 * hiding use it so the bar is never added twice.
	 */
	private LinearLayout botaoExcluir = null;
	private RuntimeExceptionDao<NotificationEntity, Integer> dao = null;
	
	@SuppressLint("HandlerLeak")
	private final Handler displayEmptyPublicidadeImageHandler = new Handler() {
	};
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.notificacao, menu);
	    MenuItem searchItem = menu.findItem(R.id.action_search);
		
		SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
	    
	    SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);

	    // Assumes current activity is the searchable activity
	    searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
	    // Keeps the search field expanded in the action bar instead of collapsing it to an icon.
	    searchView.setIconifiedByDefault(false);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public  boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {
	        case android.R.id.home:
	            this.finish();
	            return true;
	        case R.id.action_search:
				// Consumed here because the action view itself takes the search input.
				return true;
	        default:
	            return super.onOptionsItemSelected(item);
	    }
	}

	@Override
	protected void onResume() {
		Log.i(TAG, "onResume");
		// Reloading replaces the adapter with an unselected one, so the pending list is reset and
		// the bar hidden to match the fresh rows.
		this.listarNotificacoes();
		notificacoesToDelete = new ArrayList<NotificationEntity>();
		hideBotaoExcluir();
		super.onResume();
		// Pairs with the exit call in onPause so analytics tracks foreground time.
		comScore.onEnterForeground();
	}

	@Override
	protected void onPause() {
		super.onPause();
		comScore.onExitForeground();
	}

	private void listarNotificacoes() {
		try {
			// Sorts descending on the "data" column so the newest come first; on SQLException the
			// trace is printed and the previous list and adapter stay in place.
			notificacoes = dao.queryBuilder().orderBy("data", false).query();
			// The adapter gets the DAO because it marks rows as read and writes them back as they
			// are drawn.
			adapter = new NotificationAdapter(NotificationActivity.this, notificacoes, dao);
			listview.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        Log.i(TAG, "onCreate");
        this.setContentView(R.layout.notifications_activity);
        
        this.scale = this.getResources().getDisplayMetrics().density;
        
        this.listview = (ListView)this.findViewById(R.id.lista_notificacoes);
        // Must be set before listarNotificacoes, which queries through it.
        this.dao = RecordApplication.getDatabaseHelper().getRuntimeExceptionDao(NotificationEntity.class);
        
        this.listarNotificacoes();
        
		this.listview.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        
        this.listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, 
                    View view, int position, long id) {
            	// isClickable gates both list listeners.
            	if(listview.isClickable()){
            		NotificationEntity selecionada = adapter.getItem(position);
            		// A row that is already pending returns early, so a second long press neither
            		// duplicates it nor deselects it.
            		for (NotificationEntity n : notificacoesToDelete) {
            			if(n.getId().equals(selecionada.getId())){
            				return true;
            			}
            		}
            		notificacoesToDelete.add(selecionada);

                	// Toggles the adapter's own selection, while the view's background is set
                	// directly below so the highlight shows at once.
                	adapter.toggleSelection(position);
                	
                	// The bar is built only for the first selection.
                	if(botaoExcluir == null){
                		showBotaoExcluir();
                	}
                	
                	view.setBackgroundResource(R.drawable.guia_programacao_lista_highlight_color_2);
            	}
                return true;
            }
        });
        
        this.listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				// Plain taps act only in selection mode, that is while at least one row is
				// pending; otherwise nothing happens.
				if(listview.isClickable() && notificacoesToDelete.size() > 0){
					
					adapter.toggleSelection(position);
					
					boolean isInList = false;

					// Searches by id: a match is removed and its highlight cleared, and no match
					// means the row is added after the loop.
					for (int i = 0; i < notificacoesToDelete.size(); i++) {
						
						
						NotificationEntity notificationToRemove = adapter.getItem(position);
						if(notificationToRemove.getId().equals(notificacoesToDelete.get(i).getId())){
							view.setBackgroundColor(Color.WHITE);
							notificacoesToDelete.remove(notificacoesToDelete.get(i));
							isInList = true;
							break;
						}
					}
					
					// Removing the last pending row hides the bar; with pending [A], tapping A
					// empties the list and the bar is removed.
					if(notificacoesToDelete.size() < 1)
						hideBotaoExcluir();
					
					if(!isInList){
						notificacoesToDelete.add(adapter.getItem(position));
	                	
	                	view.setBackgroundResource(R.drawable.guia_programacao_lista_highlight_color_2);
	                	}
				}else if(listview.isClickable()){
				}
			}
		});
        
        // Shows the empty-state message when the first load found no rows.
        if(this.notificacoes == null || this.notificacoes.size() < 1){
        	this.setEmpty();
        }
        
        // publicidade
		LinearLayout ll = (LinearLayout)findViewById(R.id.publicidade_container);
		// Fills the ad container through RecordUtil.
		RecordUtil.loadAdvertisement(this, ll);
	}

	private void hideBotaoExcluir() {
		if(this.botaoExcluir != null){
        	LinearLayout ll = (LinearLayout) findViewById(R.id.notificacoes_container);
            ll .removeView(this.botaoExcluir);
            this.botaoExcluir = null;
    	}
	}

	/**
	 * Builds the delete bar in code: a horizontal row with a 19 dp icon and the "excluir" label,
	 * padded in raw pixels, then inserted as the second child of notificacoes_container.
	 */
	private void showBotaoExcluir() {
		final LinearLayout layout = new LinearLayout(this);
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		layout.setLayoutParams(layoutParams);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setGravity(Gravity.CENTER);
		layout.setBackgroundResource(R.drawable.favoritos_bg_excluir);
		layout.setPadding(20, 20, 26, 20);
		
		ImageView img = new ImageView(this);
		img.setLayoutParams(new ViewGroup.LayoutParams(this.getDp(19), this.getDp(19)));
		img.setImageResource(R.drawable.ic_bookmark_remove);
		
		TextView text = new TextView(this);
		text.setText(R.string.excluir);
		text.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		text.setTextColor(this.getResources().getColor(R.color.white));
		text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		text.setGravity(Gravity.CENTER);
		text.setPadding(12, 0, 0, 0);
		
		layout.addView(img, 0);
		layout.addView(text, 1);
		
    	LinearLayout ll = (LinearLayout) findViewById(R.id.notificacoes_container);
        // Index 1 puts the bar directly after the container's first child.
        ll .addView(layout, 1);
        this.botaoExcluir = layout;
        
		// Import the animation
		final Animation animationExit = AnimationUtils.loadAnimation(NotificationActivity.this, R.anim.fadeout);
		layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				layout.startAnimation(animationExit);
				// Each pending entity is deleted from the database and removed from the adapter,
				// and the adapter selection is cleared; hideBotaoExcluir only acts on its first
				// call because it sets botaoExcluir to null.
				for (int i = 0; i < notificacoesToDelete.size(); i++) {
					dao.delete(notificacoesToDelete.get(i));
		            
					adapter.remove(notificacoesToDelete.get(i));
	                adapter.notifyDataSetChanged();
	                
		        	adapter.removeSelection();
	                
		        	layout.startAnimation(animationExit);

	                hideBotaoExcluir();
				}
				
				// A fresh list ends selection mode, so the next long press starts over.
				notificacoesToDelete = new ArrayList<NotificationEntity>();
				
				// Once the adapter is empty, the empty-state message is inserted.
				if(adapter == null || adapter.getCount() < 1){
					setEmpty();
				}
			}
		});
	}

	/**
	 * Builds the empty-state message and inserts it at index 0 of notificacoes_container, above
	 * the other children.
	 */
	private void setEmpty(){
    	LinearLayout layout = new LinearLayout(this);
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		layout.setLayoutParams(layoutParams);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		layout.setPadding(this.getDp(20), 0, this.getDp(20), 0);
		
		TextView text1 = new TextView(this);
		text1.setText(R.string.notificacao_vazio_1);
		text1.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		text1.setTextColor(this.getResources().getColor(R.color.gray_text));
		text1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		text1.setTypeface(Typeface.DEFAULT_BOLD);
		text1.setGravity(Gravity.CENTER_HORIZONTAL);
		text1.setPadding(0, this.getDp(20), 0, 0);
		
		LinearLayout ll = (LinearLayout) findViewById(R.id.notificacoes_container);
		
		layout.addView(text1);

		ll.addView(layout, 0);
    }

	/**
	 * Rounds to the nearest pixel: 19 dp at density 1.5 gives 28.5 + 0.5 = 29 px.
	 */
	private int getDp(int size){
		return (int) (size * this.scale + 0.5f);
	}

}
