package es.lorrevio.slide.lockscreen;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * The app's ad and dialog helper: the cookies notice, the rate prompt and the exit dialog are real.
 * Stand-in: the ad network behind ads_banner and ads_interstitial is not rebuilt here; they show no
 * ad and only log what they were asked to show.
 */
public class ABCads
{
	Activity activity;
	int mainLayoutId;
	SharedPreferences preferences;
	Handler handler = new Handler(Looper.getMainLooper());
	AlertDialog dialog;

	public ABCads(Activity activity, int mainLayoutId){
		this.activity = activity;
		this.mainLayoutId = mainLayoutId;
		preferences = activity.getSharedPreferences("ABCads", Context.MODE_PRIVATE);
	}

	public void ads_banner(int adViewId){
		Log.d("ABCADS", "banner asked for view "+adViewId+" (stand-in, no ad shown)");
	}

	public void ads_interstitial(boolean b, int n){
		Log.d("ABCADS", "interstitial asked: "+b+", "+n+" (stand-in, no ad shown)");
	}

	/**
	 * The notice shows until its OK is pressed once.
	 */
	public void showCookies(){
		if (preferences.getBoolean("cookies_accepted", false)) return;
		dialog = new AlertDialog.Builder(activity)
			.setMessage("This app shows ads. The ad services may use cookies and your device's advertising identifier.")
			.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface d, int which) { remember("cookies_accepted"); }
			})
			.show();
	}

	/**
	 * The prompt stops once "Rate" has been pressed, which opens the app's store page.
	 */
	public void rateApp(int delayMs){
		handler.postDelayed(new Runnable() {
			public void run() {
				if (preferences.getBoolean("rated", false)) return;
				dialog = new AlertDialog.Builder(activity)
					.setMessage("Do you like this app? Please rate it.")
					.setPositiveButton("Rate", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface d, int which) {
							remember("rated");
							activity.startActivity(new Intent(Intent.ACTION_VIEW,
								Uri.parse("market://details?id="+activity.getPackageName())));
						}
					})
					.setNegativeButton("Later", null)
					.show();
			}
		}, delayMs);
	}

	public void showExitDialog(int delayMs){
		handler.postDelayed(new Runnable() {
			public void run() {
				dialog = new AlertDialog.Builder(activity)
					.setMessage("Do you want to exit?")
					.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface d, int which) { activity.finish(); }
					})
					.setNegativeButton("No", null)
					.show();
			}
		}, delayMs);
	}

	/**
	 * Drops the delayed dialogs not yet shown and dismisses the one showing.
	 */
	public void finish(){
		handler.removeCallbacksAndMessages(null);
		if (dialog!=null && dialog.isShowing()) dialog.dismiss();
	}

	private void remember(String key){
		preferences.edit().putBoolean(key, true).commit();
	}
}
