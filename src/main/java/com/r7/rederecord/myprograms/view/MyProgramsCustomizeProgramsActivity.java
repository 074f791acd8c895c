/*
 * Screen where the user picks programs channel by channel, with a ViewPager of channel pages, an
 * optional usage-tip overlay and an ad container. Each onStart runs a background thread that loads
 * the stored preferences twice, as a baseline (currentState) and an editable state (newState), and
 * reads the cached channels. The thread hands the result to the UI thread through the handler,
 * which installs the states and fills the pager. addProgram and removeProgram keep newState's
 * insert, delete, id and entity lists consistent with the baseline, and onPause saves newState
 * only when it has pending inserts or deletes.
 */
package com.r7.rederecord.myprograms.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.r7.rederecord.R;
import com.r7.rederecord.channels.model.ChannelProgramEntity;
import com.r7.rederecord.channels.model.ChannelsResponseEntity;
import com.r7.rederecord.commom.preferences.CachePreferences;
import com.r7.rederecord.commom.properties.PropertiesLoader;
import com.r7.rederecord.commom.util.RecordUtil;
import com.r7.rederecord.myprograms.dao.MyProgramsPreferencesDao;
import com.r7.rederecord.myprograms.model.MyProgramEntity;
import com.r7.rederecord.myprograms.model.MyProgramsPreferencesEntity;
import com.viewpagerindicator.TitlePageIndicator;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.conn.HttpHostConnectException;

public class MyProgramsCustomizeProgramsActivity extends ActionBarActivity {

	protected static final String TAG = MyProgramsCustomizeProgramsActivity.class.getSimpleName();

	/**
	 * Set in onCreate and used both by the loader thread and by onPause.
	 */
	private MyProgramsPreferencesDao preferencesDao;

	private MyProgramsCustomizeProgramsPagerAdapter programsPagerAdapter;
	private ViewPager viewPager;
	/**
	 * currentState is the baseline that edits are compared against; newState collects the edits
	 * and is what gets saved.
	 */
	private MyProgramsPreferencesEntity currentState = new MyProgramsPreferencesEntity();
	private MyProgramsPreferencesEntity newState = new MyProgramsPreferencesEntity();
	/**
	 * Written by the loader thread and read by the handler once the message arrives.
	 */
	private ChannelsResponseEntity channelsResponse = null;
	/**
	 * Created on the first successful load only and reused on later loads.
	 */
	private TitlePageIndicator pageIndicator = null;
	// Edits made while a load is running, replayed in order on the loaded states.
	private boolean loading = false;
	/**
	 * Parallel lists: entry i of editedAdds says whether entry i of editedPrograms was an add
	 * (true) or a removal (false).
	 */
	private final List<ChannelProgramEntity> editedPrograms = new ArrayList<ChannelProgramEntity>();
	private final List<Boolean> editedAdds = new ArrayList<Boolean>();

	// Handler para o msg da(s) Thread(s).
	@SuppressLint("HandlerLeak")
	private final Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			// States are applied before the error checks, so queued edits are cleared even when
			// the load failed and msg.obj is null.
			applyLoadedStates((MyProgramsPreferencesEntity[]) msg.obj);

