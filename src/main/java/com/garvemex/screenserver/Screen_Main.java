/*
 * Runs a fullscreen clock screen that keeps the display on and shows the battery as a ring, which
 * switches to an image at full charge. onCreate sets the window flags, inflates the layout and
 * registers a battery receiver. It then applies settings from the widget_pref, Fonts_SP and
 * Screen_SP preferences: brightness, ring visibility, typeface, text color, animations,
 * orientation and a settings button. The receiver updates the ring's progress, visibility and
 * color on each broadcast, and it may play a chime at full charge. Back presses and the close
 * method share one flag, so a second press within 2000 ms exits.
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.github.lzyzsd.circleprogress.DonutProgress;

public class Screen_Main extends Activity {
	TextView clock,clock_am,data;
	ImageView iv;
	Typeface fontTitle,zero,one,two,three,four,six;
	/**
	 * Shared by close and onBackPressed. A first press sets it, and a runnable posted for 2000 ms
	 * later clears it; a second press from either method while it is true goes to the default back
	 * handling.
	 */
	private boolean doubleBackToExitPressedOnce=false;
	SoundManager snd=null;
/**
 * Static, so every instance in the process shares it and it outlives recreation of the activity.
 */
private static boolean song= true;
	/**
	 * Sound id that snd.load returns for R.raw.sing; the battery receiver passes it back to
	 * snd.play.
	 */
	int phoneSound1;
