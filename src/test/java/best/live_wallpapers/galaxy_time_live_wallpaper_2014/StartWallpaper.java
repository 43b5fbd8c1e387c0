package best.live_wallpapers.galaxy_time_live_wallpaper_2014;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: Robolectric plays Android's wallpaper host. It shows the wallpaper on a 1080 x 1920
 * surface, lets it run three seconds of frames and writes the last one to target/wallpaper.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class StartWallpaper {

	@Test
	public void start() throws Exception {
		BitmapSurface surface = new BitmapSurface(1080, 1920);
		surface.start();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		try (FileOutputStream out = new FileOutputStream("target/wallpaper.png")) {
			surface.bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Wallpaper frame written to target/wallpaper.png");
	}
}
