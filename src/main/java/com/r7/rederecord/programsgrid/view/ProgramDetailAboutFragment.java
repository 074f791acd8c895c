/*
 * Shows the "about" tab of a program detail screen: image, source, channel and title, an optional
 * sub-description, the description, a follow toggle and, when chat is on, an entry to the
 * second-screen room. The program and the user's followed-programs preferences arrive as fragment
 * arguments under ProgramDetailActivity's keys, and onResume fills the views that onCreateView
 * inflated. Follow and unfollow taps do not save at once. Instead, addProgram and removeProgram
 * edit the pending lists in newState, and onStop hands newState to MyProgramsPreferencesDao on a
 * background thread. Users who are not logged in are sent to LoginActivity, and onActivityResult
 * completes a follow after login.
 */
package com.r7.rederecord.programsgrid.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.comscore.analytics.comScore;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.r7.rederecord.R;
import com.r7.rederecord.commom.preferences.CachePreferences;
import com.r7.rederecord.commom.util.RecordUtil;
import com.r7.rederecord.login.view.LoginActivity;
import com.r7.rederecord.main.application.RecordApplication;
import com.r7.rederecord.myprograms.dao.MyProgramsPreferencesDao;
import com.r7.rederecord.myprograms.model.MyProgramEntity;
import com.r7.rederecord.myprograms.model.MyProgramsPreferencesEntity;
import com.r7.rederecord.programsgrid.model.ProgramsProgramEntity;
import com.r7.rederecord.secondscreen.view.SecondScreenConditionsActivity;
import com.r7.rederecord.secondscreen.view.SecondScreenRoomActivity;
import com.r7.sociallib.login.model.R7User;

import java.util.ArrayList;

public class ProgramDetailAboutFragment extends Fragment {
	private static final String TAG = ProgramDetailAboutFragment.class.getSimpleName();

