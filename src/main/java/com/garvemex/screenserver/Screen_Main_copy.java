/*
 * Runs a fullscreen clock screen that keeps the display on and shows a battery ring, which
 * switches to an image at full charge. onCreate sets the window flags, inflates screen_main and
 * registers a battery receiver. It then applies stored settings: brightness, ring visibility,
 * typeface index 0–4, text color, a looping clock animation and orientation. The receiver updates
 * ring progress, visibility and color on each battery broadcast, and it may chime at full charge.
 * Back presses and the close method share one flag, so a second press within 2000 ms exits.
 */
package com.garvemex.screenserver;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.lzyzsd.circleprogress.DonutProgress;

public class Screen_Main_copy extends Activity {
	TextView clock,clock_am,data;
	ImageView iv;
	Typeface fontTitle,zero,one,two,three,four;
	/**
	 * Set by a first press of back or close and cleared by a runnable posted for 2000 ms later; a
	 * second press while it is true goes to the default back handling.
	 */
	private boolean doubleBackToExitPressedOnce=false;
	SoundManager snd=null;
/**
 * Static, so every instance in the process shares it and it outlives recreation of the activity.
 */
private static boolean song= true;
	int phoneSound1;
private DonutProgress donutProgress;

	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
		// Must run before setContentView below, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// On HONEYCOMB and later only navigation hiding is requested; no immersive or layout flags
		// are set.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
		{
		getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
		}
		// Wakes the screen, shows the activity over the lock screen and keeps the display on while
		// it is visible.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.screen_main);
		
