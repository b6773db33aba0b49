/*
 * Lets the user pick the screen orientation from a radio group and stores it as selected_screen in
 * Screen_SP. The stored value checks the matching button on open; a new pick is saved and the
 * screen closes.
 */
package com.garvemex.screenserver;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.widget.RadioButton;
import android.widget.RadioGroup;

public class Screen_position extends ActionBarActivity {
	SharedPreferences sharedPreferences;
	SharedPreferences.Editor editor;
	private int selected_screen;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_position);
		
		sharedPreferences = getSharedPreferences("Screen_SP", MODE_PRIVATE);
		editor = sharedPreferences.edit();

		RadioGroup radiogroup = (RadioGroup) findViewById(R.id.screen);
		// Load stored orientation selection from preference storage
		selected_screen = sharedPreferences.getInt("selected_screen", 0);

		// Set radio checked item, indicating currently selected orientation
		if(selected_screen == 0){
			// check runs before the listener is attached, so restoring the saved choice neither
			// saves nor finishes.
			radiogroup.check(R.id.zero);
		}		
		if(selected_screen == 1){
			radiogroup.check(R.id.one);
		}		
		if(selected_screen == 2){
			radiogroup.check(R.id.two);
		}		

		// Set onCheckedChange listener to detect when user has selected new
		// orientation
		radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				RadioButton radioButton = (RadioButton) group
						.findViewById(checkedId);
				// The saved value is the button's position among the group's children, so their
				// layout order must match codes 0, 1 and 2.
				int checkedIndex = group.indexOfChild(radioButton);
			
				editor.putInt("selected_screen", checkedIndex);
				editor.commit();
				finish();
			}
		});
	}

}
