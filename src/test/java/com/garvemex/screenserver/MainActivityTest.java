/*
 * Checks the settings screen from launch to clock. The manifest's launcher must be MainActivity,
 * with the clock's defaults ticked. A tapped box must be committed to widget_pref, where a new
 * settings screen and the clock read it. Each button must start its activity. Robolectric gives
 * each test fresh preferences, so the defaults test sees nothing stored.
 */
package com.garvemex.screenserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private final Context app = RuntimeEnvironment.getApplication();

	private static boolean checked(MainActivity settings, int id) {
		return ((CheckBox) settings.findViewById(id)).isChecked();
	}

	@Test
	public void theLauncherOpensTheSettingsWithTheScreensDefaults() {
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
		MainActivity settings = Robolectric.buildActivity(MainActivity.class, launch).setup().get();

		assertTrue(checked(settings, R.id.wChecked_dis));
		assertTrue(checked(settings, R.id.wChecked_bat));
		assertTrue(checked(settings, R.id.wChecked_color));
		assertTrue(checked(settings, R.id.wChecked_song));
		assertTrue(checked(settings, R.id.wChecked_anim_start));
		assertTrue(checked(settings, R.id.wChecked_anim));
		assertFalse(checked(settings, R.id.wChecked_startclock));
	}

	@Test
	public void aChangedBoxIsWhatTheClockThenFollows() {
		// The clock started below runs repeating animations; frames 16 ms apart let the looper go
		// idle between them.
		ShadowChoreographer.setPostFrameCallbackDelay(16);
		MainActivity settings = Robolectric.buildActivity(MainActivity.class).setup().get();
		// performClick toggles each box, so startclock goes from false to true and dis from true
		// to false.
		settings.findViewById(R.id.wChecked_startclock).performClick();
		settings.findViewById(R.id.wChecked_dis).performClick();
		SharedPreferences widget = app.getSharedPreferences("widget_pref", 0);
		assertTrue(widget.getBoolean("wChecked_startclock", false));
		assertFalse(widget.getBoolean("wChecked_dis", true));
		// A second settings screen shows the stored true rather than the false default.
		assertTrue(checked(Robolectric.buildActivity(MainActivity.class).setup().get(), R.id.wChecked_startclock));

		settings.findViewById(R.id.start).performClick();
		Intent next = shadowOf(settings).getNextStartedActivity();
		assertEquals(Screen_Main.class.getName(), next.getComponent().getClassName());
		Screen_Main clock = Robolectric.buildActivity(Screen_Main.class, next).setup().get();
		// With startclock now true the clock shows its settings button, and with dis false it
		// leaves brightness at -1, no override.
		assertEquals(View.VISIBLE, clock.findViewById(R.id.button2).getVisibility());
		assertEquals(-1F, clock.getWindow().getAttributes().screenBrightness, 0F);
	}

	@Test
	public void theOrientationButtonOpensTheChooser() {
		MainActivity settings = Robolectric.buildActivity(MainActivity.class).setup().get();
		settings.findViewById(R.id.position).performClick();
		assertEquals(Screen_position.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
	}
}