	 SharedPreferences sp= getSharedPreferences("widget_pref", MODE_PRIVATE);
	 if(sp.getBoolean("wChecked_dis", true)){
	 WindowManager.LayoutParams lp = getWindow().getAttributes();
	 // 0.1 on the 0–1 window brightness scale dims only this window; skipped when wChecked_dis is
	 // false.
	 lp.screenBrightness = 0.1F;
	 getWindow().setAttributes(lp);
	 }
		//>>>>>>batery start>>>
		registerReceiver(mBatInfoReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		//>>>>>>>battery end>>>

		fontTitle = Typeface.createFromAsset(getAssets(),
	            "fonts/Roboto_Thin.ttf");

		// These views exist only after setContentView. The receiver registered above uses
		// donutProgress, iv and snd, and its onReceive runs on the main thread after onCreate
		// returns, by which time they are set.
		clock=(TextView) findViewById(R.id.clock);
		clock_am=(TextView) findViewById(R.id.clock_am);
		data=(TextView) findViewById(R.id.data);
		
		donutProgress = (DonutProgress) findViewById(R.id.progress);
		iv=(ImageView) findViewById(R.id.bat);

		// fontTitle stays only when the stored font index is not 0–4.
		clock.setTypeface(fontTitle);
		clock_am.setTypeface(fontTitle);
		data.setTypeface(fontTitle);
		
		clock.setTextColor(getResources().getColor(R.color.color_slide_text));
		clock_am.setTextColor(getResources().getColor(R.color.color_slide_text));
		data.setTextColor(getResources().getColor(R.color.color_slide_text));
			boolean isChecked_bat = sp.getBoolean("wChecked_bat", true);
			// Sets the starting ring visibility; later broadcasts with wChecked_bat true set it by
			// level.
			Battery_Ring(isChecked_bat);
			//.........music start.....
			snd = new SoundManager(getApplicationContext());
			phoneSound1 = snd.load(R.raw.sing);
			selected_font();
			selected_color_font();
		//.......anim start.....
		startAnimation();
		// ....end......
		selected_screen();
	}
	//......anim start...
	public void startAnimation(){
		  // wChecked_anim is read once per call, so turning it off later does not stop a running
		  // loop.
		  final SharedPreferences sp= getSharedPreferences("widget_pref", MODE_PRIVATE);
	 final LinearLayout clockBlock =(LinearLayout) findViewById(R.id.linearLayout);
	 if(sp.getBoolean("wChecked_anim", true)){
	        final Animation animationFadeIn = AnimationUtils.loadAnimation(this, R.anim.first_animation);
	        animationFadeIn.setAnimationListener(new Animation.AnimationListener() {
	            public void onAnimationStart(Animation animation) {
	            }
	            // Each end loads a fresh first_animation and reuses this listener, so the clock
	            // block repeats endlessly.
	            public void onAnimationEnd(Animation animation) {                
	                final Animation animationFadeOut = AnimationUtils.loadAnimation(Screen_Main_copy.this, R.anim.first_animation);
	                animationFadeOut.setAnimationListener(this);
	                clockBlock.startAnimation(animationFadeOut);
	            }
	            public void onAnimationRepeat(Animation animation) {
	            	
	            }
	        });
	        clockBlock.startAnimation(animationFadeIn);
	 }
	}
	/**
	 * Shows click_exit but shares the flag with onBackPressed, so one press of each within 2000 ms
	 * also exits.
	 */
	public void close(View v){
		if(doubleBackToExitPressedOnce){
	            // Activity's default back handling, which finishes the activity.
	            super.onBackPressed();
	        }else{ 
	        	doubleBackToExitPressedOnce = true;
	            Toast.makeText(this,this.getString(R.string.click_exit), Toast.LENGTH_SHORT).show();

	            new Handler().postDelayed(new Runnable() {

	                @Override
	                public void run() {
	                    doubleBackToExitPressedOnce = false;
	                }
	            }, 2000);
	        }
	}
	
/**
 * Example: back at 0 ms shows click_back. Back at 1500 ms exits. Back at 2500 ms only shows the
 * message again, because the flag was cleared at 2000 ms.
 */
@Override
public void onBackPressed() {
    if(doubleBackToExitPressedOnce){
        super.onBackPressed();
    }else{ 
    	doubleBackToExitPressedOnce = true;
        Toast.makeText(this,this.getString(R.string.click_back), Toast.LENGTH_SHORT).show();

        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 2000);
    }
}
	/**
	 * Also receives the sticky ACTION_BATTERY_CHANGED right after registration, so the ring fills
	 * as soon as the screen opens.
	 */
	private  BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver(){  
        @Override  
        public void onReceive(Context context, Intent intent) {  
            // level is used as a percentage as it stands; a broadcast with no level extra reads as
            // 0.
            int level = intent.getIntExtra("level", 0);
			final SharedPreferences sp= getSharedPreferences("widget_pref", MODE_PRIVATE);
			if(sp.getBoolean("wChecked_song", true)){
            if(level==100){
            	// song is static and never reset. So the chime plays once per process, at the
            	// first full charge seen.
            	if(song==true){
	            	 snd.play(phoneSound1);
	            	 song=false;
	            }
            }
			}
			// With wChecked_bat false, visibility stays as set at startup.
			if(sp.getBoolean("wChecked_bat", true)){
				if(level==100){
					donutProgress.setVisibility(View.GONE);
					iv.setVisibility(View.VISIBLE);
				}else{
					donutProgress.setVisibility(View.VISIBLE);
					iv.setVisibility(View.GONE);
					
				}
			}
			 // From HONEYCOMB_MR1 the ring animates from its current progress to level over 2000
			 // ms, and the animator's frames override the direct set below for that time. Earlier
			 // releases get only the direct set.
			 if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
			ObjectAnimator animation = ObjectAnimator.ofInt (donutProgress, "progress", level);
			 animation.setDuration (2000); //in milliseconds
			 animation.setInterpolator (new LinearInterpolator());
			 animation.start ();
			 }
				donutProgress.setProgress(level);
			// Each band's bound is inclusive. For example, 7 gives bat_color10, 41 gives
			// bat_color60 and 100 gives bat_color100; a level above 100 keeps the previous color.
			if(sp.getBoolean("wChecked_color", true)){
			if(level<=10){
			donutProgress.setFinishedStrokeColor(getResources().getColor(R.color.bat_color10));
			}else if(level<=20){
				donutProgress.setFinishedStrokeColor(getResources().getColor(R.color.bat_color20));	
			}else if(level<=40){
				donutProgress.setFinishedStrokeColor(getResources().getColor(R.color.bat_color40));	
			}else if(level<=60){
				donutProgress.setFinishedStrokeColor(getResources().getColor(R.color.bat_color60));	
			}else if(level<=80){
				donutProgress.setFinishedStrokeColor(getResources().getColor(R.color.bat_color80));	
			}else if(level<=100){
				donutProgress.setFinishedStrokeColor(getResources().getColor(R.color.bat_color100));	
			}
			}
        }  
    };  
    private void Battery_Ring(boolean isChecked_bat){

			// Looks the ring up again. The layout is unchanged since onCreate, so this is the same
			// view.
			donutProgress = (DonutProgress) findViewById(R.id.progress);
		
			if(isChecked_bat){
			donutProgress.setVisibility(View.VISIBLE);
			}else{
				donutProgress.setVisibility(View.GONE);
			}

    }
    /**
     * Loads five asset typefaces and applies the one for the stored index to all three views.
     * Index 0 is Roboto_Thin and 1–4 are one.ttf to four.ttf; other values leave fonts unchanged.
     */
    private void selected_font(){
		SharedPreferences sharedPreferences = getSharedPreferences("Fonts_SP",MODE_PRIVATE);
		 
		zero = Typeface.createFromAsset(getAssets(),
	            "fonts/Roboto_Thin.ttf");
		one = Typeface.createFromAsset(getAssets(),
	            "fonts/one.ttf");
		two = Typeface.createFromAsset(getAssets(),
	            "fonts/two.ttf");
		three = Typeface.createFromAsset(getAssets(),
	            "fonts/three.ttf");
		four = Typeface.createFromAsset(getAssets(),
	            "fonts/four.ttf");

		int check = sharedPreferences.getInt("selected_font", 0);
		if(check ==0){
			clock.setTypeface(zero);
			clock_am.setTypeface(zero);
			data.setTypeface(zero);
		}
		if(check ==1){
			clock.setTypeface(one);
			clock_am.setTypeface(one);
			data.setTypeface(one);
		}			
		if(check ==2){
			clock.setTypeface(two);
			clock_am.setTypeface(two);
			data.setTypeface(two);
		}				
		if(check ==3){
			clock.setTypeface(three);
			clock_am.setTypeface(three);
			data.setTypeface(three);
		}				
		if(check ==4){
			clock.setTypeface(four);
			clock_am.setTypeface(four);
			data.setTypeface(four);
		}
	}
    private void selected_color_font(){
		SharedPreferences sharedPreferences = getSharedPreferences("Fonts_SP",MODE_PRIVATE);
		// With no Text_Color stored, 0x86f8ffff is used as the ARGB color, replacing
		// color_slide_text set in onCreate.
		int check = sharedPreferences.getInt("Text_Color", 0x86f8ffff);
		clock.setTextColor(check);
		clock_am.setTextColor(check);
		data.setTextColor(check);
	}
    /**
     * Index 0 follows the sensor, 1 locks portrait and 2 locks landscape; other values leave the
     * orientation unchanged.
     */
    private void selected_screen(){
    	SharedPreferences sharedPreferences = getSharedPreferences("Screen_SP",MODE_PRIVATE);
		int check = sharedPreferences.getInt("selected_screen", 0);
		if(check ==0){
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		}
		if(check ==1){
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}			
		if(check ==2){
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}	
    }
	@Override
	protected void onDestroy() {
		// Pairs with the registerReceiver in onCreate, as in Screen_Main.
		unregisterReceiver(mBatInfoReceiver);
		super.onDestroy();
	}
}