private DonutProgress donutProgress;

	@SuppressLint("NewApi")
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
		// requestWindowFeature must run before setContentView below, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
		{
		getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
		}
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			
			// On JELLY_BEAN and later this call replaces the flag set from the block above rather
			// than adding to it, which is why HIDE_NAVIGATION appears again in the new set.
			getWindow().getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LAYOUT_STABLE
					| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
					| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY 
					| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION 
					| View.SYSTEM_UI_FLAG_FULLSCREEN);
			   }
		// These flags wake the screen, show the activity over the lock screen and keep the display
		// on while it is visible.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.screen_main);
		
	 SharedPreferences sp= getSharedPreferences("widget_pref", MODE_PRIVATE);
	 if(sp.getBoolean("wChecked_dis", true)){
	 WindowManager.LayoutParams lp = getWindow().getAttributes();
	 // Window brightness override on the 0–1 scale; 0.1 dims only this window. When wChecked_dis
	 // is false the system brightness is kept.
	 lp.screenBrightness = 0.1F;
	 getWindow().setAttributes(lp);
	 }
		//>>>>>>batery start>>>
		registerReceiver(mBatInfoReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		//>>>>>>>battery end>>>

		fontTitle = Typeface.createFromAsset(getAssets(),
	            "fonts/Roboto_Thin.ttf");

		// These views exist only after setContentView. The receiver registered above also uses
		// donutProgress, iv and snd, and its onReceive runs on the main thread after onCreate
		// returns, by which time all three are set.
		clock=(TextView) findViewById(R.id.clock);
		clock_am=(TextView) findViewById(R.id.clock_am);
		data=(TextView) findViewById(R.id.data);
		
		donutProgress = (DonutProgress) findViewById(R.id.progress);
		iv=(ImageView) findViewById(R.id.bat);

		// fontTitle stays only when the stored font index is not 0–5; otherwise selected_font
		// replaces it.
		clock.setTypeface(fontTitle);
		clock_am.setTypeface(fontTitle);
		data.setTypeface(fontTitle);
		
		clock.setTextColor(getResources().getColor(R.color.color_slide_text));
		clock_am.setTextColor(getResources().getColor(R.color.color_slide_text));
		data.setTextColor(getResources().getColor(R.color.color_slide_text));
			boolean isChecked_bat = sp.getBoolean("wChecked_bat", true);
			// Sets the starting ring visibility. Once a broadcast arrives with wChecked_bat true,
			// the receiver sets visibility by level.
			Battery_Ring(isChecked_bat);
			//.........music start.....
			snd = new SoundManager(getApplicationContext());
			phoneSound1 = snd.load(R.raw.sing);
			selected_font();
			selected_color_font();
		//.......anim start.....
		if(sp.getBoolean("wChecked_anim_start", true)){
			// The one-off effects are only scheduled here. They fire 600 ms and 2000 ms later, and
			// each then restarts its looping animation.
			OneAnim();
			OneAnimBat();
		}
		// The loops start at once whatever wChecked_anim_start holds; each method checks
		// wChecked_anim itself and does nothing when it is false.
		startAnimation();
		startBattAnim();
		// ....end......
		selected_screen();
		boolean isChecked_startclock = sp.getBoolean("wChecked_startclock", false);
		// wChecked_startclock defaults to false, so the settings button stays hidden until that
		// preference is set.
		BT_Setting(isChecked_startclock);
	}
	/**
	 * The Handler is created on the calling thread's looper, here the main thread, so the 900 ms
	 * Tada effect and the startAnimation call run on the UI thread 600 ms after the call.
	 */
	public void OneAnim(){
	    new Handler().postDelayed(new Runnable() {
	    	@Override
	    	public void run() {
				YoYo.with(Techniques.Tada)
					.duration(900)
					.playOn(findViewById(R.id.linearLayout));
	    		startAnimation();
	    	}
	    }, 600L);
		
	}
	/**
	 * Same pattern for the battery block: after 2000 ms it plays RubberBand on rlbat for 900 ms,
	 * then restarts that block's loop.
	 */
	public void OneAnimBat(){
	    new Handler().postDelayed(new Runnable() {
	    	@Override
	    	public void run() {
				YoYo.with(Techniques.RubberBand)
	    		.duration(900)
	    		.playOn(findViewById(R.id.rlbat));
	    		startBattAnim();
	    	}
	    }, 2000L);
		
	}
	//......anim start...
	public void startAnimation(){
		  final SharedPreferences sp= getSharedPreferences("widget_pref", MODE_PRIVATE);
	 final LinearLayout clockBlock =(LinearLayout) findViewById(R.id.linearLayout);
	 // The preference is read once per call, so turning wChecked_anim off later does not stop a
	 // loop that is already running.
	 if(sp.getBoolean("wChecked_anim", true)){
	        final Animation animationFadeIn = AnimationUtils.loadAnimation(this, R.anim.first_animation);
	        animationFadeIn.setAnimationListener(new Animation.AnimationListener() {
	            public void onAnimationStart(Animation animation) {
	            }
	            // Each end loads a fresh first_animation and attaches this same listener, so the
	            // clock block repeats the animation endlessly.
	            public void onAnimationEnd(Animation animation) {                
	                final Animation animationFadeOut = AnimationUtils.loadAnimation(Screen_Main.this, R.anim.first_animation);
	                animationFadeOut.setAnimationListener(this);
	                clockBlock.startAnimation(animationFadeOut);
	            }
	            public void onAnimationRepeat(Animation animation) {
	            	
	            }
	        });
	        clockBlock.startAnimation(animationFadeIn);
	 }
	}
	public void startBattAnim(){
		final SharedPreferences sp= getSharedPreferences("widget_pref", MODE_PRIVATE);
		final RelativeLayout prog = (RelativeLayout) findViewById(R.id.rlbat);

		// Loops start_clock on the rlbat block the same way: each end starts a newly loaded copy
		// carrying this listener.
		if(sp.getBoolean("wChecked_anim", true)){
			final Animation animationFadeIn = AnimationUtils.loadAnimation(this, R.anim.start_clock);
			animationFadeIn.setAnimationListener(new Animation.AnimationListener() {
				public void onAnimationStart(Animation animation) {
				}
				public void onAnimationEnd(Animation animation) {
					final Animation animationFadeOut = AnimationUtils.loadAnimation(Screen_Main.this, R.anim.start_clock);
					animationFadeOut.setAnimationListener(this);
					prog.startAnimation(animationFadeOut);
				}
				public void onAnimationRepeat(Animation animation) {

				}
			});
			prog.startAnimation(animationFadeIn);
		}
	}
	/**
	 * Shows click_exit instead of click_back but shares the two-press flag with onBackPressed, so
	 * one press of each within 2000 ms also exits.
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
 * Example: back at 0 ms shows click_back and sets the flag. Back again at 1500 ms exits. Back at
 * 2500 ms only shows the message again, because the reset ran at 2000 ms.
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
	 * Runs for each ACTION_BATTERY_CHANGED broadcast, including the sticky one delivered right
	 * after registration, so the ring is filled as soon as the screen opens.
	 */
	private  BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver(){  
        @Override  
        public void onReceive(Context context, Intent intent) {  
            // level is used as a percentage as it stands and compared with 100 below; a broadcast
            // with no level extra reads as 0.
            int level = intent.getIntExtra("level", 0);
			final SharedPreferences sp= getSharedPreferences("widget_pref", MODE_PRIVATE);
			if(sp.getBoolean("wChecked_song", true)){
            if(level==100){
            	// song is static, and nothing sets it back to true. So the chime plays only the
            	// first time a full charge is seen in this process.
            	if(song==true){
	            	 snd.play(phoneSound1);
	            	 song=false;
	            }
            }
			}
			// With wChecked_bat false, visibility stays as set at startup: the ring is hidden and
			// the image is not touched.
			if(sp.getBoolean("wChecked_bat", true)){
				if(level==100){
					donutProgress.setVisibility(View.GONE);
					iv.setVisibility(View.VISIBLE);
				}else{
					donutProgress.setVisibility(View.VISIBLE);
					iv.setVisibility(View.GONE);
					
				}
			}
			 // The animator starts from the progress read at start(). For 2000 ms its frames
			 // override the direct set just below. That direct set is all that releases before
			 // HONEYCOMB_MR1 get.
			 if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
			ObjectAnimator animation = ObjectAnimator.ofInt (donutProgress, "progress", level);
			 animation.setDuration (2000); //in milliseconds
			 animation.setInterpolator (new LinearInterpolator());
			 animation.start ();
			 }
				donutProgress.setProgress(level);
			// Each band's bound is inclusive. For example, 7 gives bat_color10, 15 gives
			// bat_color20, 41 gives bat_color60 and 100 gives bat_color100. A level above 100
			// matches no band and keeps the previous color.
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

			// Looks the ring up again and stores it in the field. The layout does not change
			// between this lookup and the one in onCreate, so both return the same view.
			donutProgress = (DonutProgress) findViewById(R.id.progress);
		
			if(isChecked_bat){
			donutProgress.setVisibility(View.VISIBLE);
			}else{
				donutProgress.setVisibility(View.GONE);
			}

    }
    /**
     * Loads all six asset typefaces, then applies the one for the stored index to all three text
     * views. Index 0 is Roboto_Thin, 1–4 are one.ttf to four.ttf and 5 is six.ttf; any other index
     * leaves the fonts unchanged.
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
		six = Typeface.createFromAsset(getAssets(),
	             "fonts/six.ttf");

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
		if(check ==5){
			clock.setTypeface(six);
			clock_am.setTypeface(six);
			data.setTypeface(six);
		}
	}
    private void selected_color_font(){
		SharedPreferences sharedPreferences = getSharedPreferences("Fonts_SP",MODE_PRIVATE);
		// When no Text_Color is stored, 0x86f8ffff is used as the ARGB text color. It is applied
		// to all three views on every call, replacing color_slide_text set in onCreate.
		int check = sharedPreferences.getInt("Text_Color", 0x86f8ffff);
		clock.setTextColor(check);
		clock_am.setTextColor(check);
		data.setTextColor(check);
	}
    /**
     * Index 0 follows the sensor, 1 locks portrait and 2 locks landscape; any other value leaves
     * the orientation as it is. Screen_position writes this value.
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
	/**
	 * Opens MainActivity with extra in=1 and finishes this screen, so going back from MainActivity
	 * does not return here.
	 */
	public void Setting(View v){
		Intent intent= new Intent(this,MainActivity.class);
		intent.putExtra("in", 1);
		startActivity(intent);
		finish();
	}

    /**
     * Shows button2 only when the preference is true; otherwise it is GONE and takes no layout
     * space.
     */
    private void BT_Setting(boolean isChecked_startclock){

		RelativeLayout bt = (RelativeLayout) findViewById(R.id.button2);

		if(isChecked_startclock){
			bt.setVisibility(View.VISIBLE);
		}else{
			bt.setVisibility(View.GONE);
		}

	}
	/**
	 * onCreate always registers the receiver, so each instance unregisters it exactly once here.
	 * Unregistering a receiver that is not registered throws IllegalArgumentException.
	 */
	@Override
	protected void onDestroy() {
		unregisterReceiver(mBatInfoReceiver);  
		super.onDestroy();
	}

}