			if (MyProgramsCustomizeProgramsActivity.this == null || this == null) {
				// Nothing...
			} else {
				// Verifica se ocorreu algum erro.
				if (msg.arg1 == 500) {
					// Mensagem com o erro ao montar a grade.
					RecordUtil.longToast(MyProgramsCustomizeProgramsActivity.this,
							MyProgramsCustomizeProgramsActivity.this.getResources().getString(R.string.bad_network_connection_toast));
				} else if (msg.arg1 == 501) {
					// Mensagem de erro ao montar a grade.
					RecordUtil.longToast(MyProgramsCustomizeProgramsActivity.this,
							MyProgramsCustomizeProgramsActivity.this.getResources().getString(R.string.erro_conteudo));
				} else {
					// With no cached channels the pager stays empty and no indicator is added.
					if (viewPager == null || programsPagerAdapter == null || channelsResponse == null) {
						//Nothing
					} else {
						programsPagerAdapter.setChannels(channelsResponse.getChannels());
						programsPagerAdapter.notifyDataSetChanged();

						// Rodapé da página
						if (pageIndicator == null) {

							// Configura o rodapé da página mobile.
							RecordUtil.getDp(MyProgramsCustomizeProgramsActivity.this, 55);

							// All sizes below are passed through RecordUtil.getDp, for example 55
							// for the height and 20 for three of the paddings.
							pageIndicator = new TitlePageIndicator(MyProgramsCustomizeProgramsActivity.this);
							pageIndicator.setBackgroundColor(MyProgramsCustomizeProgramsActivity.this.getResources().getColor(R.color.white));
							pageIndicator.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, RecordUtil
									.getDp(MyProgramsCustomizeProgramsActivity.this, 55)));
							pageIndicator.setViewPager(viewPager);
							pageIndicator.setPadding(RecordUtil.getDp(MyProgramsCustomizeProgramsActivity.this, 20), RecordUtil.getDp(MyProgramsCustomizeProgramsActivity.this, 20), RecordUtil
									.getDp(MyProgramsCustomizeProgramsActivity.this, 20), RecordUtil.getDp(MyProgramsCustomizeProgramsActivity.this, 3));
							pageIndicator.setFooterColor(MyProgramsCustomizeProgramsActivity.this.getResources().getColor(R.color.blue));
							pageIndicator.setFooterLineHeight(RecordUtil.getDp(MyProgramsCustomizeProgramsActivity.this, 1));
							pageIndicator.setFooterIndicatorHeight(RecordUtil.getDp(MyProgramsCustomizeProgramsActivity.this, 2));
							pageIndicator.setFooterIndicatorStyle(TitlePageIndicator.IndicatorStyle.Underline);
							pageIndicator.setTextColor(MyProgramsCustomizeProgramsActivity.this.getResources().getColor(R.color.gray_text));
							pageIndicator.setSelectedColor(MyProgramsCustomizeProgramsActivity.this.getResources().getColor(R.color.blue));
							pageIndicator.setSelectedBold(true);
							pageIndicator.setTextSize(RecordUtil.getDp(MyProgramsCustomizeProgramsActivity.this, 21));

							LinearLayout ll = (LinearLayout) findViewById(R.id.view_pager_container);
							// Inserted at index 1, so the indicator becomes the container's second
							// child.
							ll.addView(pageIndicator, 1);
						}
					}
				}
			}
		}

	};

	/**
	 * Never returns null. If newState or its id list is missing, newState is replaced by a fresh
	 * entity with an empty list, which drops any pending insert or delete lists the old one held.
	 */
	protected List<String> getCheckedMyPrograms() {
		if (newState == null || newState.getPrograms() == null) {
			newState = new MyProgramsPreferencesEntity();
			newState.setPrograms(new ArrayList<String>());
		}
		return newState.getPrograms();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getSupportActionBar().hide();

		setContentView(R.layout.my_programs_customize_programs_activity);

		LinearLayout ll = (LinearLayout) findViewById(R.id.publicidade_container);
		RecordUtil.loadAdvertisement(MyProgramsCustomizeProgramsActivity.this, ll);

		preferencesDao = MyProgramsPreferencesDao.getInstance(this);

		viewPager = (ViewPager) findViewById(R.id.pager);
		viewPager.setPageMargin(20);
		// The adapter starts with a null second argument; the handler later supplies the channels
		// through setChannels.
		programsPagerAdapter = new MyProgramsCustomizeProgramsPagerAdapter(getSupportFragmentManager(), null);
		viewPager.setAdapter(programsPagerAdapter);

		ImageView btnFecharPersonalizar = (ImageView) findViewById(R.id.btn_fechar_personalizar);
		if (btnFecharPersonalizar != null) {
			btnFecharPersonalizar.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					finish();
				}
			});
		}

		// instrucao de uso
		CachePreferences prefsCache = new CachePreferences(getSharedPreferences("prefs_cache", 0), this);
		if(prefsCache.myProgramsShowTip()) {
			LinearLayout btnFecharInstrucoes = (LinearLayout) findViewById(R.id.layer_instrucao); 
			btnFecharInstrucoes.setVisibility(View.VISIBLE);
			if (btnFecharInstrucoes != null) {
				btnFecharInstrucoes.setOnClickListener(new View.OnClickListener() {
	
					public void onClick(View v) {
						v.setVisibility(View.GONE);
					}
				});
			}
		}
		
		// Records a page view under the analytics page name read from the properties.
		RecordUtil.hitAnalyticsTools(MyProgramsCustomizeProgramsActivity.this, PropertiesLoader.getInstance(MyProgramsCustomizeProgramsActivity.this).getProperty(PropertiesLoader.PropertyKey.ANALYTICS_PAGE_MY_PROGRAMS_CUSTOMIZE), null, null, null );
	}

	@Override
	protected void onPause() {
		// Saved before super.onPause on every pause, so edits are written whenever the screen
		// leaves the foreground.
		saveUserPreferences();
		super.onPause();
	}

	@Override
	protected void onStart() {
		// Reloads on every start, so returning to the screen replaces both states with freshly
		// loaded ones.
		makeGrid();
		super.onStart();
	}

	/**
	 * Runs on the UI thread. states[0] becomes the baseline and states[1] the editable state, then
	 * queued edits are replayed in their original order; for example, add X then remove X ends
	 * with X removed. loading is cleared first, so the replayed calls are not queued again.
	 */
	private void applyLoadedStates(MyProgramsPreferencesEntity[] states) {
		loading = false;
		if (states != null) {
			currentState = states[0];
			newState = states[1];
			for (int i = 0; i < editedPrograms.size(); i++) {
				if (editedAdds.get(i)) addProgram(editedPrograms.get(i)); else removeProgram(editedPrograms.get(i));
			}
		}
		// Also cleared when states is null after a failed load, which discards the queued edits.
		editedPrograms.clear();
		editedAdds.clear();
	}

	private void makeGrid() {
		// Set before the thread starts, so every edit from this point on is queued for replay.
		loading = true;
		new Thread(new Runnable() {

			@Override
			public void run() {
				Message msg = new Message();

				try {
					// Two separate calls supply the baseline and the editable state, in the order
					// applyLoadedStates expects.
					MyProgramsPreferencesEntity loadedCurrentState = preferencesDao.getMyProgramsPreferences();
					MyProgramsPreferencesEntity loadedNewState = preferencesDao.getMyProgramsPreferences();

					// busca o cache para os canais
					channelsResponse = (ChannelsResponseEntity) new CachePreferences(getSharedPreferences("prefs_cache", 0),
							MyProgramsCustomizeProgramsActivity.this).getCache(CachePreferences.CacheType.CHANNELS);
					// Set only on success; on failure msg.obj stays null and arg1 carries the
					// error code.
					msg.obj = new MyProgramsPreferencesEntity[] { loadedCurrentState, loadedNewState };

				} catch (HttpHostConnectException e) {
					Log.e(TAG, "erro ao montar grade de programacao (conexão)", e);
					msg.arg1 = 500;

				} catch (Exception e) {
					Log.e(TAG, "erro ao montar grade de programacao", e);
					msg.arg1 = 501;
				}
				// Sent in every case, so the handler always clears loading.
				handler.sendMessage(msg);
			}
		}).start();
	}

	private void saveUserPreferences() {
		if (newState != null) {

			// Verifica se houve alteracao.
			boolean haProgramaParaRemover = (newState.getProgramsToDelete() != null && newState.getProgramsToDelete().size() > 0);
			boolean haProgramaParaInserir = (newState.getProgramsToInsert() != null && newState.getProgramsToInsert().size() > 0);

			if (haProgramaParaRemover || haProgramaParaInserir) {
				// Salva a alteracao.
				try {
					preferencesDao.saveMyProgramsPreferences(newState);
				} catch (Exception e) {
					Log.e(TAG, "Erro ao adicionar preferencias: " + e.getMessage());
				}
			}
		}
	}

	/**
	 * While loading, the add is applied now and also queued for replay. All checks are taken
	 * before newState may be replaced. For example, if X is in the baseline and queued for
	 * deletion, X is only taken off the delete list and put back in the id list; it is not queued
	 * for insertion.
	 */
	protected void addProgram(ChannelProgramEntity program) {
		if (loading) { editedPrograms.add(program); editedAdds.add(Boolean.TRUE); }
		boolean existeAtualmente = (currentState != null && currentState.getPrograms() != null && currentState.getPrograms().indexOf(program.getId()) >= 0);
		boolean existeParaRemocao = (newState != null && newState.getProgramsToDelete() != null && newState.getProgramsToDelete().indexOf(program.getId()) >= 0);
		boolean existeParaInsercao = (newState != null && newState.getProgramsToInsert() != null && newState.getProgramsToInsert().indexOf(program.getId()) >= 0);
		boolean existeNosProgramas = (newState != null && newState.getPrograms() != null && newState.getPrograms().indexOf(program.getId()) >= 0);
		boolean emMeusProgramas = (newState != null && newState.getMyPrograms() != null && newState.getMyPrograms().indexOf(new MyProgramEntity(program)) >= 0);

		if (newState == null) newState = new MyProgramsPreferencesEntity();

		// Adiciona ao array de programas para inserir no servidor.
		// Caso ainda nao exista nem no gerenciador e nem na lista de insercao.
		if (! existeParaInsercao && ! existeAtualmente) {

			if (newState.getProgramsToInsert() == null) newState.setProgramsToInsert(new ArrayList<String>());
			newState.getProgramsToInsert().add(program.getId());
		}

		// Verifica se o programa ja existe na lista de meus programas.
		// Adiciona nos meus programas
		if (! emMeusProgramas && ! existeAtualmente) {
			if (newState.getMyPrograms() == null) newState.setMyPrograms(new ArrayList<MyProgramEntity>());
			newState.getMyPrograms().add(new MyProgramEntity(program));
		}

		// Undoes an earlier removal of a program the baseline already has.
		if (existeParaRemocao) newState.getProgramsToDelete().remove(program.getId());

		// The id list is kept free of duplicates for this program.
		if (! existeNosProgramas) {
			if (newState.getPrograms() == null) newState.setPrograms(new ArrayList<String>());
			newState.getPrograms().add(program.getId());
		}
	}

	/**
	 * Mirror of addProgram. A program in the baseline is queued for deletion once, while one that
	 * is only queued for insertion is just taken off that list, so adding then removing a new
	 * program leaves nothing pending. The program is also dropped from the id list and from the
	 * entity list, where it is matched through MyProgramEntity equality.
	 */
	protected void removeProgram(ChannelProgramEntity program) {
		if (loading) { editedPrograms.add(program); editedAdds.add(Boolean.FALSE); }
		boolean existeAtualmente = (currentState != null && currentState.getPrograms() != null && currentState.getPrograms().indexOf(program.getId()) >= 0);
		boolean existeParaRemocao = (newState != null && newState.getProgramsToDelete() != null && newState.getProgramsToDelete().indexOf(program.getId()) >= 0);
		boolean existeParaInsercao = (newState != null && newState.getProgramsToInsert() != null && newState.getProgramsToInsert().indexOf(program.getId()) >= 0);
		boolean existeNosProgramas = (newState != null && newState.getPrograms() != null && newState.getPrograms().indexOf(program.getId()) >= 0);
		boolean emMeusProgramas = (newState != null && newState.getMyPrograms() != null && newState.getMyPrograms().indexOf(new MyProgramEntity(program)) >= 0);

		if (newState == null) newState = new MyProgramsPreferencesEntity();

		// Adiciona ao array de programas para remover do servidor.
		// Caso esteja no gerenciador e ainda nao exista na lista de remocao.
		if (! existeParaRemocao && existeAtualmente) {
			if (newState.getProgramsToDelete() == null) newState.setProgramsToDelete(new ArrayList<String>());
			newState.getProgramsToDelete().add(program.getId());
		}

		if (existeParaInsercao) newState.getProgramsToInsert().remove(program.getId());
		// Verifica se o programa esta na lista de meus programas.
		// Remove do meus programas
		if (existeNosProgramas) newState.getPrograms().remove(program.getId());
		if (emMeusProgramas) newState.getMyPrograms().remove(new MyProgramEntity(program));
	}
}
