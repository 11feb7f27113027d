/*
 * Runs a slide-to-unlock screen with three panels: a splash, a one-time configuration prompt and
 * the slider itself. It moves between them by toggling their visibility and records the current
 * one in app_state. onResume rereads the default shared preferences for the header text, vibration
 * and background, then starts a repeating timer that sweeps a highlight across seven caption
 * views. A touch listener drags the slide button horizontally between limits measured on the first
 * press; reaching the right limit calls phone_unlock, which plays a sound, optionally vibrates and
 * ends the process 150 ms later. Releasing short of the limit animates the button back to its
 * start.
 */
package es.lorrevio.slide.lockscreen;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Shader;
import android.graphics.Shader.TileMode;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.FacebookSdk;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Holds every view reference and all slider state as fields shared by the touch listener, the
 * timers and the lifecycle callbacks, so they are only valid once onCreate has run.
 */
public class Slider extends Activity 
{

	/**
	 * Menu item ids; onOptionsItemSelected switches on these same values, so they must stay
	 * distinct.
	 */
	public final static int CONFIGURATION = Menu.FIRST;
	public final static int MOREAPPS = Menu.FIRST + 1; 
	CountDownTimer timer_fingerprint;
	TextView phoneState,date,splash_tv,splash_tv2,tv_slide_unlock1,tv_slide_unlock2,tv_slide_unlock3,tv_slide_unlock4,
			 tv_slide_unlock5,tv_slide_unlock6,tv_slide_unlock7;
	Button start_bt,bt_configure;
	/**
	 * Gap in pixels kept between the button's right edge at full slide and the screen's right
	 * edge.
	 */
	public final static float SLIDE_MAX_OFFSET = 30;
	TextView tv_configure1,tv_configure2;
	RelativeLayout rl_splash,rl_configuration,rl_game_slide;
	Vibrator vibrator;
	MediaPlayer mp;
	CountDownTimer slideAnim_timer;
	/**
	 * Step of the caption sweep, cycling 1 to 20; only steps 1 to 7 highlight a caption, so steps
	 * 8 to 20 leave all seven dark and act as a pause of about 1.3 s at 100 ms per step.
	 */
	int cont_slideAnim = 1;
	ImageView slide_button;
	int screen_width = 0;
	/**
	 * Zero means not yet measured; both limits are captured on the first ACTION_DOWN, after
	 * layout, because the button's position and width are not known yet in onCreate.
	 */
	float minX_slide = 0;
	float maxX_slide = 0;
	int startclick_cont = 0;
	String detector_status = "idle";
	SharedPreferences preferences;
	boolean vibrateOn = true;
	int back_count=0;
	ABCads abcads;
	/**
	 * Set by showConfiguration, hideConfiguration and refreshSettings; onBackPressed reads it,
	 * together with the slider panel's visibility, to decide what back does.
	 */
	String app_state = "splash"; //splash,configuration,game
	CountDownTimer exit_timer;
	int seconds_elapsed = 0;
	final int MIN_SECS = 2450;
	final int MAX_SECS = 3150;
	
	/**
	 * Counts finger releases on the slide button, starting at 1 so the second release is the first
	 * to reach a multiple of 3.
	 */
	int cont_unlock = 1;
	/**
	 * Set once by phone_unlock and never cleared; it stops further drags and the release-time ad
	 * call, and keeps the unlock actions from running twice.
	 */
	boolean phone_unlocked = false;

