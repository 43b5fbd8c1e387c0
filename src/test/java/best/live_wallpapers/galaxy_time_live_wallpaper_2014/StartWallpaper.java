package best.live_wallpapers.galaxy_time_live_wallpaper_2014;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: Robolectric plays Android's wallpaper host. It shows the wallpaper on a 1080 x 1920
 * surface, lets it run three seconds of frames and writes the last one to target/wallpaper.png;
 * then opens the settings screen as the picker's Settings button does and writes target/settings.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class StartWallpaper {

	@Test
	public void start() throws Exception {
		BitmapSurface surface = new BitmapSurface(1080, 1920);
		surface.start();
		WallpaperEngineTest.runFrames(3000);
		save(surface.bitmap, "target/wallpaper.png");

		Intent settings = new Intent().setClassName(RuntimeEnvironment.getApplication(),
				BitmapSurface.wallpaperInfo().getSettingsActivity());
		Activity screen = Robolectric.buildActivity(WallpaperSettings.class, settings).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		View decor = screen.getWindow().getDecorView();
		Bitmap shot = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(shot));
		save(shot, "target/settings.png");
	}

	static void save(Bitmap bitmap, String file) throws Exception {
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Written to " + file);
	}
}
