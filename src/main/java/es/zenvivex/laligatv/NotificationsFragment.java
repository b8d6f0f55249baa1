/*
 * Shows one team's notification settings as three checkboxes plus a master box, for the team whose
 * id is in the static teamId. The header shows the team's name and crest, both looked up through
 * Teams. The boxes start from the preferences stored in TeamListArrayAdapter, and their states are
 * written back when the fragment is destroyed. The master box only pushes its own state down to
 * the other three.
 */
package es.zenvivex.laligatv;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Map;

public class NotificationsFragment extends Fragment {

	/**
	 * Static, so it is shared by every instance. It must hold the wanted team before onCreateView
	 * runs.
	 */
	public static String teamId;
	
	CheckBox checkBoxDirectos;
	CheckBox checkBoxResumenes;
	CheckBox checkBoxExtras;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,  Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_notifications, container, false);

		View button = view.findViewById(R.id.open_menu);
		if (button != null) {
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					MainActivity.openMenu();
				}
			});
		}

		TextView teamName = (TextView) view.findViewById(R.id.header_title);

		Teams.Team team = Teams.getTeam(teamId);
		if (team != null) {
			teamName.setText(team.name);
			MyTextView.setFont(teamName);

			Bitmap bitmapEscudo = team.getEscudo(getActivity(), true);
			if (bitmapEscudo != null) {
				ImageView imgview = (ImageView) view.findViewById(R.id.current_team_image);
				imgview.setImageBitmap(bitmapEscudo);
			}			
		}
		
		final CheckBox checkBoxAll = (CheckBox) view.findViewById(R.id.checkBoxAll);
		checkBoxDirectos = (CheckBox) view.findViewById(R.id.checkBoxDirectos);
		checkBoxResumenes = (CheckBox) view.findViewById(R.id.checkBoxResumenes);
		checkBoxExtras = (CheckBox) view.findViewById(R.id.checkBoxExtras);

		// When no preferences are stored for this team, every box keeps its layout default.
		Map<Constants.PREFERENCE, Boolean> preferences = TeamListArrayAdapter.getPreferences().get(teamId);
		if (preferences != null) {
			checkBoxDirectos.setChecked(preferences.get(Constants.PREFERENCE.DIRECTO));
			checkBoxResumenes.setChecked(preferences.get(Constants.PREFERENCE.RESUMEN));
			checkBoxExtras.setChecked(preferences.get(Constants.PREFERENCE.EXTRAS));
			// The master box is cleared if any single type is off. It is never set to true here,
			// so otherwise its state comes from the layout.
			if (!preferences.get(Constants.PREFERENCE.DIRECTO) || !preferences.get(Constants.PREFERENCE.RESUMEN) || !preferences.get(Constants.PREFERENCE.EXTRAS)) {
				checkBoxAll.setChecked(false);
			}
		}

		// The listener is attached after the initial states are set, so clearing the master box
		// above does not clear the three boxes. Changing a single box never updates the master
		// box.
		checkBoxAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton view, boolean isChecked) {
				checkBoxDirectos.setChecked(isChecked);
				checkBoxResumenes.setChecked(isChecked);
				checkBoxExtras.setChecked(isChecked);
			}
		});

		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Saves the states once, on destroy, not on each change. It relies on onCreateView having
		// assigned all three boxes.
		TeamListArrayAdapter.setPreferences(teamId, null, checkBoxDirectos.isChecked(), checkBoxResumenes.isChecked(), checkBoxExtras.isChecked());
	}

}