    @SuppressLint("NewApi")
	@Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_slide);
        
        rl_game_slide = (RelativeLayout) findViewById(R.id.rl_game_slide);
        
    	phoneState = (TextView) findViewById(R.id.tv_phoneState);
    	date = (TextView) findViewById(R.id.tv_dateClock);
    	splash_tv = (TextView) findViewById(R.id.splash_tv);
    	splash_tv2 = (TextView) findViewById(R.id.splash_tv2);
    	tv_slide_unlock1 = (TextView) findViewById(R.id.tv_slide_unlock1);
    	tv_slide_unlock2 = (TextView) findViewById(R.id.tv_slide_unlock2);
    	tv_slide_unlock3 = (TextView) findViewById(R.id.tv_slide_unlock3);
    	tv_slide_unlock4 = (TextView) findViewById(R.id.tv_slide_unlock4);
    	tv_slide_unlock5 = (TextView) findViewById(R.id.tv_slide_unlock5);
    	tv_slide_unlock6 = (TextView) findViewById(R.id.tv_slide_unlock6);
    	tv_slide_unlock7 = (TextView) findViewById(R.id.tv_slide_unlock7);
    	tv_configure1 = (TextView) findViewById(R.id.tv_configuration1);
    	tv_configure2 = (TextView) findViewById(R.id.tv_configuration2);
    	rl_splash = (RelativeLayout) findViewById(R.id.rl_splash);
    	rl_configuration = (RelativeLayout) findViewById(R.id.rl_configuration);
    	slide_button = (ImageView) findViewById(R.id.iv_slide_button);
    	start_bt = (Button) findViewById(R.id.start_bt);
    	bt_configure = (Button) findViewById(R.id.bt_configure);
    	
		Typeface typeFace = Typeface.createFromAsset(getAssets(),"fonts/locker2.ttf");  
		phoneState.setTypeface(typeFace);
		date.setTypeface(typeFace);
		splash_tv.setTypeface(typeFace);
		splash_tv2.setTypeface(typeFace);
		start_bt.setTypeface(typeFace);
		tv_configure1.setTypeface(typeFace);
		tv_configure2.setTypeface(typeFace);
		bt_configure.setTypeface(typeFace);
		setTextShaderHorizontal(splash_tv, Color.parseColor("#86e309"), Color.parseColor("#5a9b04"));
		setTextShaderHorizontal(splash_tv2, Color.parseColor("#86e309"), Color.parseColor("#5a9b04"));
		// Initial header text; refreshSettings in onResume may replace it with the stored welcome
		// text.
		date.setText(setDate());
		
		//@@ADS
		FacebookSdk.sdkInitialize(getApplicationContext()); //FACEBOOK
		abcads = new ABCads(this,R.id.rl_main);
		abcads.ads_banner(R.id.adView);
		
		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

		
		// This named preferences file is separate from the default shared preferences that every
		// other setting in this class is read from and written to.
		preferences = getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);
		Display display = getWindowManager().getDefaultDisplay();
		 // getSize needs API 13; older devices fall back to the deprecated getWidth, and both give
		 // the width in pixels.
		 if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
		        Point size = new Point();
		        display.getSize(size);
		        screen_width = size.x;
		    } else {
		        screen_width = display.getWidth();  // deprecated
		    }

		 
		 // Returns true for every event so this view keeps receiving the MOVE and UP events of a
		 // gesture whose DOWN it received.
		 slide_button.setOnTouchListener(new View.OnTouchListener() 
		    {
		 	PointF DownPT = new PointF(); // Record Mouse Position When Pressed Down
		    PointF StartPT = new PointF(); // Record Start Position of the Button
		 	@SuppressLint("NewApi")
			public boolean onTouch(View v, MotionEvent event) 
		        {
		    	int eid = event.getAction();	      
		    	switch (eid) 
		            {
		            case MotionEvent.ACTION_DOWN:
		            	if (minX_slide==0) minX_slide = slide_button.getX();
		            	// For example, with screen_width 1080 and a 200 px wide button, maxX_slide
		            	// = 1080 - 200 - 30 = 850.
		            	if (maxX_slide==0) maxX_slide = screen_width - slide_button.getWidth() - SLIDE_MAX_OFFSET;
		            	// Stops a return animation still running from a previous release, so the
		            	// drag starts from where the button really is.
		            	slide_button.clearAnimation();
		            	Log.d("LOCK2", "maxX: "+maxX_slide);
		            	DownPT.x = event.getX();
		        		DownPT.y = event.getY();
		        		StartPT = new PointF(slide_button.getX(), slide_button.getY());
		        		break;
		            case MotionEvent.ACTION_MOVE:
		            	if (!phone_unlocked){
			            	// MotionEvent coordinates are relative to the button, which moves on
			            	// each event, so this offset is only the motion since the last event;
			            	// StartPT is reset after each move so these offsets add up.
			            	PointF mv = new PointF(event.getX() - DownPT.x, event.getY() - DownPT.y);
			            	int calculated_x = (int) (StartPT.x + mv.x);
			            	Log.d("LOCK2","calculated_x: "+calculated_x+" minX_slide: "+minX_slide+"maxX_slide: "+maxX_slide);
			            	// Clamps to the limits; for example, a calculated_x of 900 with
			            	// maxX_slide 850 places the button at 850, which then triggers the
			            	// unlock below.
			            	if (calculated_x >= minX_slide && calculated_x <= maxX_slide) slide_button.setX(calculated_x);
			            	else if (calculated_x<minX_slide) slide_button.setX(minX_slide);
			            	else slide_button.setX(maxX_slide);
			            	if (slide_button.getX() >= maxX_slide){
			            		phone_unlock();
			            	}
			            	StartPT = new PointF(slide_button.getX(), slide_button.getY());
		            	}
		                break;
		            case MotionEvent.ACTION_UP:
		            	cont_unlock++;
		            	// With cont_unlock starting at 1, this fires on the 2nd, 5th, 8th release
		            	// and so on, and never once the phone is unlocked.
		            	if ((cont_unlock%3)==0 && !phone_unlocked)  abcads.ads_interstitial(false,1);
		            	Log.d("LOCK2","X: "+slide_button.getX());
		            	// Runs on every release, even after unlock, sending the button back to
		            	// minX_slide.
		            	slideButton_animation(slide_button);
		            	break;
		            }
		        return true;
		        }
		    });
	    
		 
		 abcads.showCookies();	
    
        
    }    
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) 
    {
      menu.add(0, CONFIGURATION, 0, "Settings");
      menu.add(0, MOREAPPS, 0, "More Apps");
      return true;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) 
    {
      // Handle item selection
      switch (item.getItemId()) 
      {
        case CONFIGURATION:
        	// Clearing the flag first makes showConfiguration take its first-run branch, which
        	// shows the configuration panel and sets the flag again.
        	SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        	Editor editor = sharedPreferences.edit();
	        editor.putBoolean("configured",false);
	        editor.commit();	        
        	showConfiguration();
          return true;
        case MOREAPPS:
        	// startActivity throws ActivityNotFoundException if no installed app handles the
        	// market scheme.
        	Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:Sample Studio"));
			startActivity(i); 
          return true;
        default:
          return super.onOptionsItemSelected(item);
      }
    }


    
    /**
     * Returns the current date formatted with a full weekday name, an abbreviated month, the day
     * of month and a four-digit year in the default locale; the caller sets it on a view.
     */
    public String setDate(){
    	Calendar cal = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("EEEEEEEEEE, MMM d, yyyy");
		return sdf.format(cal.getTime());
    }
	 
	 private void setTextShaderHorizontal(TextView tv, int c1 , int c2){
     	// The gradient runs along the y axis over the first 100 px of the text, from c1 at the top
     	// to c2; TileMode.CLAMP keeps c2 below that.
     	Shader textShader=new LinearGradient(0, 0, 0, 100,
       	        new int[]{c1,
       	        		   c2},
       	                new float[]{0, 1}, TileMode.CLAMP);
		tv.getPaint().setShader(textShader);
     }   
	 
	 /**
	  * Public with a single View parameter, the signature an XML onClick attribute requires.
	  */
	 public void hideSplash(View v){
		 abcads.ads_interstitial(false,1);
		 startclick_cont++;
		 showConfiguration();
	 }
	 
	 /**
	  * Also an onClick-style handler: it reveals the slider panel and opens SliderConf. It sets
	  * app_state to configuration, and when this activity comes back with the slider panel
	  * visible, refreshSettings in onResume sets it to game.
	  */
	 public void hideConfiguration(View v){		
		 rl_configuration.setVisibility(View.GONE);
		 rl_game_slide.setVisibility(View.VISIBLE);
		 showSettings();
		 app_state = "configuration";
	 }
	 
	 /**
	  * The configured flag in the default preferences makes the configuration panel appear only
	  * once; on later calls the splash is hidden and the slider shown. commit writes the flag
	  * synchronously, so an immediate restart already reads true.
	  */
	 public void showConfiguration(){
		 SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
			 if (!prefs.getBoolean("configured",false)){
				 rl_configuration.setVisibility(View.VISIBLE);
				 rl_game_slide.setVisibility(View.GONE);
				 rl_splash.setVisibility(View.GONE); 
			     SharedPreferences.Editor editor = prefs.edit();
			     editor.putBoolean("configured",true);
			     editor.commit();	     
			     app_state = "configuration";
			 }else{
				 abcads.rateApp(1500);
				 rl_splash.setVisibility(View.GONE);
				 rl_game_slide.setVisibility(View.VISIBLE); 
				 app_state = "game";
			 }
	 }
	 
	 public void showSettings(){
		 Intent intent = new Intent(this, SliderConf.class);
		 startActivity(intent);		
	 }
	 
	 /**
	  * Called from every onResume, including the return from SliderConf, so changes made there
	  * take effect without a restart.
	  */
	 public void refreshSettings(){
		 SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		 // An unset or blank welcome preference falls back to the formatted date.
		 if (!prefs.getString("welcome", "").equals("")) date.setText(prefs.getString("welcome", ""));
		   else date.setText(setDate());	 
		 // checkBox defaults to true, so vibration stays on until it is turned off.
		 vibrateOn = prefs.getBoolean("checkBox", true);
		 if (!prefs.getString("backgrounds","").equals("")) backgroundRefresh(prefs.getString("backgrounds",""), rl_game_slide);
		 // app_state is derived from whichever panel is visible, checked in the order slider,
		 // splash, configuration.
		 if (rl_game_slide.getVisibility()==View.VISIBLE) 
		 {abcads.rateApp(1500);app_state = "game";}
		 else if (rl_splash.getVisibility()==View.VISIBLE) app_state = "splash";
		 else if (rl_configuration.getVisibility()==View.VISIBLE) app_state = "configuration";
	 }
	 
		/**
		 * Matches the stored name exactly and case-sensitively against a fixed list; an unknown
		 * name leaves the current background as it is.
		 */
		private void backgroundRefresh(String s, RelativeLayout r_game){
			 if (s.equals("Abstract Blue")) r_game.setBackgroundResource(R.drawable.paper_abstractblue);
			 else if (s.equals("Aqua")) r_game.setBackgroundResource(R.drawable.paper_aqua);
			 else if (s.equals("Baby Fox")) r_game.setBackgroundResource(R.drawable.paper_baby_fox);
			 else if (s.equals("Beach")) r_game.setBackgroundResource(R.drawable.paper_beach);
			 else if (s.equals("Blue Water")) r_game.setBackgroundResource(R.drawable.paper_bluewater);
			 else if (s.equals("Car One")) r_game.setBackgroundResource(R.drawable.paper_car1);
			 else if (s.equals("Car Two")) r_game.setBackgroundResource(R.drawable.paper_car2);
			 else if (s.equals("Cat")) r_game.setBackgroundResource(R.drawable.paper_cat);
			 else if (s.equals("Color Squares")) r_game.setBackgroundResource(R.drawable.paper_colorsquares);
			 else if (s.equals("Crow")) r_game.setBackgroundResource(R.drawable.paper_crow);
			 else if (s.equals("Cubes")) r_game.setBackgroundResource(R.drawable.paper_cubes);
			 else if (s.equals("Desert")) r_game.setBackgroundResource(R.drawable.paper_desert);
			 else if (s.equals("Dolphin")) r_game.setBackgroundResource(R.drawable.paper_dolphin);
			 else if (s.equals("Gray Silk")) r_game.setBackgroundResource(R.drawable.paper_gray_silk);
			 else if (s.equals("Green Plants")) r_game.setBackgroundResource(R.drawable.paper_greenplants);
			 else if (s.equals("Japanesse Sun")) r_game.setBackgroundResource(R.drawable.paper_japanese_sun);
			 else if (s.equals("Jeans")) r_game.setBackgroundResource(R.drawable.paper_jeans);
			 else if (s.equals("Mosaic")) r_game.setBackgroundResource(R.drawable.paper_mosaic);
			 else if (s.equals("Papyro")) r_game.setBackgroundResource(R.drawable.paper_papyro);
			 else if (s.equals("Parquet Wood")) r_game.setBackgroundResource(R.drawable.paper_parquetwood);
			 else if (s.equals("Polygon Island")) r_game.setBackgroundResource(R.drawable.paper_polygonisland);
			 else if (s.equals("Purple")) r_game.setBackgroundResource(R.drawable.paper_purple);
			 else if (s.equals("Rain Mountain")) r_game.setBackgroundResource(R.drawable.paper_rainmountain);
			 else if (s.equals("Red Leather")) r_game.setBackgroundResource(R.drawable.paper_red_leather);
			 else if (s.equals("Red Paint")) r_game.setBackgroundResource(R.drawable.paper_redpaint);
			 else if (s.equals("Red Sky")) r_game.setBackgroundResource(R.drawable.paper_redsky);
			 else if (s.equals("Simetric Sand")) r_game.setBackgroundResource(R.drawable.paper_simetricsand);
			 else if (s.equals("Space Planet")) r_game.setBackgroundResource(R.drawable.paper_space_planet);
			 else if (s.equals("Splash")) r_game.setBackgroundResource(R.drawable.paper_splash);
			 else if (s.equals("Tiger")) r_game.setBackgroundResource(R.drawable.paper_tiger);
			 else if (s.equals("Weaved")) r_game.setBackgroundResource(R.drawable.paper_weaved);
		}   
		
		private void slideText_animate(){
			// The null check keeps repeated onResume calls from starting a second timer.
			if (slideAnim_timer==null){
				// A single 100 ms countdown whose onFinish cancels and restarts it, forming an
				// endless 100 ms loop that only onDestroy stops.
				slideAnim_timer = new CountDownTimer(100, 100) {
					public void onTick(long millisUntilFinished) {}
					public void onFinish() {
						int color_light = Color.parseColor("#EEEEEE");
						int color_medium = Color.parseColor("#AAAAAA");
						int color_dark = Color.GRAY;
						// All captions are reset to dark first, then the current one is set light
						// and its neighbours medium, so the bright spot moves one caption per
						// tick; for example, step 3 lights caption 3 and sets captions 2 and 4 to
						// medium.
						tv_slide_unlock1.setTextColor(color_dark);
						tv_slide_unlock2.setTextColor(color_dark);
						tv_slide_unlock3.setTextColor(color_dark);
						tv_slide_unlock4.setTextColor(color_dark);
						tv_slide_unlock5.setTextColor(color_dark);
						tv_slide_unlock6.setTextColor(color_dark);
						tv_slide_unlock7.setTextColor(color_dark);
						switch (cont_slideAnim){
						case 1: tv_slide_unlock1.setTextColor(color_light);
								tv_slide_unlock2.setTextColor(color_medium);
								break;
						case 2: tv_slide_unlock2.setTextColor(color_light);
								tv_slide_unlock1.setTextColor(color_medium);
								tv_slide_unlock3.setTextColor(color_medium);
								break;
						case 3: tv_slide_unlock3.setTextColor(color_light);
								tv_slide_unlock2.setTextColor(color_medium);
								tv_slide_unlock4.setTextColor(color_medium);
								break;
						case 4: tv_slide_unlock4.setTextColor(color_light);
								tv_slide_unlock3.setTextColor(color_medium);
								tv_slide_unlock5.setTextColor(color_medium);
								break;
						case 5: tv_slide_unlock5.setTextColor(color_light);
								tv_slide_unlock4.setTextColor(color_medium);
								tv_slide_unlock6.setTextColor(color_medium);
								break;
						case 6: tv_slide_unlock6.setTextColor(color_light);
								tv_slide_unlock5.setTextColor(color_medium);
								tv_slide_unlock7.setTextColor(color_medium);
								break;
						case 7: tv_slide_unlock7.setTextColor(color_light);
								tv_slide_unlock6.setTextColor(color_medium);
								break;
						}
						cont_slideAnim++;
						// Wraps after 20, so a full cycle takes 20 ticks, about 2 s.
						if (cont_slideAnim>20) cont_slideAnim = 1;
					       cancel();
					       start();
					}
				}.start();
			}
		}
		
		@SuppressLint("NewApi")
		private void slideButton_animation(final View v) {			
				// TranslateAnimation offsets are relative to the view's current position, so this
				// moves the button back to minX_slide; for example, at x 500 with minX_slide 40,
				// toXPosition is -460.
				float toXPosition = -v.getX() + minX_slide;
				Animation animation = new TranslateAnimation(0, toXPosition, 0, 0);
			    animation.setDuration(300);
			    animation.setInterpolator(new AccelerateInterpolator());
			    animation.setAnimationListener(new AnimationListener() {		
					@Override
					public void onAnimationStart(Animation arg0) {}			
					@Override
					public void onAnimationRepeat(Animation arg0) {}	
					@Override
					public void onAnimationEnd(Animation arg0) {
						// The animation only shifts where the view is drawn, so its real x is set
						// here; without this the button would appear to jump back to where the
						// finger left it.
						v.setX(minX_slide);			
					}
				});
			    v.startAnimation(animation);
		}
		
		/**
		 * Runs its body once per process because of the phone_unlocked guard; ACTION_MOVE calls it
		 * as soon as the button reaches maxX_slide, without waiting for release.
		 */
		public void phone_unlock(){
			
			if (!phone_unlocked){
				Log.d("LOCK2", "UNLOCKED!");
				phone_unlocked = true;
				playSound("slide_sound",false);	
				if (vibrateOn) vibrator.vibrate(100);
				// The 150 ms delay lets the sound and vibration begin before System.exit ends the
				// whole process, not only this activity.
				exit_timer = new CountDownTimer(150, 150) {
				     public void onTick(long millisUntilFinished) {}
				     public void onFinish() {
				    	 System.exit(0);
				    }
				}.start();
				
			} 
		}
		
		public void playSound(String file,Boolean loop) {
		    // The URI names a raw resource of this package by file name without extension, so file
		    // must match a file under res/raw.
		    String ruta = "android.resource://es.lorrevio.slide.lockscreen/raw/"+file;
		    try{
		    	Uri myUri = Uri.parse(ruta);
		    	// MediaPlayer.create returns null when it fails. The resulting exception is caught
		    	// and only logged. Each call replaces mp, so only the latest player is referenced.
		    	mp = MediaPlayer.create(this, myUri);
		    	if (loop)mp.setLooping(true);
		    	mp.start();
		    	// Makes the hardware volume keys adjust the music stream while this activity is in
		    	// front.
		    	setVolumeControlStream(AudioManager.STREAM_MUSIC); 
		    } catch (Exception e) {Log.e("ERROR", e.toString());}
		}
		
		  @Override
		   protected void onDestroy() {
		      super.onDestroy();
		      // Cancels every timer that has been created, so none of their callbacks run against
		      // a destroyed activity.
		      if (timer_fingerprint!=null) timer_fingerprint.cancel();
		      if (slideAnim_timer!=null) slideAnim_timer.cancel();
		      if (exit_timer!=null) exit_timer.cancel();
		      abcads.finish();
		   }
		  
		@Override
		  public void onBackPressed() {
			  
			 // While the slider is showing, back is consumed with only a log line, so the lock
			 // screen cannot be left with the back key. On the splash or configuration panel the
			 // two ABCads calls run instead. super.onBackPressed is not called in either branch.
			 if (app_state.equals("game") || rl_game_slide.getVisibility()==View.VISIBLE){
				 Log.d("SLIDE", "BACK1");
			 }else{
					abcads.ads_interstitial(false,1);
					abcads.showExitDialog(100);
					 Log.d("SLIDE", "BACK3");			 
			 }
		  }	  
		  
		  @Override
		    protected void onResume()
		    {
		        super.onResume();
		        // refreshSettings runs before the sweep starts, so the panel state and settings
		        // are current each time the activity comes to the front.
		        refreshSettings();
		        slideText_animate();
		    }
		    
		    @Override
		    protected void onPause()
		    {
		        super.onPause();
		    }
		        
		    @Override
		    protected void onStart()
		    {
		    	super.onStart();
		    }
		        
		    
		    @Override        
		    protected void onStop() 
		    {
		        super.onStop();
		    }
		    
		    /**
		     * Reassigns the preferences field and reads the firstTime flag, which defaults to true
		     * when it has never been stored.
		     */
		    private boolean isFirstRun(){
				preferences = getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);
				return preferences.getBoolean("firstTime", true);
			}

		    
}
