/*
 * Shows the About tab of a program's details and lets the user follow or unfollow that program.
 * The program comes from the ARG_PROGRAM argument when the view is created, and the followed list
 * comes from ARG_PREFERENCES on each resume. Follow clicks only queue inserts or deletes in the
 * preferences object. onStop writes the queue through MyProgramsDao when either list has entries.
 * The follow button's content description holds its current state as the string "true" or "false".
 */
package com.r7.rederecord.grid.view;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.r7.rederecord.R;
import com.r7.rederecord.commom.metrics.MetricParam;
import com.r7.rederecord.commom.view.RedeRecordFragment;
import com.r7.rederecord.grid.model.entity.GridProgramEntity;
import com.r7.rederecord.myprograms.model.dao.MyProgramsDao;
import com.r7.rederecord.myprograms.model.entity.MyProgram;
import com.r7.rederecord.myprograms.model.entity.MyProgramPreferences;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.Map;

public class ProgramDetailAboutFragment extends RedeRecordFragment {

    private final static String TAG = ProgramDetailAboutFragment.class.getSimpleName();


	@Bind(R.id.program_image) ImageView programImage;
	@Bind(R.id.program_source) TextView programSource;
	@Bind(R.id.program_title) TextView programTitle;
	@Bind(R.id.program_headline) TextView programHeadline;
	@Bind(R.id.program_description) TextView programDescription;
	@Bind(R.id.follow_button) ImageView followButton;
    @Bind(R.id.live_container) LinearLayout liveContainer;
    @Bind(R.id.live_container_without_room) LinearLayout liveContainerWithoutRoom;
    @Bind(R.id.rchat_button) TextView rchatButton;

	/**
	 * Set in onCreateView. onResume and the click listener dereference it without a null check.
	 */
	private GridProgramEntity program = null;

	private MyProgramsDao myProgramsDao;
	private MyProgramPreferences preferences = new MyProgramPreferences();

	@Override
	public Map<MetricParam, String> getMetricParameters() {
		return null;
	}

	@Override
	public String getSectionId() {
		return null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View rootView = inflater.inflate(R.layout.grid_program_detail_about_fragment, container, false);
		ButterKnife.bind(this, rootView);
		// The creator of the fragment must supply this argument, since getArguments is
		// dereferenced directly.
		program = (GridProgramEntity) getArguments().get("ARG_PROGRAM");
		myProgramsDao = MyProgramsDao.getInstance(getActivity());
		return rootView;
	}

    @Override
    public void onResume() {
        super.onResume();
        
		preferences = (MyProgramPreferences) getArguments().get("ARG_PREFERENCES");
		// Falls back to an empty preferences object, so follow and unfollow clicks always have
		// somewhere to queue.
		preferences = preferences != null ? preferences : new MyProgramPreferences();

		// cria detalhe do programa
        if (program.getImage() != null && program.getImage().trim().length() > 0) {
        	Picasso.with(getActivity().getApplicationContext()).
			load(program.getImage()).
			placeholder(R.drawable.placeholder_record).
			error(R.drawable.placeholder_record).
			into(this.programImage);
        }
        else {
            Picasso.with(getActivity().getApplicationContext()).
			load("http://sdsd.jpg").
			placeholder(R.drawable.placeholder_record).
			error(R.drawable.placeholder_record).
			into(this.programImage);
        }
		programSource.setText(program.getSource());
		programTitle.setText(program.getChannel() + " | " + program.getTitle());

        //Esconde o textview se o subDescription estiver vazio
       if(null != program.getSubDescription() && !program.getSubDescription().trim().equals("")) {
      		programHeadline.setText(program.getSubDescription());
        }
        else {
      		programHeadline.setVisibility(View.GONE);
        }

		programDescription.setText(program.getDescription());

        // Hides the follow button for programs whose category is empty.
        if(program.getCategory().isEmpty()){
            followButton.setVisibility(View.GONE);
        }


        //"Segue" o programa
	   boolean following;
	   // indexOf compares with equals, so the program counts as followed when a MyProgram built
	   // from it equals an entry in the saved list.
	   following = preferences != null && preferences.getMyPrograms() != null && preferences.getMyPrograms().indexOf(new MyProgram(program)) >= 0;
	
       if(following){
       	   followButton.setImageResource(R.drawable.ic_my_programs_follow_actived);
			followButton.setContentDescription("true");
       } else {
			followButton.setContentDescription("false");
		}

		// Each click flips the state kept in the content description. From "true", the program is
		// queued for deletion and the outline icon returns. Otherwise a click-path metric is sent,
		// such as "My-Show:botao-seguir" for the title " My Show ". The program is then queued for
		// insertion and the active icon is shown.
		followButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (followButton.getContentDescription()!=null && followButton.getContentDescription().equals("true")){
					removeProgram(program);
					followButton.setImageResource(R.drawable.ic_my_programs_follow);
					followButton.setContentDescription("false");
				}
				else{
					Map<MetricParam, String> params = new HashMap<MetricParam, String>();
					params.put(MetricParam.CLICK_PATH, program.getTitle().trim().replaceAll(" ", "-")+":botao-seguir");

					hitMetrics(params);

					addProgram(program);
					followButton.setImageResource(R.drawable.ic_my_programs_follow_actived);
					followButton.setContentDescription("true");
				}
			}
		});
    }

	@Override
	public void onStop() {
		// Saving runs before super.onStop, so queued follow changes are written each time the
		// fragment stops.
		saveUserPreferences();
		super.onStop();
	}

	public void saveUserPreferences() {
		//Verifica se alguma preferencia foi alterada
		boolean isUpdate = false;
		if (preferences != null) {
			if (preferences.getProgramsToInsert() != null && preferences.getProgramsToInsert().size() > 0) {
				isUpdate = true;
			}
			if (preferences.getProgramsToDelete() != null && preferences.getProgramsToDelete().size() > 0) {
				isUpdate = true;
			}
			// A failed local save is logged with its message and otherwise ignored, so the queued
			// changes are not retried here.
			if (isUpdate) {
				try {
					myProgramsDao.savePreferencesLocal(preferences);
				} catch (Exception e) {
					Log.e(TAG, "Erro ao adicionar preferencias: " + e.getMessage());
				}
			}
		}
	}

	/**
	 * These methods only queue the change on the current preferences object. Nothing is stored
	 * until saveUserPreferences runs.
	 */
	public void addProgram(GridProgramEntity program) {
		preferences.addItemToInsert(new MyProgram(program));
	}

	public void removeProgram(GridProgramEntity program) {
		preferences.addItemToDelete(new MyProgram(program));
	}
	
}
