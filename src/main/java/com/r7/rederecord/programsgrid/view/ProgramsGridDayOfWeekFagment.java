/*
 * Shows one day of the program grid as a list, or a centered empty message when the day has no
 * programs. The day's DayEntity and the open second-screen rooms come from the fragment arguments.
 * onCreateView reads the rooms; onResume reads the day, builds a fresh ProgramsGridAdapter,
 * scrolls to its live position and opens program details on item clicks.
 */
package com.r7.rederecord.programsgrid.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.PauseOnScrollListener;
import com.r7.rederecord.R;
import com.r7.rederecord.commom.util.RecordUtil;
import com.r7.rederecord.programsgrid.model.DayEntity;
import com.r7.rederecord.programsgrid.model.ProgramsProgramEntity;
import com.r7.rederecord.secondscreen.model.entity.RoomsResponseEntity;

import java.util.ArrayList;
import java.util.List;

public class ProgramsGridDayOfWeekFagment extends Fragment {
	
	public static final String ARG_DAY = "argDay"; //objeto DayEntity
	public static final String OPENED_ROOMS_PARAM = "openedRoomsParam"; //RoomsResponseEntity com as salas abertas
	protected static final String TAG = ProgramsGridDayOfWeekFagment.class.getSimpleName();
	private LinearLayout gridContainer;
	
	private RoomsResponseEntity openedRoomsResponse;
	
	private List<ProgramsProgramEntity> programas = new ArrayList<ProgramsProgramEntity>();
	private DayEntity day = new DayEntity();
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		View rootView = inflater.inflate(R.layout.programs_grid_lista, container, false);
		this.gridContainer = (LinearLayout) rootView.findViewById(R.id.programs_grid_container);
		// Read here so it is ready before onResume builds the adapter. It may be null, in which
		// case the adapter picks the first visible program instead.
		this.openedRoomsResponse = (RoomsResponseEntity) getArguments().getSerializable(OPENED_ROOMS_PARAM);
		
		return rootView;
	}
	
	/**
	* Guarda o requestCode no intent antes de iniciar a activity
	*/
	@Override
	public void startActivityForResult(Intent intent, int requestCode){
		intent.putExtra("requestCode", requestCode);
		super.startActivityForResult(intent, requestCode);
	}
	
	/**
	* Apenas registra em log o retorno do login
	*/
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data){
	   super.onActivityResult(requestCode, resultCode, data);
	   if(requestCode == 3 && resultCode==700 && RecordUtil.isLogged()){
		   Log.i("devolve", "devolve");
	   }
	}
	
	@Override
	public void onResume(){
		// Re-read on every resume, so each return to the page rebuilds the adapter from the
		// arguments. ARG_DAY must be present, or getPrograms is called on null.
		this.day = (DayEntity)getArguments().get(ARG_DAY);
		this.programas = this.day.getPrograms(); 
		
		super.onResume();
		
		if (this.programas != null && this.programas.size() != 0){
			ListView listview = (ListView) getView().findViewById(R.id.lista_programacao);
			ProgramsGridAdapter adapter = new ProgramsGridAdapter(this, this.programas, 
					this.getActivity(), this.day.getDate(), this.openedRoomsResponse);
	        listview.setAdapter(adapter); 
	        // Scrolls to the program with an open room, else the first visible one, else row 0.
	        listview.setSelection(adapter.getLiveProgramPosition());
	        
	        /*nao pausa o carregamento das imagens durante a rolagem*/
	        PauseOnScrollListener listener = new PauseOnScrollListener(ImageLoader.getInstance(), false, false);
	        listview.setOnScrollListener(listener);
	        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	        	@Override
	        	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	        		ProgramsProgramEntity p = ProgramsGridDayOfWeekFagment.this.programas.get(position);
	        		// Rows without detail ignore clicks. The detail screen receives only the
	        		// program id, under "argProgram".
	        		if(p.hasDetail()){
	        			Intent intent = new Intent(ProgramsGridDayOfWeekFagment.this.getActivity(), ProgramDetailActivity.class);
	        			Bundle args = new Bundle();
	        			args.putString("argProgram", ProgramsGridDayOfWeekFagment.this.programas.get(position).getId());
	        			intent.putExtras(args);
	        			ProgramsGridDayOfWeekFagment.this.getActivity().startActivity(intent);
	        		}
	        	}
	        });
	        
		}else{
			this.showEmptyMessage();
		}
	}
	
	private void showEmptyMessage(){
		
		// The tagged TextView marks a message already shown, so repeated resumes add it only once.
		if (this.gridContainer.findViewWithTag(TAG) != null){
			return;
		}
		
		this.gridContainer.setGravity(Gravity.CENTER);
		
    	TextView text = new TextView(getView().getContext());
    	text.setText(R.string.grade_programacao_vazio);
    	text.setTag(TAG);
    	text.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    	text.setGravity(Gravity.CENTER);
    	text.setTextColor(getResources().getColor(R.color.gray_text));
    	text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
    	text.setPadding(0, RecordUtil.getDp(this.getView().getContext(), 20), 0, 0);
    	
    	// Index 0 makes the message the container's first child.
    	this.gridContainer.addView(text, 0);
	}

}
