/*
 * Mirrors seven booleans of the widget_pref file in the check boxes of activity_main, and opens
 * the orientation chooser or the clock. onCreate must fill sp before any bindCheckBox call, since
 * each bound box reads and writes through it. Every change is committed straight away, so a screen
 * started next reads the new value.
 */
package com.garvemex.screenserver;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

/**
 * Settings screen and launcher: a box for each widget_pref key that the clock screens read, with
 * their own defaults, and buttons to the orientation chooser and the clock.
 */
public class MainActivity extends ActionBarActivity {
	SharedPreferences sp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		sp = getSharedPreferences("widget_pref", MODE_PRIVATE);
		bindCheckBox(R.id.wChecked_dis, "wChecked_dis", true);
		bindCheckBox(R.id.wChecked_bat, "wChecked_bat", true);
		bindCheckBox(R.id.wChecked_color, "wChecked_color", true);
		bindCheckBox(R.id.wChecked_song, "wChecked_song", true);
		bindCheckBox(R.id.wChecked_anim_start, "wChecked_anim_start", true);
		bindCheckBox(R.id.wChecked_anim, "wChecked_anim", true);
		bindCheckBox(R.id.wChecked_startclock, "wChecked_startclock", false);
	}

	/**
	 * byDefault is shown when key was never stored but is not written, so the key stays absent
	 * until the box is toggled.
	 */
	private void bindCheckBox(int id, final String key, boolean byDefault){
		CheckBox box = (CheckBox) findViewById(id);
		box.setChecked(sp.getBoolean(key, byDefault));
		// Attached after setChecked, so showing the stored value writes nothing.
		box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// commit, not apply, so the value is stored before this returns.
				sp.edit().putBoolean(key, isChecked).commit();
			}
		});
	}

	public void Position(View v){
		startActivity(new Intent(this, Screen_position.class));
	}

	public void Start(View v){
		startActivity(new Intent(this, Screen_Main.class));
	}
}
