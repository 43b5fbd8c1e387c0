package best.live_wallpapers.galaxy_time_live_wallpaper_2014;

/**
 * The curve of one clock digit. Each digit is a start point and four cubic Bezier segments, 26
 * floats in the 250 x 550 slot of the model rect. During the last seconds of the digit's period
 * the curve morphs into the next digit's.
 */
public class BezierAnimator {

	/** Control points of the digits 0 to 9: x,y of the start, then three x,y pairs a segment. */
	private static final float[][] DIGITS = {
		{ 125, 25, 186, 25, 235, 137, 235, 275, 235, 413, 186, 525, 125, 525,
			64, 525, 15, 413, 15, 275, 15, 137, 64, 25, 125, 25 },
		{ 60, 100, 82, 75, 103, 50, 125, 25, 125, 108, 125, 192, 125, 275,
			125, 358, 125, 442, 125, 525, 125, 525, 125, 525, 125, 525 },
		{ 25, 150, 25, 75, 70, 25, 125, 25, 180, 25, 225, 75, 225, 150,
			225, 275, 25, 400, 25, 525, 95, 525, 165, 525, 235, 525 },
		{ 30, 100, 45, 45, 85, 25, 125, 25, 240, 25, 230, 265, 110, 265,
			190, 265, 235, 320, 235, 400, 235, 560, 40, 550, 20, 450 },
		{ 175, 525, 175, 358, 175, 192, 175, 25, 122, 142, 68, 258, 15, 375,
			90, 375, 165, 375, 240, 375, 240, 375, 240, 375, 240, 375 },
		{ 220, 25, 160, 25, 100, 25, 40, 25, 37, 100, 33, 175, 30, 250,
			120, 190, 235, 230, 235, 375, 235, 540, 60, 560, 20, 470 },
		{ 210, 60, 150, 10, 30, 40, 25, 330, 20, 470, 70, 525, 130, 525,
			200, 525, 235, 460, 235, 400, 235, 300, 150, 260, 28, 360 },
		{ 20, 25, 92, 25, 163, 25, 235, 25, 185, 190, 135, 360, 90, 525,
			90, 525, 90, 525, 90, 525, 90, 525, 90, 525, 90, 525 },
		{ 125, 265, 240, 230, 220, 25, 125, 25, 30, 25, 10, 230, 125, 265,
			260, 300, 240, 525, 125, 525, 10, 525, -10, 300, 125, 265 },
		{ 40, 490, 100, 540, 220, 510, 225, 220, 230, 80, 180, 25, 120, 25,
			50, 25, 15, 90, 15, 150, 15, 250, 100, 290, 222, 190 },
	};

	/** The current curve, drawn by the wallpaper. */
	public final float[] points = new float[26];

	private final float period;
	private final float morph;

	/**
	 * @param period the seconds that the digit's value lasts
	 * @param morph the seconds at the end of the period during which it morphs into the next
	 */
	public BezierAnimator(float period, float morph) {
		this.period = period;
		this.morph = morph;
	}

	/**
	 * Sets points to digit from's curve, or, during the last morph seconds of the period, between
	 * from's and to's curves.
	 *
	 * @param progress the fraction of the period already gone, 0 to 1
	 */
	public void update(int from, int to, float progress) {
		float t = (progress * period - (period - morph)) / morph;
		t = Math.max(0, Math.min(1, t));
		for (int i = 0; i < points.length; i++) {
			points[i] = DIGITS[from][i] + (DIGITS[to][i] - DIGITS[from][i]) * t;
		}
	}
}
