package best.live_wallpapers.galaxy_time_live_wallpaper_2014;

import android.content.Context;
import android.preference.ListPreference;
import android.util.AttributeSet;

/** A list of colours that stores the chosen one as an int, as the engine reads "color_best". */
public class ColorPreference extends ListPreference {

	public ColorPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected boolean persistString(String value) {
		return persistInt(Integer.parseInt(value));
	}

	@Override
	protected String getPersistedString(String defaultReturnValue) {
		return getSharedPreferences().contains(getKey())
				? String.valueOf(getPersistedInt(0)) : defaultReturnValue;
	}
}
