/*
 * Drives Screen_Main_copy through the same helpers as ScreenMainTest. It starts with nothing in
 * widget_pref, so dimming and the intro animation are on and the settings button is hidden. It
 * then follows battery broadcasts and closes on the second tap.
 */
package com.garvemex.screenserver;

import static com.garvemex.screenserver.ScreenMainTest.battery;
import static com.garvemex.screenserver.ScreenMainTest.color;
import static com.garvemex.screenserver.ScreenMainTest.idleFor;
import static com.garvemex.screenserver.ScreenMainTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import com.github.lzyzsd.circleprogress.DonutProgress;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

@RunWith(RobolectricTestRunner.class)
public class ScreenMainCopyTest {

	@Test
	public void showsTheClockFollowsTheBatteryAndLeavesOnTwoTaps() {
		// Frames 16 ms apart, as ScreenMainTest sets up, so the looping animations let idle
		// return.
		ShadowChoreographer.setPostFrameCallbackDelay(16);
		// This screen has fonts 0 to 4 only: 5 keeps Roboto_Thin.
		RuntimeEnvironment.getApplication().getSharedPreferences("Fonts_SP", 0).edit().putInt("selected_font", 5).commit();
		Screen_Main_copy screen = Robolectric.buildActivity(Screen_Main_copy.class).setup().get();
		idleFor(16);

		assertFalse(screen.clock.getText().toString().isEmpty());
		assertSame(screen.fontTitle, screen.clock.getTypeface());
		assertEquals(0.1F, screen.getWindow().getAttributes().screenBrightness, 0F);
		assertNotNull(screen.findViewById(R.id.linearLayout).getAnimation());
		assertEquals(View.GONE, screen.findViewById(R.id.button2).getVisibility());

		DonutProgress ring = (DonutProgress) screen.findViewById(R.id.progress);
		// 55 falls in the band coloured bat_color60, and the ring shows the level itself.
		battery(screen, 55);
		assertEquals(55, ring.getProgress());
		assertEquals(color(R.color.bat_color60), ring.getFinishedStrokeColor());
		// At 100 the ring gives way to the full-charge icon, and the sing sound is played.
		battery(screen, 100);
		assertEquals(View.GONE, ring.getVisibility());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.bat).getVisibility());
		assertTrue(shadowOf(screen.snd.soundPool).wasResourcePlayed(R.raw.sing));

		// The first tap only warns; the second, well within two seconds, finishes the screen.
		tap(screen);
		assertFalse(screen.isFinishing());
		tap(screen);
		assertTrue(screen.isFinishing());
	}
}
