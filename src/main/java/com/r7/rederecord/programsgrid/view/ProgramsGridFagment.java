/*
 * Loads the programs grid on a background thread and shows it as a swipeable pager of days with a
 * tab indicator. onCreateView installs an empty ProgramsGridPagerAdapter, and onActivityCreated
 * starts makeProgramsGrid. That method reads the cached grid and the open second-screen rooms and
 * posts both in one Message to the handler. The handler runs on the thread that created the
 * fragment and either shows an error toast or fills the adapter, adds the indicator at today's
 * page and hides the progress bar. onStop removes the day and program-detail fragments from the
 * activity's fragment manager.
 */
package com.r7.rederecord.programsgrid.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.r7.rederecord.R;
import com.r7.rederecord.commom.preferences.CachePreferences;
import com.r7.rederecord.commom.properties.PropertiesLoader;
import com.r7.rederecord.commom.util.RecordUtil;
import com.r7.rederecord.programsgrid.model.GridEntity;
import com.r7.rederecord.secondscreen.model.dao.SecondScreenDao;
import com.r7.rederecord.secondscreen.model.entity.RoomsResponseEntity;
import com.viewpagerindicator.TabPageIndicator;

import java.util.List;

import org.apache.http.conn.HttpHostConnectException;

public class ProgramsGridFagment extends Fragment{
	
	private final String TAG = ProgramsGridFagment.class.getSimpleName();
	
	private ViewPager viewPager;
	private ProgramsGridPagerAdapter pagerAdapter;
	
	
	@SuppressLint("HandlerLeak")
	private final Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(ProgramsGridFagment.this != null && ProgramsGridFagment.this.getActivity() !=null && ProgramsGridFagment.this.getView() !=null ){
				if(msg.arg1 == 500){/*error*/
					ProgramsGridFagment.this.hideProgressBar();
					RecordUtil.longToast(ProgramsGridFagment.this.getActivity() , ProgramsGridFagment.this.getResources().getString(R.string.bad_network_connection_toast));
				}else if(msg.arg1 == 501){ //Se tiver erro!
					ProgramsGridFagment.this.hideProgressBar();
					RecordUtil.longToast(ProgramsGridFagment.this.getActivity() , ProgramsGridFagment.this.getResources().getString(R.string.erro_conteudo));
				}else if (ProgramsGridFagment.this.viewPager != null && ProgramsGridFagment.this.pagerAdapter != null){
					GridEntity grid = (GridEntity) msg.obj;
					RoomsResponseEntity openedRoomsResponse = (RoomsResponseEntity) msg.getData().getSerializable("openedRoomsParam");
					
					// A null grid leaves the pager empty and the progress bar visible.
					if(grid != null){
						ProgramsGridFagment.this.pagerAdapter.setGrid(grid);
						ProgramsGridFagment.this.pagerAdapter.setOpenedRoomsResponse(openedRoomsResponse);
						ProgramsGridFagment.this.pagerAdapter.notifyDataSetChanged();
						
						// A new indicator is created on each successful load and inserted as the
						// first child of the pager container.
						TabPageIndicator pageIndicator = new TabPageIndicator(ProgramsGridFagment.this.getActivity());
						pageIndicator.setBackgroundColor(ProgramsGridFagment.this.getResources().getColor(R.color.white));
						pageIndicator.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,	ViewGroup.LayoutParams.WRAP_CONTENT));
						pageIndicator.setViewPager(ProgramsGridFagment.this.viewPager);
						pageIndicator.setCurrentItem(grid.getTodayIndex());
						pageIndicator.setSmoothScrollingEnabled(true);
						((LinearLayout)ProgramsGridFagment.this.getView().findViewById(R.id.view_pager_container)).addView(pageIndicator, 0);
						ProgramsGridFagment.this.hideProgressBar();
					}
				}
			}
		}
	};

		
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.programs_grid_pager, container, false);
		
		this.viewPager = (ViewPager) rootView.findViewById(R.id.guia_programacao_viewpager);
		this.viewPager.setPageMargin(20);
		// Starts with no grid or rooms; the handler sets both once loading finishes.
		this.pagerAdapter = new ProgramsGridPagerAdapter(getActivity().getSupportFragmentManager(), null, null);
		this.viewPager.setAdapter(this.pagerAdapter);
		
		RecordUtil.hitAnalyticsTools(
		   getActivity(), 
		   PropertiesLoader.getInstance(this.getActivity()).getProperty(PropertiesLoader.PropertyKey.ANALYTICS_PAGE_GUIA_PROGRAMACAO), null, null, null);
		
		return rootView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState){
		super.onActivityCreated(savedInstanceState);
		
		this.makeProgramsGrid();
	}
	
	@Override
	public void onStop(){
		
		FragmentManager fragmentManager = (this.getActivity()).getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		
		/*remove todos os fragments atachados da grade e do detalhe do programa*/
		List<Fragment> fragments = fragmentManager.getFragments();
		if(fragments != null){
			for (Fragment f : fragments) {
				if(f instanceof ProgramsGridDayOfWeekFagment ||
					f instanceof ProgramDetailAboutFragment ||
					f instanceof ProgramDetailSchedulesFragment || 
					f instanceof ProgramDetailVideosFragment){
					fragmentTransaction.remove(f);
				}
			}
		}
		
		try{
			// commit or popBackStack can throw once the activity state is saved. The catch only
			// logs, so onStop still completes.
			fragmentTransaction.commit();
			fragmentManager.popBackStack();
		}catch(Exception e){
			Log.i(TAG, "error removing atached fragments");
		}
		
		System.gc();
		super.onStop();
	}
	
	private void makeProgramsGrid(){
		new Thread(new Runnable() {
			@Override
			public void run() {
				Message msg = new Message();
				try{
					// A HttpHostConnectException from reading the cache becomes code 500 below,
					// and any other failure becomes 501.
					msg.obj = new CachePreferences(getActivity().getSharedPreferences("prefs_cache", Context.MODE_PRIVATE), getActivity()).getCache(CachePreferences.CacheType.PROGRAMS_GRID);
					
					Bundle data = new Bundle();
					RoomsResponseEntity secondScreenOpenedRooms = null;
		            try{
		            	// A failure fetching rooms is only logged, and the grid is still shown
		            	// with a null room list.
		            	secondScreenOpenedRooms = SecondScreenDao.getInstance(getActivity()).getSecondScreenOpenedRooms();
		            }catch(Exception e){
		            	Log.e(TAG, e.getMessage(), e);
		            }
					data.putSerializable(ProgramsGridDayOfWeekFagment.OPENED_ROOMS_PARAM, secondScreenOpenedRooms);
					msg.setData(data);
					
				}catch (HttpHostConnectException hhce) {
					Log.e(TAG, "erro ao montar grid de programacao (conexão)", hhce);
					msg.arg1 = 500;
				}catch (Exception e) {
					Log.e(TAG,  "erro ao montar grid de programacao", e);
					msg.arg1 = 501;
				}
				
				// Sent on every path, so the handler always gets either data or an error code.
				handler.sendMessage(msg);
			}
		}).start();
	}
	
	
	private void hideProgressBar(){
		// The progress bar is in the activity's layout, not this fragment's view, so it is looked
		// up through getActivity.
		if(this != null && this.getActivity() != null){
			ProgressBar pb = ((ProgressBar) this.getActivity().findViewById(R.id.programacao_progressbar));
			
			if(pb != null){
				pb.setVisibility(View.GONE);
			}
		}
	}
}