	private ProgramsProgramEntity program = null;
	/**
	 * currentState is the preferences as loaded. newState collects the pending insertions and
	 * deletions and the updated program lists that onStop saves.
	 */
	private MyProgramsPreferencesEntity currentState = new MyProgramsPreferencesEntity();
	private MyProgramsPreferencesEntity newState = new MyProgramsPreferencesEntity();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.programs_grid_detalhe_sobre, container, false);
		program = (ProgramsProgramEntity) getArguments().get(ProgramDetailActivity.ARG_PROGRAM);
		// Both fields are read from the same argument key, so they hold the object the Bundle
		// returns for it. addProgram and removeProgram take all their checks on currentState
		// before they change newState.
		currentState = (MyProgramsPreferencesEntity) getArguments().get(ProgramDetailActivity.ARG_PREFERENCES);
		newState = (MyProgramsPreferencesEntity) getArguments().get(ProgramDetailActivity.ARG_PREFERENCES);
		return rootView;
	}

	@Override
	public void onPause() {
		super.onPause();

		// Pairs with onEnterForeground in onResume so comScore tracks when this screen is visible.
		comScore.onExitForeground();
	}

	@Override
	public void startActivityForResult(final Intent intent, final int requestCode) {
		// Adds the request code to the intent as the "requestCode" extra before starting, so the
		// started activity can read it. Both login redirects in this fragment go through here.
		intent.putExtra("requestCode", requestCode);
		super.startActivityForResult(intent, requestCode);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 1 coming back with result 700 while the user is logged in marks the
		// program as followed. Any other code or result is ignored here.
		if ((requestCode == 1) && (resultCode == 700) && (RecordUtil.isLogged())) {
			// The follow button's login redirect uses request code 1, so this completes that
			// follow: the program enters the pending lists and the icon switches to the followed
			// image.
			addProgram(program);
			ImageView imgView = (ImageView) getView().findViewById(R.id.img_btn_seguir);
			imgView.setImageResource(R.drawable.ic_my_programs_follow_actived);
			getView().setContentDescription("true");
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		comScore.onEnterForeground();

		// The image loads asynchronously into the view using the application's shared display
		// options.
		ImageView programImage = (ImageView) getView().findViewById(R.id.imagem_programa);
		ImageLoader.getInstance().displayImage(program.getImage(), programImage, RecordApplication.defaltOptions);

		TextView programSource = (TextView) getView().findViewById(R.id.fonte_programa);
		programSource.setText(program.getSource());

		TextView channelTitle = (TextView) getView().findViewById(R.id.titulo_canal_programa);
        // Channel and title are joined with a bar, e.g. channel "A" and title "B" show as "A | B".
        channelTitle.setText(program.getChannel()+ " | " + program.getTitle());

		TextView subDescription = (TextView) getView().findViewById(R.id.linha_fina_programa);
		// A null or whitespace-only sub-description hides its line instead of leaving an empty
		// gap.
		if ((program.getSubDescription() != null) && (!program.getSubDescription().trim().equals(""))) {
			subDescription.setText(program.getSubDescription());
		} else {
			subDescription.setVisibility(View.GONE);
		}

		TextView description = (TextView) getView().findViewById(R.id.descricao_programa);
		description.setText(program.getDescription());

        final LinearLayout followButtonContainer = (LinearLayout) getView().findViewById(R.id.btn_seguir);

        // Programs with an empty category get no follow button. The click listener below is still
        // attached to the hidden view.
        if(program.getCategory().isEmpty()){
            followButtonContainer.setVisibility(View.GONE);
        }

		boolean aceitarPrograma;
		// The program counts as followed only for a logged-in user with loaded preferences. The
		// lookup builds a MyProgramEntity from the program and finds it through indexOf, which
		// relies on that entity's equals.
		if ((RecordUtil.isLogged()) && (currentState != null) && (currentState.getPrograms() != null)) {
			MyProgramEntity programaLocalizar = new MyProgramEntity(program);
			boolean existe = (currentState.getMyPrograms().indexOf(programaLocalizar) >= 0);
			aceitarPrograma = existe;
		} else {
			aceitarPrograma = false;
		}

		// the content description of the follow button holds its followed state ("true"/"false")
		if (aceitarPrograma) {
			ImageView imgView = (ImageView) getView().findViewById(R.id.img_btn_seguir);
			imgView.setImageResource(R.drawable.ic_my_programs_follow_actived);
			followButtonContainer.setContentDescription("true");
		} else {
			followButtonContainer.setContentDescription("false");
		}

		if (followButtonContainer != null) {
			followButtonContainer.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(final View v) {

					if (RecordUtil.isLogged()) {

						// The click handler reads the followed state from the view's content
						// description. "true" means followed, so a tap unfollows; any other value,
						// including null, follows.
						if ((v.getContentDescription() != null) && (v.getContentDescription().equals("true"))) {
							removeProgram(program);
							ImageView imgView = (ImageView) v.findViewById(R.id.img_btn_seguir);
							imgView.setImageResource(R.drawable.ic_my_programs_follow);
							v.setContentDescription("false");
						} else {
							addProgram(program);
							ImageView imgView = (ImageView) v.findViewById(R.id.img_btn_seguir);
							imgView.setImageResource(R.drawable.ic_my_programs_follow_actived);
							v.setContentDescription("true");
						}
					} else {
						// Request code 1 tells onActivityResult to finish this follow once login
						// succeeds.
						Intent intent = new Intent(getActivity(), LoginActivity.class);
						startActivityForResult(intent, 1);
					}
				}
			});
		}

		// The second-screen area appears only when chat is on. A non-blank chat id shows the live
		// container with a room button; otherwise the container without a room is shown.
		if (program.isChatOn()) {
            if ((program.getChatId() != null) && (program.getChatId().trim().length() > 0)) {
                LinearLayout containerProgramSecondScreen = (LinearLayout) getView().findViewById(R.id.live_container);
                containerProgramSecondScreen.setVisibility(View.VISIBLE);

                final LinearLayout secondScreenButton = (LinearLayout) getView().findViewById(R.id.second_screen_button);

                if (secondScreenButton != null) {
                    secondScreenButton.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(final View v) {

                            if (RecordUtil.isLogged()) {

                                // The "prefs_cache" preferences decide, per user id, whether the
                                // conditions screen must still be shown before the room.
                                CachePreferences cachePreferences = new CachePreferences(getActivity().getSharedPreferences("prefs_cache", Context.MODE_PRIVATE), getActivity());

                                Intent intent;

                                R7User user = RecordUtil.getUser();

                                // A user with an id whose cache says conditions are pending goes
                                // to the conditions screen first. Anyone else, including a user
                                // without an id, goes straight to the room.
                                if (user != null && user.getId() != null &&
                                        cachePreferences.showSecondScreenConditions(user.getId())) {
                                    intent = new Intent(getActivity(), SecondScreenConditionsActivity.class);
                                }else{
                                    intent = new Intent(getActivity(), SecondScreenRoomActivity.class);
                                }

                                Bundle bundle = new Bundle();
                                // The room screen receives the program title and the trimmed chat
                                // id as its room id.
                                bundle.putString("programNameParam", program.getTitle());
                                bundle.putString("roomIdParam", program.getChatId().trim());
                                intent.putExtras(bundle);

                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(getActivity(), LoginActivity.class);
                                // onActivityResult does not handle request code 3, so after
                                // logging in the user taps the button again to enter the room.
                                startActivityForResult(intent, 3);
                            }
                        }
                    });
                }
            } else {
                LinearLayout containerProgramSecondScreen = (LinearLayout) getView().findViewById(R.id.live_container_whitout_room);
                containerProgramSecondScreen.setVisibility(View.VISIBLE);
            }
        }
	}

	@Override
	public void onStop() {
		// Pending follow changes are handed off before the fragment finishes stopping.
		saveMyProgramsPreferences();
		super.onStop();
	}

	/**
	 * Starts a save only when newState has at least one id to delete or insert. The write runs on
	 * a new thread, off the UI thread, and any failure is only logged.
	 */
	private void saveMyProgramsPreferences() {
		if (newState != null) {
			boolean haProgramasParaRemover = ((newState.getProgramsToDelete() != null) && (newState.getProgramsToDelete().size() > 0));
			boolean haProgramasParaInserir = ((newState.getProgramsToInsert() != null) && (newState.getProgramsToInsert().size() > 0));
			if ((haProgramasParaRemover) || (haProgramasParaInserir)) {
				new Thread(new Runnable() {

					public void run() {
						try {
							MyProgramsPreferencesDao dao = MyProgramsPreferencesDao.getInstance(getActivity());
							dao.saveMyProgramsPreferences(newState);
						} catch (Exception e) {
							Log.e(TAG, "Erro ao adicionar preferencias: " + e.getMessage());
						}
					}
				}).start();
			}
		}
	}

	/**
	 * Example: following id "5" that was not followed at load adds "5" to programsToInsert, to
	 * myPrograms as a MyProgramEntity, and to programs. It also drops a deletion of "5" queued by
	 * an earlier unfollow. If "5" was followed at load, only that queued deletion is cancelled,
	 * and programs regains "5" if it is missing.
	 */
	protected void addProgram(ProgramsProgramEntity program) {
		// All five checks are taken before newState may be replaced, so a null newState counts as
		// holding nothing.
		boolean existeAtualmente = ((currentState != null) && (currentState.getPrograms() != null) && (currentState.getPrograms().indexOf(program.getId()) >= 0));
		boolean existeParaRemocao = ((newState != null) && (newState.getProgramsToDelete() != null) && (newState.getProgramsToDelete().indexOf(program.getId()) >= 0));
		boolean existeParaInsercao = ((newState != null) && (newState.getProgramsToInsert() != null) && (newState.getProgramsToInsert().indexOf(program.getId()) >= 0));
		boolean existeNosProgramas = ((newState != null) && (newState.getPrograms() != null) && (newState.getPrograms().indexOf(program.getId()) >= 0));
		boolean existeEmMeusProgramas = (newState != null) && (newState.getMyPrograms() != null) && (newState.getMyPrograms().indexOf(new MyProgramEntity(program)) >= 0);
		if (newState == null)
			newState = new MyProgramsPreferencesEntity();
		// An id is queued for insertion only if it is not already queued and was not followed at
		// load, so the same id is never queued twice.
		if (!existeParaInsercao && (!existeAtualmente)) {
			if (newState.getProgramsToInsert() == null)
				newState.setProgramsToInsert(new ArrayList<String>());
			newState.getProgramsToInsert().add(program.getId());
		}
		if ((!existeEmMeusProgramas) && (!existeAtualmente)) {
			if (newState.getMyPrograms() == null)
				newState.setMyPrograms(new ArrayList<MyProgramEntity>());
			newState.getMyPrograms().add(new MyProgramEntity(program));
		}
		// Following again cancels an unfollow made earlier on this screen rather than sending
		// both.
		if (existeParaRemocao)
			newState.getProgramsToDelete().remove(program.getId());
		if (!existeNosProgramas) {
			if (newState.getPrograms() == null)
				newState.setPrograms(new ArrayList<String>());
			newState.getPrograms().add(program.getId());
		}
	}

	/**
	 * Mirrors addProgram. Unfollowing id "5" queues a deletion only if "5" was followed at load
	 * and is not already queued. A pending insertion of "5" from an earlier follow is dropped
	 * instead, and "5" leaves programs and myPrograms. So following a new program and then
	 * unfollowing it leaves neither pending list holding "5".
	 */
	protected void removeProgram(ProgramsProgramEntity program) {
		boolean existeAtualmente = ((currentState != null) && (currentState.getPrograms() != null) && (currentState.getPrograms().indexOf(program.getId()) >= 0));
		boolean existeParaRemocao = ((newState != null) && (newState.getProgramsToDelete() != null) && (newState.getProgramsToDelete().indexOf(program.getId()) >= 0));
		boolean existeParaInsercao = ((newState != null) && (newState.getProgramsToInsert() != null) && (newState.getProgramsToInsert().indexOf(program.getId()) >= 0));
		boolean existeNosProgramas = ((newState != null) && (newState.getPrograms() != null) && (newState.getPrograms().indexOf(program.getId()) >= 0));
		boolean existeEmMeusProgramas = (newState != null) && (newState.getMyPrograms() != null) && (newState.getMyPrograms().indexOf(new MyProgramEntity(program)) >= 0);
		if (newState == null)
			newState = new MyProgramsPreferencesEntity();
		if ((!existeParaRemocao) && (existeAtualmente)) {
			if (newState.getProgramsToDelete() == null)
				newState.setProgramsToDelete(new ArrayList<String>());
			newState.getProgramsToDelete().add(program.getId());
		}
		if (existeParaInsercao)
			newState.getProgramsToInsert().remove(program.getId());
		if (existeNosProgramas)
			newState.getPrograms().remove(program.getId());
		// Removal matches through MyProgramEntity's equals, using a fresh entity built from the
		// program.
		if (existeEmMeusProgramas)
			newState.getMyPrograms().remove(new MyProgramEntity(program));
	}
}
