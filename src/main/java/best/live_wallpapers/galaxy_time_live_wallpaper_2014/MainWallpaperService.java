/*
 * Runs an animated live wallpaper: a scrolling background, rockets and bubbles, a rotating moon
 * and a six-digit clock whose digits change shape between values. The service hands out one
 * engine. The engine reads its settings from the default shared preferences in onCreate and keeps
 * them current through the change listener. The surface callbacks size the bitmaps and the clock
 * transform. drawPaper renders one frame and reposts itself through a Handler while the wallpaper
 * is visible, so it is the single loop that moves every element. Taps pass through a
 * GestureDetector to onDown, which flags bubbles near the touch point so drawPaper moves them
 * differently.
 */
package best.live_wallpapers.galaxy_time_live_wallpaper_2014;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Random;

public class MainWallpaperService extends WallpaperService {
 
	/**
	 * Holds the most recently created engine and is cleared when the service is destroyed.
	 */
	private WallpaperEngine myEngine;
	/**
	 * Filled by the engine constructor from the display metrics and read by getScaleDimension.
	 */
	public int mDisplayWidth;
	public int mDisplayHeight;
	/**
	 * The colour read when the engine is created; it is the fallback when the colour preference
	 * changes but the new value cannot be read.
	 */
	public static int savedColor;
	/**
	 * Clock stroke colour; only its low 24 bits are used, formatted as #RRGGBB, so parseColor
	 * always yields a fully opaque colour.
	 */
	static int foreground = 0xFFFF;
	public int i;

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public Engine onCreateEngine() {
		System.out.println("Service: onCreateEngine");
		// Each call replaces the stored reference, so myEngine points only at the latest engine.
		myEngine = new WallpaperEngine();
		return myEngine;
	}

	@Override
	public void onDestroy() {
		myEngine = null;
		super.onDestroy();
	}

	/**
	 * Holds all animation state for one wallpaper instance; drawPaper is rescheduled through a
	 * Handler bound to the thread that built the engine.
	 */
	private class WallpaperEngine extends Engine implements
			SharedPreferences.OnSharedPreferenceChangeListener,GestureDetector.OnGestureListener {
		

		private static final int DRAW_MSG = 0;
		private static final int DELAY = 50;
		/**
		 * Milliseconds between frames, taken from the leaf_falling_speed preference and passed to
		 * postDelayed.
		 */
		private int interval;
		private ArrayList<MYbubble> bubble;
		private ArrayList<Rocket> rocket;
		private Bitmap bubbleBitmap,image;
		private Bitmap rocketBitmap;
		/**
		 * Frame counter that times sprite spawning; it wraps to 0 at 10000.
		 */
		private int count;
		private int heightOfCanvas;
		private int widthOfCanvas;
		private Bitmap backgroundBitmap;
		private String bgd;
		private int backFlag;
		/**
		 * Limits how many bubbles are updated, drawn and hit-tested per frame, even when the list
		 * holds more.
		 */
		private int amount;
		private int movingDirection;
		/**
		 * Size cap for both the rocket list and the bubble list.
		 */
		private int max =101;
		/**
		 * Horizontal positions of the two background copies; the y values stay 0.
		 */
		private int left_x1, left_x2,left_y1,left_y2;
		private Random rand;
		private ArrayList<Integer> colors = new ArrayList<Integer>();
		/**
		 * Last touch-down point, set by onDown and handed to touched bubbles on every frame; it is
		 * -1 until the first touch.
		 */
		private float touchX, touchY;
		private GestureDetector detector;
		
		private Bitmap strick;
        private int left_l1;
		
		private int left_l2;

		private Bitmap wheel1;
		private Bitmap foregroundBitmap;
		private String moon;
		private Bitmap moonBitmap;
		private float moonSpeed;
		private String fbd;

		float stepValue;
		
		int index=0;
		public float x1;
		public float x2;
		
	

		/** The paint to draw the lines with. */
		private Paint paint = new Paint();

		/** The matrix to transform canonical view to device view. */
		private Matrix matrix = new Matrix();

		/** The path for drawing the digits. */
		private Path path = new Path();

		/** The coordinate shifts for each part of the view. */
		private final float[] shifts = new float[] { 0, 300, 800, 1100, 1600, 1900 };

		/** The rect (model rect) being viewed in canonical view. */
		private final RectF modelRect = new RectF(0, 0, 2380, 550);

		/** The rect (real rect) for drawing in device view. */
		private final RectF realRect = new RectF();

		/** The calendar for getting current time. */
		private final Calendar calendar = Calendar.getInstance();

		/** The animators for 6 digits. */
		private BezierAnimator[] digits = { new BezierAnimator(36000, 5),
				new BezierAnimator(3600, 5), new BezierAnimator(600, 5),
				new BezierAnimator(60, 5), new BezierAnimator(10, 2),
				new BezierAnimator(1, 1), };

		/**
		 * Controls rescheduling; drawPaper posts the next frame only while this is true.
		 */
		private boolean visible = false;
		private final Handler handler = new Handler();
		/**
		 * The one runnable posted for frames; removing it by identity cancels any pending frame.
		 */
		private final Runnable drawRunnable = new Runnable() {
			public void run() {
				drawPaper();
			}
		};

		/**
		 * Runs before onCreate, so the paint takes the static foreground colour here and is
		 * recoloured once the preferences are read.
		 */
		WallpaperEngine() {
			super();
			DisplayMetrics dm = getResources().getDisplayMetrics();
			mDisplayWidth = dm.widthPixels;
			mDisplayHeight = dm.heightPixels;
			Log.d("Demo","Engine initiated..");
			moonBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.moon1);

			 paint.setStrokeWidth(50);
			    // Only draw outlines, no fills.
			    paint.setStyle(Paint.Style.STROKE);
			 
			    // Anti-alias and dither to get better looking lines
			    paint.setDither(true);
			    paint.setAntiAlias(true);
			    paint.setColor(Color.parseColor(String.format("#%06X", (0xFFFFFF & foreground))));
		}

