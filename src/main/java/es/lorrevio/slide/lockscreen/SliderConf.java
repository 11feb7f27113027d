package es.lorrevio.slide.lockscreen;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Settings screen: the welcome text, vibration and background that Slider.refreshSettings reads
 * from the default preferences.
 */
public class SliderConf extends PreferenceActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
	}
}
