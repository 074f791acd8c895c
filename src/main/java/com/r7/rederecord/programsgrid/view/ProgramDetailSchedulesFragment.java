/*
 * Shows a program's schedule list, reading the program from the "argProgram" argument set by the
 * pager adapter.
 */
package com.r7.rederecord.programsgrid.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.r7.rederecord.R;
import com.r7.rederecord.programsgrid.model.ProgramsProgramEntity;

public class ProgramDetailSchedulesFragment extends Fragment {
	
	private ProgramsProgramEntity program = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.programs_grid_detalhe_programacao, container, false);
		
		this.program = (ProgramsProgramEntity) getArguments().get("argProgram");
		
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		
		final ListView schedulesListView = (ListView) getView().findViewById(R.id.lista_programacao_detalhe);
		
		// A new adapter is set on every resume, so each time the page comes back its alert icons
		// are read again from the stored alarm records.
		ProgramDetailSchedulesAdapter schedulesAdapte = new ProgramDetailSchedulesAdapter(getView().getContext(), this.program);
		schedulesListView.setAdapter(schedulesAdapte);
		
	}

}