		@Override
		public void onCreate(SurfaceHolder surfaceHolder) {
			super.onCreate(surfaceHolder);
			Log.d("Demo","Engine:onCreate method()");
		
			// Starting at -1 makes the first drawPaper see count 0, a multiple of both 15 and 5,
			// so the first frame spawns a rocket and a bubble.
			count = -1;
			
			bubbleBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.bubble_1);
		    rocketBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.strick);
			
		
			bubble = new ArrayList<MYbubble>();
			rocket = new ArrayList<Rocket>();
			touchX = -1;
			touchY = -1;
			SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(MainWallpaperService.this);
			// Registered here and unregistered in onDestroy; onSharedPreferenceChanged keeps the
			// fields below in step with later edits.
			pref.registerOnSharedPreferenceChangeListener(this);
	
			bgd = pref.getString("back_gnd", "3");
			savedColor = pref.getInt("color_best", 0xFFFFFF);
			// A saved clock colour goes to the paint; without one the paint keeps foreground's.
			foreground = pref.getInt("color_best", foreground);
			paint.setColor(Color.parseColor(String.format("#%06X", (0xFFFFFF & foreground))));
			// Numeric preferences are stored as strings and parsed here; a non-numeric value
			// throws NumberFormatException out of onCreate.
			backFlag=Integer.parseInt(bgd);
			
			 moon=pref.getString("moon_gnd", "1");
			
			amount=Integer.parseInt(pref.getString("leaf_number", "50"));
			
			movingDirection=Integer.parseInt(pref.getString("leaf_moving_direction", "3"));
			
		    moonSpeed=Float.parseFloat(pref.getString("moon_speed", "0.2"));
			
			interval = Integer.parseInt(pref.getString("leaf_falling_speed", "20"));
			
			 format=pref.getBoolean("set_Format", false);
			 setTouchEventsEnabled(true);
			 detector = new GestureDetector(MainWallpaperService.this, this);
			
			 // Replaces the constructor's bitmap with one sized by
			 // decodeSampledBitmapFromResource; updateMoonForIndex only reloads when a moon bitmap
			 // already exists.
			 moonBitmap = decodeSampledBitmapFromResource(getResources(), R.drawable.moon1);
		}

		@Override
		public void onSurfaceCreated(SurfaceHolder holder){
			super.onSurfaceCreated(holder);
			Log.d("Demo","Engine:onSurfaceCreated method()");
			
			Log.d("Demo", "Drawing started here");
			
	
			image = BitmapFactory.decodeResource(getResources(),R.drawable.aq_icon);
			bubbleBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.bubble_1);
			Canvas canvas=null;
		
			 try {
		            // The canvas is locked only to learn the surface size; both dimensions must be
		            // set before updateBackgroundForIndex, which scales to them.
		            canvas = holder.lockCanvas();
		            heightOfCanvas = canvas.getHeight();
					widthOfCanvas = canvas.getWidth();
				updateBackgroundForIndex(bgd);
		            updateMoonForIndex(moon);
					left_x1=0;
					// The second copy starts one canvas width to the right, so the two copies tile
					// the screen as they scroll.
					left_x2=widthOfCanvas;
					left_l1=0;
					left_l2=widthOfCanvas;
					left_y1=0;
					left_y2=0;
		            holder.unlockCanvasAndPost(canvas);
		 } catch (Exception e) {
		        }
			

		}

		@Override
		public void onDestroy() {			
			PreferenceManager.getDefaultSharedPreferences(
					MainWallpaperService.this)
					.unregisterOnSharedPreferenceChangeListener(this);
			super.onDestroy();
			
		}

		/**
		 * Scales the image so its height matches the display height, then enlarges it further if
		 * its width would be less than twice the display width. Example: a 1080x1920 display and a
		 * 1000x2000 image give 1920/2000 = 0.96; 960 < 2160, so the result is 2160/1000 = 2.16.
		 * The options argument is not read.
		 */
		float getScaleDimension(BitmapFactory.Options o, int pw, int ph) {

			float scaleFactor = (float) mDisplayHeight / ph;

			Log.i("IL", pw + " " + ph + " " + scaleFactor);
			// make the image at least twice the display width
			if (pw * scaleFactor < 2 * mDisplayWidth) {
				scaleFactor = (float) (2 * mDisplayWidth) / pw;

			}
			return scaleFactor;

		}

		@Override
		public void onSurfaceChanged(SurfaceHolder holder, int format,
				int width, int height) {
			// Fits the 2380x550 model clock to the full surface width and centres it vertically.
			// Example: width 1080 and height 1920 give a scale of about 0.454, a drawn height of
			// about 249.6 and a top shift of about 835.2.
			final float scale = width / modelRect.width();
		    final float shift = (height - scale * modelRect.height()) / 2.0f;
		    realRect.set(0, shift, width, shift + scale * modelRect.height());
		 
		    // build matrix to transform model rect to real rect
		    matrix.setRectToRect(modelRect, realRect, Matrix.ScaleToFit.CENTER);
			// Draws a frame at once with the new transform; it reschedules only if the wallpaper
			// is visible.
			drawPaper();
			super.onSurfaceChanged(holder, format, width, height);
		}

	
		@Override
		public void onOffsetsChanged(float xOffset, float yOffset,
				float xOffsetStep, float yOffsetStep, int xPixelOffset,
				int yPixelOffset) {
			
			
				Log.d("Demo","Engine:onOffsetsChanged method()");
		
			super.onOffsetsChanged(xOffset, yOffset, xOffsetStep, yOffsetStep,
					xPixelOffset, yPixelOffset);
		}
	
		@Override
		public void onVisibilityChanged(boolean visible) {
			this.visible = visible;
		    if (visible) {
		      // drawPaper posts its own next frame, so one call restarts the loop.
		      drawPaper();
		    } else {
		      // Dropping the pending frame stops the loop while the wallpaper is hidden.
		      handler.removeCallbacks(drawRunnable);
		    }
		  
		}

		
		
		@Override
		public void onTouchEvent(MotionEvent event) {
			// The detector dispatches to onDown and the other gesture callbacks below.
			detector.onTouchEvent(event);
			super.onTouchEvent(event);
		}

		@Override
		public void onSurfaceDestroyed(SurfaceHolder holder) {
						
		 if (bubbleBitmap!=null) {
		  	bubbleBitmap.recycle();
		  	bubbleBitmap= null;
		  	// The bubbles drew this bitmap; new ones take the next surface's.
		  	bubble.clear();
		    }
		 super.onSurfaceDestroyed(holder);
		    // Cleared before the callbacks are removed, so a drawPaper that is already running
		    // does not post again.
		    this.visible = false;
		    handler.removeCallbacks(drawRunnable);
		}
		
		/**
		 * Returns the value that follows value in a cycle of length upper; for example (9, 10)
		 * gives 0 and (5, 6) gives 0.
		 */
		private int getNextInt(int value, int upper) {
			return (value + 1) % upper;
		}
	
		
		
		/**
		 * Advances and renders one frame: spawns sprites, scrolls the background, moves and draws
		 * rockets and bubbles, and turns the moon. It then switches to the clock transform, draws
		 * the digits and queues itself again.
		 */
		private void drawPaper() {
			
			
			
			Canvas canvas = null;
			count = count + 1;
			
			if(count >= 10000) {
				count = 0;
			}
		
			// A rocket is added every 15 frames and a bubble every 5 frames, each until its list
			// holds max items.
			if ((count % 15) == 0){
				if (rocket.size() < max) {
					rocket.add(new Rocket(
							rocketBitmap, heightOfCanvas, widthOfCanvas));
					System.out.println("RRRRRRRRRRRRRRRRRR" + rocket.size());
				}
			}
			if ((count % 5) == 0) {
				if (bubble.size() < max) {
					bubble.add(new MYbubble(bubbleBitmap,
							heightOfCanvas, widthOfCanvas));
					System.out.println("bbbbbbbbbbbbbbbbbbbbbbbbbbb"
							+ bubble.size());
				}
			}
			// Both copies move 2 px left per frame. When one reaches minus the width it jumps to
			// plus the width, just behind the other. With width 1080, left_x1 reaches -1080 at the
			// moment left_x2 reaches 0.
			left_x1-=2;
			left_x2-=2;
			if( left_x1==- widthOfCanvas)
				left_x1=widthOfCanvas;
			if(left_x2==-widthOfCanvas)
				left_x2=widthOfCanvas;
			 left_l1--;
				left_l2--;
			
			if(left_l1==-widthOfCanvas)
				left_l1=widthOfCanvas;
			if(left_l2==-widthOfCanvas)
				left_l2=widthOfCanvas;
			SurfaceHolder holder = this.getSurfaceHolder();
			try {
				canvas = holder.lockCanvas();
			if(canvas != null)
			{
			canvas.drawBitmap(backgroundBitmap, left_x1, left_y1, paint);
			canvas.drawBitmap(backgroundBitmap, left_x2, left_y2, paint);
			
			// Only the first three rockets are moved and drawn, however many exist.
			int rocketCount = Math.min(3, rocket.size());
			System.out.println("AMOUNT" + amount);
			
			
			for (int l = 0; l < rocketCount; l++) {

				Rocket rocketItem = rocket.get(l);
				rocketItem.handleFalling();
				// Rotating by -30 and then by 390 adds up to 360 degrees. Each sprite is drawn
				// tilted 30 degrees about the canvas origin, and the canvas orientation is
				// unchanged for the next item.
				canvas.rotate(-30);
				rocketItem.drawRocket(canvas, paint);
				canvas.rotate(390);

			}
			
		
				
			
				int bubbleCount = Math.min(amount, bubble.size());
				for (int l = 0; l < bubbleCount; l++) {

					MYbubble bubbleItem = bubble.get(l);
					
					bubbleItem.setAlpha();
					// Touched bubbles follow the stored touch point instead of falling; onDown
					// sets the flag.
					if (bubbleItem.isTouched()) {
						bubbleItem.handleTouched(touchX, touchY);
					} else {
						bubbleItem.handleFalling();
					}
			
					canvas.rotate(-30);
					bubbleItem.drawBubble(canvas, paint);
					canvas.rotate(390);
				}
		
			
			if (moonBitmap != null) {
			     canvas.save();    
			     
			     // In this order the rotation turns the bitmap about its own centre, and that
			     // centre ends at the canvas centre.
			     moonMatrix = new Matrix();
			     moonMatrix.postTranslate(-moonBitmap.getWidth() / 2, -moonBitmap.getHeight() / 2);    // Move image center to the origin
			     moonMatrix.postRotate(angle);                                                     // rotate
			     moonMatrix.postTranslate(canvas.getWidth() / 2, canvas.getHeight() / 2);                    // move image back to correct position
			     canvas.drawBitmap(moonBitmap, moonMatrix, null);
			     canvas.restore();
			 }
			// The moon turns by moonSpeed degrees per frame, and angle wraps at a full turn.
			angle += moonSpeed;
			if (angle >= 360) angle -= 360;
				// From here on, drawing uses the model-to-surface matrix built in
				// onSurfaceChanged, so the clock is laid out in the 2380x550 model space.
				canvas.setMatrix(matrix);
			    // get the current system time
			    calendar.setTimeInMillis(System.currentTimeMillis());
			    int mill = calendar.get(Calendar.MILLISECOND);
			 
			    // seconds digits
			    int second = calendar.get(Calendar.SECOND);
			    int ones = second % 10;
			    int tens = second / 10;
			    // Each digit gets its current value, its next value and the fraction of its period
			    // already passed. Example: at 37.500 s, ones is 7 and the tens fraction is (500 +
			    // 7000) / 10000 = 0.75.
			    float starter = (mill + 1000 * ones) / 10000.0f;
			    digits[5].update(ones, getNextInt(ones, 10), (mill) / 1000.0f);
			    digits[4].update(tens, getNextInt(tens, 6), starter);
			 
			    // minutes digits
			    int minute = calendar.get(Calendar.MINUTE);
			    ones = minute % 10;
			    tens = minute / 10;
			    float minstarter = (mill + 1000 * second) / 60000.0f;
			    digits[3].update(ones, getNextInt(ones, 10), minstarter);
			 
			    // Fraction of the current ten-minute block. Example: minute 26, second 30, 0 ms
			    // gives (30000 + 6 * 60000) / 600000 = 0.65.
			    float min10Start = (mill + 1000 * second + 60000 * ones) / 600000.0f;
			    digits[2].update(tens, getNextInt(tens, 6), min10Start);
			 
			    // hours digits, 12 or 24 hour format
			    if(format)
			    hour = (calendar.get(Calendar.HOUR) + 11) % 12 + 1;
			    else
			    hour = calendar.get(Calendar.HOUR_OF_DAY);
			    // In the 12-hour format, (HOUR + 11) % 12 + 1 maps 0 to 12 and keeps 1 to 11, so
			    // hour runs from 1 to 12; otherwise it runs from 0 to 23.
			    ones = hour % 10;
			    tens = hour / 10;
			    float hourStart0 = (mill + 1000 * second + 60000 * minute)/ 3600000.0f;
			    
			    
			    int hourLimit0;
			    float hourStart1;
			    // after 23 the day wraps to 00
			    if (hour == 23) {
			    	// At 23 the ones digit next rolls to 0, and the tens span covers only the four
			    	// hours 20 to 23, hence 1.44E7 ms. Example: 23:00:00.000 gives 3 * 3600000 /
			    	// 1.44E7 = 0.75.
			    	hourLimit0 = 0;
			    	hourStart1 = (mill + 1000 * second + 60000 * minute + 3600000 * ones)/ 1.44E7f;
			    }
			    else {
			    	// In the 12-hour format 12 is followed by 1.
			    	hourLimit0 = (format && hour == 12) ? 1 : getNextInt(ones, 10);
			    	// A ten-hour span; for example 15:00 gives 5 * 3600000 / 3.6E7 = 0.5.
			    	hourStart1 = (mill + 1000 * second + 60000 * minute + 3600000 * ones) / 3.6E7f;
			    }
			    digits[1].update(ones, hourLimit0, hourStart0);
			    // The tens of hours cycle through 0, 1 and 2, so the next value is (tens + 1) % 3.
			    digits[0].update(tens, getNextInt(tens, 3), hourStart1);
			    	
			    // draw the curves of all six digits
			    this.path.reset();
			    for (int i = 0; i < digits.length; i++) {
			      // Each digit adds a start point from points[0..1] and then four cubic segments
			      // of six floats each, so points holds at least 26 values; shifts[i] moves only
			      // x, placing the digits side by side.
			      this.path.moveTo(this.shifts[i] + this.digits[i].points[0], this.digits[i].points[1]);
			      for (int j = 0, k = 2; j < 4; j++) {
			        this.path.cubicTo(
			            this.shifts[i] + this.digits[i].points[k++], this.digits[i].points[k++],
			            this.shifts[i] + this.digits[i].points[k++], this.digits[i].points[k++],
			            this.shifts[i] + this.digits[i].points[k++], this.digits[i].points[k++]);
			      }
			    }
			    // One drawPath strokes all six digits with the shared paint.
			    canvas.drawPath(this.path, this.paint);
			}
			} finally {
				 if (canvas != null) {
				       holder.unlockCanvasAndPost(canvas);
				       // Removing any queued frame before posting the next keeps at most one
				       // pending, even when drawPaper was called directly from a callback.
				       handler.removeCallbacks(drawRunnable);
				      
				     }
			}
			// The next frame is queued while visible even if lockCanvas returned null.
			if (visible) {
			      handler.postDelayed(drawRunnable, interval);
			    }
			

		}
	
		/**
		 * Moon rotation in degrees, kept in the range [0, 360) by drawPaper.
		 */
		float angle = 0;
		  Matrix moonMatrix;

		/**
		 * True selects the 12-hour display.
		 */
		private Boolean format;
		private int hour;

	

		@Override
		public void onSharedPreferenceChanged(
				SharedPreferences sharedPreferences, String key) {
			
			// Each recognised key updates its field. Bitmap keys reload images at once, and the
			// numeric ones take effect on the next frame. The back_gnd default here is "1", while
			// onCreate uses "3".
			if (key.equals("back_gnd")) {
				
				bgd = sharedPreferences.getString(key, "1");
				
				updateBackgroundForIndex(bgd);
				
				} else if (key.equals("color_best")) {
					// Falls back to savedColor when the key holds no int.
					foreground = sharedPreferences.getInt(key, savedColor);
					 paint.setColor(Color.parseColor(String.format("#%06X", (0xFFFFFF & foreground))));
					
			}
			else if (key.equals("moon_gnd")) {
				
				moon = sharedPreferences.getString(key, "1");
				updateMoonForIndex(moon);
				
			}
			else if (key.equals("leaf_number")) {
			
			amount=Integer.parseInt(sharedPreferences.getString(key, "50"));
			
			}
			if (key.equals("leaf_falling_speed")) {
				// Used by the next postDelayed call.
				interval = Integer.parseInt(sharedPreferences.getString(key, "20"));
				
				} 
			else if (key.equals("leaf_moving_direction")) {
				movingDirection=Integer.parseInt(sharedPreferences.getString(key, "3"));
				
			}
		
			else if (key.equals("moon_speed")) {
				
				 moonSpeed=Float.parseFloat(sharedPreferences.getString(key, "0.2"));
				
			}
			else if (key.equals("set_Format")) {
				format = sharedPreferences.getBoolean(key, false);
			
			}
				
			
			}
		
		/**
		 * Decodes only the bounds first to get the size, computes the target size with
		 * getScaleDimension, then decodes the full bitmap and scales it. Scaling is tried up to
		 * three times, sleeping 500 ms after each OutOfMemoryError; an interrupt restores the flag
		 * and stops the retries. If no attempt succeeds, the unscaled decode is returned.
		 */
		public Bitmap decodeSampledBitmapFromResource(Resources res, int resId)  
		{


		Bitmap temp =null,scaled= null;
		int reqWidth=0,reqHeight=0;

		// First decode with inJustDecodeBounds=true to check dimensions
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(res, resId, options);

		int woriginal=options.outWidth;
		int horiginal=options.outHeight;
		float scalefactor=getScaleDimension(options, woriginal,horiginal);

		reqWidth= (int)(woriginal*scalefactor);
		reqHeight= (int)(horiginal*scalefactor);

		options= new BitmapFactory.Options();
		options.inDither = false;
		options.inPurgeable = true; 
		options.inInputShareable = true;

		temp=BitmapFactory.decodeResource(res, resId, options);
		// retry scaling a few times while memory frees up, else keep the unscaled image
		for (int tries = 0; tries < 3; tries++)
		{
		try{
			scaled =Bitmap.createScaledBitmap(temp,reqWidth, reqHeight, false);



			break;
		}
		catch(OutOfMemoryError e){

			try {
				Thread.sleep(500);
			} catch (InterruptedException e1) {
				Thread.currentThread().interrupt();
				break;
			} 
		}
		}

		return scaled != null ? scaled : temp;
		}
		/**
		 * Acts only when a live moon bitmap already exists: it recycles that bitmap, decodes the
		 * image chosen by index "1" to "5" and stores it at half the decoded width and height.
		 */
		private void updateMoonForIndex(String moonIndex) 
      {
			
			if (   moonBitmap != null && !moonBitmap.isRecycled()) {
	            System.out.println("Bitmap will be recycled!");

	            moonBitmap.recycle();
	            moonBitmap = null;
			Bitmap moonImage = null;
			if(moonIndex.equals("1")){
				moonImage =decodeSampledBitmapFromResource(getResources(), R.drawable.moon);
					
			}
			else  if(moonIndex.equals("2"))
					{moonImage=decodeSampledBitmapFromResource(getResources(), R.drawable.moon1);}
					else if(moonIndex.equals("3")){

					moonImage=decodeSampledBitmapFromResource(getResources(), R.drawable.moon2);

					}
					else if(moonIndex.equals("4")){

						moonImage=decodeSampledBitmapFromResource(getResources(), R.drawable.moon3);

					}
					else if(moonIndex.equals("5")){

						moonImage=decodeSampledBitmapFromResource(getResources(), R.drawable.moon4);

					}
					moonBitmap = Bitmap.createScaledBitmap(moonImage, moonImage.getWidth()/2, moonImage.getHeight()/2, true);
	        }
					
				}

		
		/**
		 * Recycles the previous background, then decodes the image for index "1" to "5" and
		 * stretches it to exactly the canvas size, which the two-copy scrolling in drawPaper
		 * depends on; widthOfCanvas and heightOfCanvas must already be set.
		 */
		private void updateBackgroundForIndex(String backgroundIndex) {
			
            if (  backgroundBitmap!= null && !backgroundBitmap.isRecycled()) {
	            System.out.println("Bitmap will be recycled!");

	            backgroundBitmap.recycle();
	            backgroundBitmap = null;
            }
			
			Bitmap backgroundImage =null;
			if(backgroundIndex.equals("1"))
			backgroundImage =decodeSampledBitmapFromResource(getResources(), R.drawable.bg1);
			
			else if(backgroundIndex.equals("2")){

				backgroundImage=decodeSampledBitmapFromResource(getResources(), R.drawable.bg2);

			}
			else if(backgroundIndex.equals("3")){

				backgroundImage=decodeSampledBitmapFromResource(getResources(), R.drawable.bg3);

			}
			if(backgroundIndex.equals("4")){

				backgroundImage=decodeSampledBitmapFromResource(getResources(), R.drawable.bg4);

			}
			else if(backgroundIndex.equals("5")){

				backgroundImage=decodeSampledBitmapFromResource(getResources(), R.drawable.bg5);

			}
          	backgroundBitmap = Bitmap.createScaledBitmap(backgroundImage, widthOfCanvas, heightOfCanvas,true);
    }
		
	

		/**
		 * Stores the touch point and flags each drawn, not-yet-touched bubble whose centre lies
		 * within 80 px of it on both axes, which is a square test rather than a circle. A bubble
		 * whose centre x equals the touch x is left unflagged. onTouchEvent ignores the detector's
		 * result.
		 */
		@Override
		   public boolean onDown(MotionEvent e) {
				
				touchX = e.getX();
				touchY = e.getY();
				int bubbleCount = Math.min(amount, bubble.size());
				for (int iterator = 0; iterator < bubbleCount; iterator++) {
			
					MYbubble bubbleItem = bubble.get(iterator);
					
				
					// The centre is taken as the stored position plus half the bitmap size.
					float bubbleCenterX = bubbleItem.getX()
							+ (bubbleItem.getBitmap().getWidth() / 2.0f);
					float bubbleCenterY = bubbleItem.getY()
							+ (bubbleItem.getBitmap().getHeight() / 2.0f);
				
					// collision check against the touch point
					
						if (!bubbleItem.isTouched()) {
							if ((Math.abs(bubbleCenterX - touchX) <= 80)
									&& (Math.abs(bubbleCenterY - touchY) <= 80)) {
								if (bubbleCenterX != touchX) {
									bubbleItem.setTouched(true);
								}
							}
						}
				}

				return false;
			}

			/**
			 * The remaining gesture callbacks do nothing; only onDown affects the animation.
			 */
			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2,
					float distanceX, float distanceY) {
				return false;
			}
        
			
			@Override
			public void onLongPress(MotionEvent e) {
				
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2,
					float velocityX, float velocityY) {
				return false;
			}

			@Override
			public void onShowPress(MotionEvent e) {
				
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				return false;
			}
	
	}

}
