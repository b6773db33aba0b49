/*
 * Checks that the orientation chooser opens on the saved Screen_SP choice. Picking another choice
 * must save it, close the chooser and set the clock's orientation.
 */
package com.garvemex.screenserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.widget.RadioGroup;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

@RunWith(RobolectricTestRunner.class)
public class ScreenPositionTest {

	@Test
	public void showsTheSavedChoiceAndSavesTheNewOneForTheClock() {
		// The clock built below runs looping animations; frames 16 ms apart let idle return.
		ShadowChoreographer.setPostFrameCallbackDelay(16);
		SharedPreferences screenSp = RuntimeEnvironment.getApplication().getSharedPreferences("Screen_SP", 0);
		screenSp.edit().putInt("selected_screen", 2).commit();
		Screen_position chooser = Robolectric.buildActivity(Screen_position.class).setup().get();
		// The stored 2 shows as the radio button two.
		assertEquals(R.id.two, ((RadioGroup) chooser.findViewById(R.id.screen)).getCheckedRadioButtonId());
		assertFalse(chooser.isFinishing());

		// Choosing one writes 1 and finishes at once, and a clock started next asks for portrait.
		chooser.findViewById(R.id.one).performClick();
		assertEquals(1, screenSp.getInt("selected_screen", -1));
		assertTrue(chooser.isFinishing());
		Screen_Main clock = Robolectric.buildActivity(Screen_Main.class).setup().get();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, clock.getRequestedOrientation());
	}
}
