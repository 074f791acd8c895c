/*
 * Builds the rows of the left navigation drawer. Each position maps to a MenuItems constant by
 * declaration order. The LOGIN row uses its own layout, whose views are stored in static fields of
 * MainActivity. Every other row shows its title, plus an icon and colours chosen by whether the
 * drawer has that position checked. Logout goes through a confirmation dialog that clears all
 * social sessions, refreshes the login row and reloads the menu on CHANNELS.
 */
package com.r7.rederecord.main.menu;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.r7.rederecord.R;
import com.r7.rederecord.main.view.MainActivity;
import com.r7.sociallib.login.model.Session;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ResourceAsColor")
public class MenuItemAdapter extends ArrayAdapter<String> {
	protected static final String TAG = MenuItemAdapter.class.getName();
	private Context context;
	private List<String> menuItemTitles = new ArrayList<String>();
	private MainActivity mainActivity;

	public MenuItemAdapter(Context context, List<String> menuItemTitles) {
		super(context, R.layout.main_left_menu_item, menuItemTitles);

		this.context = context;
		this.menuItemTitles = menuItemTitles;
		// The context must be a MainActivity, or the cast throws ClassCastException; the logout
		// dialog uses this reference.
		this.mainActivity = (MainActivity) context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored, so every call inflates a fresh row.
		View rowView = null;
		// Position and enum order must match, and the title list must follow the same order:
		// position 6 gives LIVE and reads the seventh title. A position past the last constant
		// throws.
		MenuItems menu = MenuItems.getByIndex(position);

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		TextView textView = null;
		ImageView imageView = null;

		if (menu.equals(MenuItems.LOGIN)) {
			rowView = inflater.inflate(R.layout.main_left_menu_login_item, parent, false);
			
			// Each time the login row is drawn, MainActivity's static view references are pointed
			// at this new row before updateSocialMenuItem fills them.
			MainActivity.profilePictureView = (ImageView) rowView.findViewById(R.id.profilePicture);
			MainActivity.greeting = (TextView) rowView.findViewById(R.id.greeting);
			MainActivity.profileContainer = (LinearLayout)rowView.findViewById(R.id.profileContainer);
			MainActivity.loginContainer = (LinearLayout)rowView.findViewById(R.id.loginActionContainer);
			MainActivity.getInstance().updateSocialMenuItem();
			
			LinearLayout btn = (LinearLayout) rowView.findViewById(R.id.btn_logout);
			btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showConfirmLogout(v.getContext());
				}
			});
			// An empty listener makes the row itself clickable, which keeps the ListView from
			// treating taps on it as item clicks.
			rowView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
		} else {
			rowView = inflater.inflate(R.layout.main_left_menu_item, parent, false);
			textView = (TextView) rowView.findViewById(R.id.menu_item_text);
			textView.setText(menuItemTitles.get(position));
			imageView = (ImageView) rowView.findViewById(R.id.menu_item_image);
		}

		// findViewById also matches the view it is called on, so this works when parent is the
		// drawer list itself.
		ListView left_drawer = (ListView) parent.findViewById(R.id.left_drawer);
		// The drawer's checked position decides which row is drawn as active.
		boolean actived = left_drawer.isItemChecked(position);

		switch (menu) {
		case SECOND_SCREEN:
			setItemState(textView, rowView, imageView, R.drawable.ic_menu_second_screen_active,
					R.drawable.ic_menu_second_screen, actived);
			break;

		case MY_PROGRAMS:
			setItemState(textView, rowView, imageView, R.drawable.ic_menu_my_programs_actived,
					R.drawable.ic_menu_my_programs, actived);
			break;

		case CHANNELS:
			setItemState(textView, rowView, imageView, R.drawable.ic_menu_channels_actived,
					R.drawable.ic_menu_channels, actived);
			break;

		case MOST_VIEWED:
			setItemState(textView, rowView, imageView, R.drawable.ic_menu_most_viewed_actived,
					R.drawable.ic_menu_most_viewed, actived);
			break;

		case PROGRAMS_GRID:
			setItemState(textView, rowView, imageView, R.drawable.ic_menu_programs_grid_actived,
					R.drawable.ic_menu_programs_grid, actived);
			break;

		case BOOKMARKS:
			setItemState(textView, rowView, imageView, R.drawable.ic_menu_bookmarks_actived,
					R.drawable.ic_menu_bookmarks, actived);
			break;

		case LIVE:
			setItemState(textView, rowView, imageView, R.drawable.ic_menu_ao_vivo_actived,
					R.drawable.ic_menu_ao_vivo, actived);
			break;
		// LOGIN skips setItemState because its layout leaves textView and imageView null.
		case LOGIN:
			break;
		default:
			break;
		}

		return rowView;
	}

	/**
	 * Active rows get white text on green with the active icon; inactive rows get gray text on a
	 * light gray background with the plain icon.
	 */
	private void setItemState(TextView textView, View rowView, ImageView imageView, int imageResourceActived,
			int imageResourceInactived, boolean actived) {
		if (actived) {
			textView.setTextColor(rowView.getResources().getColor(com.r7.rederecord.R.color.white));
			rowView.setBackgroundColor(rowView.getResources().getColor(com.r7.rederecord.R.color.green));
			imageView.setImageResource(imageResourceActived);
		} else {
			textView.setTextColor(rowView.getResources().getColor(com.r7.rederecord.R.color.gray_text));
			rowView.setBackgroundColor(rowView.getResources().getColor(com.r7.rederecord.R.color.gray_5));
			imageView.setImageResource(imageResourceInactived);
		}
	}
	
	/**
	 * Cancel only closes the dialog. Confirm clears all social sessions, refreshes the login row,
	 * then rebuilds the menu with CHANNELS selected.
	 */
	private void showConfirmLogout(Context ctx) {

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ctx);

		alertDialogBuilder.setTitle(R.string.facebook_logout_dialog_title);
		alertDialogBuilder.setMessage(R.string.facebook_logout_dialog_message);
		alertDialogBuilder.setNegativeButton(R.string.facebook_logout_dialog_btn_cancelar,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {

					}
				});
		alertDialogBuilder.setPositiveButton(R.string.facebook_logout_dialog_btn_confirmar,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						// Sessions are cleared first so that the next two calls see the logged-out
						// state.
						Session.destroyAllNetworks(mainActivity, mainActivity);
						
						mainActivity.updateSocialMenuItem();
						
						mainActivity.loadMenu(true, MenuItems.CHANNELS);
					}
				});

		AlertDialog alertDialog = alertDialogBuilder.create();

		alertDialog.show();
	}
	
	
}
