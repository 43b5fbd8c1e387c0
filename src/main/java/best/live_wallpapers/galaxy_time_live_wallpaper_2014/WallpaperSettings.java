package best.live_wallpapers.galaxy_time_live_wallpaper_2014;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/** The settings screen that Android's wallpaper picker opens; it writes the engine's default preferences. */
public class WallpaperSettings extends PreferenceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.settings);
	}
}
