/*
 * Tests Screen_Main against what it reads at start: the widget_pref switches, the font and text
 * colour in Fonts_SP, and the orientation in Screen_SP. Each test writes preferences before start,
 * which builds the activity and idles one frame. Time then moves with idleFor, so animators and
 * the two-second exit window run on the main looper. battery sends the system battery broadcast
 * with only a level extra and waits out the ring's animator. tap clicks the root of the screen's
 * layout, where taps are handled.
 */
package com.garvemex.screenserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import com.github.lzyzsd.circleprogress.DonutProgress;
import java.time.Duration;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScreenMainTest {
	private final Context app = RuntimeEnvironment.getApplication();
	/**
	 * Edited before each start, so the new screen reads the changed switches.
	 */
	private SharedPreferences widget;

	@Before
	public void setUp() {
		// The pulses restart at each end: frames 16 ms apart let idle() return.
		ShadowChoreographer.setPostFrameCallbackDelay(16);
		widget = app.getSharedPreferences("widget_pref", 0);
	}

	private static Screen_Main start() {
		Screen_Main screen = Robolectric.buildActivity(Screen_Main.class).setup().get();
		idleFor(16); // the first frame attaches the clock
		return screen;
	}

	/**
	 * Rounds up to whole 16 ms steps: 2100 runs 132 steps, 2112 ms in all.
	 */
	static void idleFor(long millis) {
		// Frame by frame: one long idleFor moves the clock first and runs the frames after it.
		for (long t = 0; t < millis; t += 16) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
		}
	}

	static void battery(Activity screen, int level) {
		screen.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", level));
		idleFor(2100); // past the ring's 2000 ms animator
	}

	static int color(int id) {
		return RuntimeEnvironment.getApplication().getResources().getColor(id);
	}

	/**
	 * Clicks the first child of the content frame, which is the root of the screen's own layout.
	 */
	static void tap(Activity screen) {
		((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0).performClick();
	}

	@Test
	public void startsFullScreenDimmedInTheChosenFontColourAndOrientation() {
		// Font 2 should give the typeface held in two, on both the clock and the date.
		app.getSharedPreferences("Fonts_SP", 0).edit().putInt("selected_font", 2).putInt("Text_Color", 0xFF336699).commit();
		// Screen choice 2 maps to landscape; ScreenPositionTest checks that 1 maps to portrait.
		app.getSharedPreferences("Screen_SP", 0).edit().putInt("selected_screen", 2).commit();
		Screen_Main screen = start();

		WindowManager.LayoutParams lp = screen.getWindow().getAttributes();
		assertTrue((lp.flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertTrue((lp.flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		// With wChecked_dis at its default of true, the window is dimmed to 0.1.
		assertEquals(0.1F, lp.screenBrightness, 0F);
		assertFalse(screen.clock.getText().toString().isEmpty());
		assertSame(screen.two, screen.clock.getTypeface());
		assertSame(screen.two, screen.data.getTypeface());
		assertEquals(0xFF336699, screen.clock_am.getCurrentTextColor());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, screen.getRequestedOrientation());
	}

	@Test
	public void withNothingSavedItFollowsTheDefaultsAndDimsOnlyWhenAsked() {
		// Turning dimming off leaves brightness at BRIGHTNESS_OVERRIDE_NONE. The empty Fonts_SP
		// and Screen_SP give the typeface zero, the default colour and sensor orientation.
		widget.edit().putBoolean("wChecked_dis", false).commit();
		Screen_Main screen = start();

		assertEquals(WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE, screen.getWindow().getAttributes().screenBrightness, 0F);
		assertSame(screen.zero, screen.clock.getTypeface());
		assertEquals(0x86f8ffff, screen.clock.getCurrentTextColor());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR, screen.getRequestedOrientation());
	}

	@Test
	public void batteryLevelSetsTheRingAndItsBand() {
		Screen_Main screen = start();
		DonutProgress ring = (DonutProgress) screen.findViewById(R.id.progress);

		// 35 lies in the bat_color40 band; below full charge the ring is shown and the icon
		// hidden.
		battery(screen, 35);
		assertEquals(35, ring.getProgress());
		assertEquals(color(R.color.bat_color40), ring.getFinishedStrokeColor());
		assertEquals(View.VISIBLE, ring.getVisibility());
		assertEquals(View.GONE, screen.findViewById(R.id.bat).getVisibility());

		// 10 and 11 sit on either side of a band edge. 101, past full, still gets bat_color20 like
		// 11, not the full-charge colour.
		battery(screen, 10);
		assertEquals(color(R.color.bat_color10), ring.getFinishedStrokeColor());
		battery(screen, 11);
		assertEquals(color(R.color.bat_color20), ring.getFinishedStrokeColor());
		battery(screen, 101);
		assertEquals(color(R.color.bat_color20), ring.getFinishedStrokeColor());

		// With wChecked_color off, the ring keeps its starting colour whatever the level.
		widget.edit().putBoolean("wChecked_color", false).commit();
		Screen_Main plain = start();
		DonutProgress plainRing = (DonutProgress) plain.findViewById(R.id.progress);
		int before = plainRing.getFinishedStrokeColor();
		battery(plain, 35);
		assertEquals(before, plainRing.getFinishedStrokeColor());
	}

	@Test
	public void fullChargeShowsTheIconAndChimesOncePerProcess() {
		// song is static: this is the one test that may chime on Screen_Main.
		widget.edit().putBoolean("wChecked_bat", false).putBoolean("wChecked_song", false).commit();
		// The controller is kept so this screen can be destroyed before the chiming one starts.
		ActivityController<Screen_Main> quietScreen = Robolectric.buildActivity(Screen_Main.class).setup();
		Screen_Main quiet = quietScreen.get();
		// With wChecked_bat and wChecked_song off, full charge hides the ring but shows no icon
		// and plays nothing.
		battery(quiet, 100);
		assertEquals(View.GONE, quiet.findViewById(R.id.progress).getVisibility());
		assertEquals(View.GONE, quiet.findViewById(R.id.bat).getVisibility());
		assertFalse(shadowOf(quiet.snd.soundPool).wasResourcePlayed(R.raw.sing));

		quietScreen.destroy();

		// Clearing widget_pref brings back the defaults, which show the icon and allow the chime.
		widget.edit().clear().commit();
		Screen_Main screen = start();
		ShadowSoundPool pool = shadowOf(screen.snd.soundPool);
		battery(screen, 100);
		assertEquals(View.GONE, screen.findViewById(R.id.progress).getVisibility());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.bat).getVisibility());
		assertEquals(color(R.color.bat_color100), ((DonutProgress) screen.findViewById(R.id.progress)).getFinishedStrokeColor());
		assertEquals(1, pool.getResourcePlaybacks(R.raw.sing).size());

		// A repeat full charge on the same screen, and a full charge on a fresh screen, add no
		// playback: once played, song stays set for the process.
		battery(screen, 100);
		Screen_Main again = start();
		battery(again, 100);
		assertEquals(1, pool.getResourcePlaybacks(R.raw.sing).size());
		assertFalse(shadowOf(again.snd.soundPool).wasResourcePlayed(R.raw.sing));

		// Dropping to 90 brings the ring back and hides the icon.
		battery(screen, 90);
		assertEquals(View.VISIBLE, screen.findViewById(R.id.progress).getVisibility());
		assertEquals(View.GONE, screen.findViewById(R.id.bat).getVisibility());
	}

	@Test
	public void introAndLoopingAnimationsFollowTheirSettings() {
		Screen_Main screen = start();
		View clockBlock = screen.findViewById(R.id.linearLayout);
		View batteryBlock = screen.findViewById(R.id.rlbat);
		assertNotNull(clockBlock.getAnimation());
		assertNotNull(batteryBlock.getAnimation());
		// About a second in, the clock's Tada has begun, but the battery's RubberBand, due at 2000
		// ms, has not.
		idleFor(1000); // Tada on the clock from 600 ms
		assertNotEquals(1F, clockBlock.getScaleX(), 0.01F);
		assertEquals(1F, batteryBlock.getScaleX(), 0F);
		// About 2.4 s in, past the RubberBand's start at 2000 ms.
		idleFor(1400); // RubberBand on the battery from 2000 ms
		assertNotEquals(1F, batteryBlock.getScaleX(), 0.01F);

		// Without the intro, the clock keeps the same pulse animation and an unchanged scale
		// through the first second.
		widget.edit().putBoolean("wChecked_anim_start", false).commit();
		Screen_Main still = start();
		View stillClock = still.findViewById(R.id.linearLayout);
		Animation pulse = stillClock.getAnimation();
		idleFor(1000);
		assertEquals(1F, stillClock.getScaleX(), 0F);
		assertSame(pulse, stillClock.getAnimation());
		// Six seconds later the pulse has been replaced by a new Animation, so it restarts rather
		// than repeating itself.
		idleFor(6000); // the pulse has ended and started anew
		assertNotNull(stillClock.getAnimation());
		assertNotSame(pulse, stillClock.getAnimation());

		// With wChecked_anim off as well, neither block gets any animation.
		widget.edit().putBoolean("wChecked_anim", false).commit();
		Screen_Main calm = start();
		assertNull(calm.findViewById(R.id.linearLayout).getAnimation());
		assertNull(calm.findViewById(R.id.rlbat).getAnimation());
	}

	@Test
	public void oneTapOrBackWarnsAndASecondWithinTwoSecondsLeaves() {
		Screen_Main screen = start();
		tap(screen);
		assertEquals(app.getString(R.string.click_exit), ShadowToast.getTextOfLatestToast());
		assertFalse(screen.isFinishing());
		// Waiting past two seconds lets the first tap lapse, so the next tap counts as a first tap
		// again.
		idleFor(2100);
		tap(screen);
		assertFalse(screen.isFinishing());
		tap(screen);
		assertTrue(screen.isFinishing());

		Screen_Main back = start();
		// Back uses its own warning text but the same two-step exit.
		back.onBackPressed();
		assertEquals(app.getString(R.string.click_back), ShadowToast.getTextOfLatestToast());
		assertFalse(back.isFinishing());
		back.onBackPressed();
		assertTrue(back.isFinishing());
	}

	@Test
	public void settingsButtonShowsOnlyWhenEnabledAndOpensTheSettings() {
		// wChecked_startclock defaults to false, so the button is hidden.
		assertEquals(View.GONE, start().findViewById(R.id.button2).getVisibility());

		widget.edit().putBoolean("wChecked_startclock", true).commit();
		Screen_Main screen = start();
		View button = screen.findViewById(R.id.button2);
		assertEquals(View.VISIBLE, button.getVisibility());
		// The button opens the settings with extra in set to 1, and finishes the clock.
		button.performClick();
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(1, next.getIntExtra("in", 0));
		assertTrue(screen.isFinishing());
	}
}
