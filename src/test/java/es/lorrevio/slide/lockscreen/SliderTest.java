/*
 * Drives the Slider activity under Robolectric and checks its screens, settings, slide gesture,
 * label shimmer, menu and dialogs. Each test starts through launch, which stores the "configured"
 * flag first, so the first Start press leads either to configuration or to the slide screen. The
 * controller field keeps the last launched activity so tests can pause, resume or destroy it.
 * Timed behavior, such as spring-back, shimmer and delayed dialogs, is advanced with idle on the
 * main looper. Dialogs are counted through ShadowDialog's shown list, and ad requests only through
 * the "ABCADS" log lines ABCads writes.
 */
package es.lorrevio.slide.lockscreen;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Vibrator;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLegacyTypeface;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class SliderTest
{
	/**
	 * Set only by launch, so the activity built directly in
	 * startShowsConfigurationOnceThenSlideScreen is not the one it controls.
	 */
	ActivityController<Slider> controller;

	/**
	 * The flag is committed synchronously before setup, so the new activity sees it from its first
	 * read.
	 */
	private Slider launch(boolean configured) {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
			.edit().putBoolean("configured", configured).commit();
		controller = Robolectric.buildActivity(Slider.class).setup();
		return controller.get();
	}

	/** Launches configured and presses Start, which leaves the slide screen showing. */
	private Slider slideScreen() {
		Slider slider = launch(true);
		slider.start_bt.performClick();
		idle(50);
		return slider;
	}

	/**
	 * Moves the main looper clock forward by ms and runs every runnable due by then; idle(0) runs
	 * only what is already due.
	 */
	private static void idle(long ms) {
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private static void touch(View v, int action, float x) {
		// Only x varies and y stays 10, so a DOWN at 10 followed by a MOVE to 60 is a 50-pixel
		// drag to the right.
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, 10, 0));
	}

	private static void press(AlertDialog dialog) {
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The dialog's button handling is posted to the main looper, so idle(0) runs it before the
		// caller checks its effects.
		idle(0);
	}

	private static int interstitials() {
		int n = 0;
		// Only messages beginning with "interstitial" count, the ones ads_interstitial logs;
		// callers subtract an earlier count because the log is not cleared between launches.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ABCADS")) if (item.msg.startsWith("interstitial")) n++;
		return n;
	}

	@Test
	public void launchShowsSplashWithDateAndFontFromAssets() {
		Slider slider = launch(false);
		assertEquals(View.VISIBLE, slider.rl_splash.getVisibility());
		assertEquals(View.GONE, slider.rl_configuration.getVisibility());
		assertEquals(View.GONE, slider.rl_game_slide.getVisibility());
		assertEquals(new SimpleDateFormat("EEEE, MMM d, yyyy").format(new Date()), slider.date.getText().toString());
		ShadowLegacyTypeface font = Shadow.extract(slider.splash_tv.getTypeface());
		assertTrue(font.getFontDescription().getFamilyName().endsWith("fonts/locker2.ttf"));
	}

	@Test
	public void cookiesNoticeShowsUntilAccepted() {
		launch(false);
		AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(notice.isShowing());
		press(notice);
		int shown = ShadowDialog.getShownDialogs().size();
		// The accepted flag stays in the "ABCads" preferences, so this second launch must add no
		// dialog.
		launch(false);
		assertEquals(shown, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void startShowsConfigurationOnceThenSlideScreen() {
		Slider slider = launch(false);
		slider.start_bt.performClick();
		assertEquals(View.VISIBLE, slider.rl_configuration.getVisibility());
		assertEquals(View.GONE, slider.rl_splash.getVisibility());
		assertTrue(PreferenceManager.getDefaultSharedPreferences(slider).getBoolean("configured", false));

		// "configured" is now true from the first press, so this fresh activity's Start goes
		// straight to the slide screen.
		slider = Robolectric.buildActivity(Slider.class).setup().get();
		slider.start_bt.performClick();
		assertEquals(View.VISIBLE, slider.rl_game_slide.getVisibility());
		assertEquals(View.GONE, slider.rl_configuration.getVisibility());
		assertEquals(View.GONE, slider.rl_splash.getVisibility());
	}

	@Test
	public void configureShowsSlideScreenAndOpensSettings() {
		Slider slider = launch(false);
		slider.start_bt.performClick();
		slider.bt_configure.performClick();
		assertEquals(View.GONE, slider.rl_configuration.getVisibility());
		assertEquals(View.VISIBLE, slider.rl_game_slide.getVisibility());
		assertEquals(SliderConf.class.getName(), shadowOf(slider).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void settingsSavedBySliderConfShowOnResume() {
		Slider slider = slideScreen();
		SliderConf conf = Robolectric.buildActivity(SliderConf.class).setup().get();
		((EditTextPreference) conf.findPreference("welcome")).setText("Hello there");
		ListPreference backgrounds = (ListPreference) conf.findPreference("backgrounds");
		Set<Integer> drawables = new HashSet<>();
		for (CharSequence name : backgrounds.getEntryValues()) {
			backgrounds.setValue(name.toString());
			// The pause and resume make Slider reread the settings; the 31 entry values must each
			// yield a different background drawable.
			controller.pause().resume();
			drawables.add(shadowOf(slider.rl_game_slide.getBackground()).getCreatedFromResId());
		}
		assertEquals(31, drawables.size());
		assertEquals("Hello there", slider.date.getText().toString());

		((EditTextPreference) conf.findPreference("welcome")).setText("");
		controller.pause().resume();
		// An empty welcome text falls back to the same string setDate returns.
		assertEquals(slider.setDate(), slider.date.getText().toString());
	}

	@Test
	public void slideUnlocksAndReleasesSpringBackAndAskForInterstitials() {
		Slider slider = slideScreen();
		// Gives slide_sound a 250 ms length so the shadow media player can prepare and play it.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(slider,
			Uri.parse("android.resource://es.lorrevio.slide.lockscreen/raw/slide_sound")), new ShadowMediaPlayer.MediaInfo(250, 0));
		View button = slider.slide_button;
		float start = button.getX();
		// Running totals of interstitial requests after each release: none after the first, one
		// after the second through fourth, and two after the fifth.
		int[] asked = {0, 1, 1, 1, 2};
		int before = interstitials();
		for (int release = 0; release < 5; release++) {
			touch(button, MotionEvent.ACTION_DOWN, 10);
			touch(button, MotionEvent.ACTION_MOVE, 60);
			assertEquals(start + 50, button.getX(), 0.5);
			touch(button, MotionEvent.ACTION_UP, 60);
			// 400 ms lets the spring-back animation bring the button back to its start.
			idle(400);
			assertEquals(start, button.getX(), 0.5);
			assertEquals(asked[release], interstitials() - before);
		}
		assertFalse(slider.mp != null && slider.mp.isPlaying());

		touch(button, MotionEvent.ACTION_DOWN, 10);
		touch(button, MotionEvent.ACTION_MOVE, 1000);
		// The drag to 1000 is clamped: 320 is the screen width in pixels on Robolectric's default
		// device, so the button stops at 320 minus its width minus SLIDE_MAX_OFFSET.
		assertEquals(320 - button.getWidth() - Slider.SLIDE_MAX_OFFSET, button.getX(), 0.5);
		assertTrue(slider.mp.isPlaying());
		Vibrator vibrator = (Vibrator) slider.getSystemService(Context.VIBRATOR_SERVICE);
		// Reaching the end both plays the sound and vibrates for 100 ms.
		assertEquals(100, shadowOf(vibrator).getMilliseconds());
		controller.destroy();
	}

	@Test
	public void slideLabelsShimmerLeftToRight() {
		Slider slider = launch(false);
		TextView[] labels = {slider.tv_slide_unlock1, slider.tv_slide_unlock2, slider.tv_slide_unlock3};
		// At each 100 ms step the next label lights to #EEEEEE, so after 300 ms label 2 is lit,
		// label 1 has faded to #AAAAAA and label 0 is back to gray.
		for (TextView label : labels) {
			idle(100);
			assertEquals(Color.parseColor("#EEEEEE"), label.getCurrentTextColor());
		}
		assertEquals(Color.parseColor("#AAAAAA"), labels[1].getCurrentTextColor());
		assertEquals(Color.GRAY, labels[0].getCurrentTextColor());
	}

	@Test
	public void menuSettingsShowsConfigurationAndMoreAppsOpensStore() {
		Slider slider = slideScreen();
		shadowOf(slider).clickMenuItem(Slider.CONFIGURATION);
		assertEquals(View.VISIBLE, slider.rl_configuration.getVisibility());

		shadowOf(slider).clickMenuItem(Slider.MOREAPPS);
		Intent store = shadowOf(slider).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://search?q=pub:Sample Studio", store.getDataString());
	}

	@Test
	public void backOnSplashAsksToExitAndNotOnSlideScreen() {
		Slider slider = launch(false);
		slider.onBackPressed();
		idle(100);
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Do you want to exit?", shadowOf(exit).getMessage().toString());
		press(exit);
		assertTrue(slider.isFinishing());

		slider = slideScreen();
		// Waiting 2000 ms lets the rate prompt show first, so the count taken next already
		// includes it.
		idle(2000);
		int shown = ShadowDialog.getShownDialogs().size();
		slider.onBackPressed();
		idle(200);
		assertEquals(shown, ShadowDialog.getShownDialogs().size());
		assertFalse(slider.isFinishing());
	}

	@Test
	public void ratePromptAfterStartOpensStoreOnceRated() {
		Slider slider = slideScreen();
		int shown = ShadowDialog.getShownDialogs().size();
		// slideScreen already idled 50 ms, so the prompt is due more than 1450 ms and at most 1500
		// ms after Start.
		idle(1400);
		assertEquals(shown, ShadowDialog.getShownDialogs().size());
		idle(100);
		AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
		press(rate);
		Intent store = shadowOf(slider).getNextStartedActivity();
		assertEquals("market://details?id=es.lorrevio.slide.lockscreen", store.getDataString());

		shown = ShadowDialog.getShownDialogs().size();
		// Whatever the resume schedules, the stored "rated" flag keeps the prompt from showing
		// again.
		controller.pause().resume();
		idle(2000);
		assertEquals(shown, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void leavingDropsThePendingRatePrompt() {
		slideScreen();
		int shown = ShadowDialog.getShownDialogs().size();
		// The rate prompt is still pending here, so tearing down the activity must drop it before
		// it fires.
		controller.pause().stop().destroy();
		idle(2000);
		assertEquals(shown, ShadowDialog.getShownDialogs().size());
	}
}
