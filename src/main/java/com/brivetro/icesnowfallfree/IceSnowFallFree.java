/*
 * Runs an Android live wallpaper that paints a background image and four layers of falling,
 * rotating and optionally swaying snowflake bitmaps, with a black bar below the screen height. The
 * bitmaps, positions, speeds and paints are fields on the service, not on the engine, so every
 * engine works on the same state. Settings are read from a private SharedPreferences file. A
 * change to a setting that alters the bitmaps only sets a flag, and the next frame rebuilds the
 * bitmaps through onEngineInit. While the wallpaper is visible, draw() posts itself to a Handler
 * every 30 ms, and each frame moves the flakes by a fixed step.
 */
package com.brivetro.icesnowfallfree;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import java.util.Random;

public class IceSnowFallFree extends WallpaperService {

	/**
	 * Name of the SharedPreferences file that the engine and onThemeSet both open with
	 * MODE_PRIVATE, so a theme written by one is seen by the other.
	 */
	public static final String PREFERENCES = "com.brivetro.icesnowfallfree";

	/**
	 * Changing the theme does not repaint anything itself: onThemeSet writes background, colour,
	 * transparency and motion keys, and those writes fire the listener again.
	 */
	public static final String PREF_THEME = "pref_theme";

	/**
	 * Background and snow colour are stored as strings and read with Integer.parseInt, so a
	 * non-numeric stored value throws NumberFormatException.
	 */
	public static final String PREF_BACKGROUND = "pref_background";
	public static final String PREF_SNOW_COLOR = "pref_snow_color";

	/**
	 * The layer toggles only gate the per-layer draw calls in onDraw, so changing them needs no
	 * bitmap rebuild.
	 */
	public static final String PREF_ENABLE_LAYER_0 = "pref_enable_layer_0";
	public static final String PREF_ENABLE_LAYER_1 = "pref_enable_layer_1";
	public static final String PREF_ENABLE_LAYER_2 = "pref_enable_layer_2";
	public static final String PREF_ENABLE_LAYER_3 = "pref_enable_layer_3";
	public static final String PREF_LAYER_COUNT = "pref_layer_count";

	public static final String PREF_OVERLAY = "pref_overlay";
	public static final String PREF_SNOW_FORM = "pref_snow_form";
	/**
	 * Stored as a string index 0 to 2 into the four values_pref_snow_count tables. It sets how
	 * many flakes each layer draws.
	 */
	public static final String PREF_SNOW_COUNT = "pref_snow_count";
	/**
	 * Stored as a string index 0 to 5 into values_pref_transp, the alpha table.
	 */
	public static final String PREF_SNOW_TRANSP = "pref_snow_transp";
	public static final String PREF_SNOW_SHADOW = "pref_snow_shadow";

	/**
	 * Perspective and blur choose which drawable each layer decodes. Size spread chooses whether
	 * the copies of a flake shrink. So all three set the rebuild flag when they change.
	 */
	public static final String PREF_PERSPECTIVE = "pref_perspective";
	public static final String PREF_SIZE_DISP = "pref_size_disp";
	public static final String PREF_ROTATION = "pref_rotation";
	public static final String PREF_X_DISP = "pref_x_disp";
	public static final String PREF_BLUR = "pref_blur";
	public static final String PREF_SUN_MOON = "pref_sun_moon";

	/**
	 * Turns bitmap filtering on or off for both flake paints. It takes effect on the next frame
	 * with no rebuild.
	 */
	public static final String PREF_SMOOTH = "pref_smooth";

	public static final String PREF_RATEIT = "pref_rateit";


	/**
	 * Set by onPreferenceInit when the listener reports a change that alters the bitmaps. onDraw
	 * sees it on the next frame and calls onEngineInit, which clears it at the end.
	 */
	boolean pref_engine_reinit = false;
	int pref_theme = 0;

	/**
	 * These starting values last only until onEngineInit calls onPreferenceInit with initall,
	 * which reads every setting except the theme.
	 */
	int pref_background = 16;
	int pref_layer_count = 0;
	int pref_overlay = 0;
	/**
	 * onEngineInit tests only 1, 22 and 23, so any other value, including this default of 24,
	 * falls through to the s_24 drawables.
	 */
	int pref_snow_color = 24;
	int pref_snow_form = 0;
	/**
	 * The index must be within 0 to 2. The layer 0 table has length 3, so a value of 3 or more
	 * throws ArrayIndexOutOfBoundsException in onPreferenceInit.
	 */
	int pref_snow_count = 0;
	/**
	 * Index into values_pref_transp. The default of 1 gives alpha 200.
	 */
	int pref_snow_transp = 1;
	int pref_snow_shadow = 0;

	/**
	 * Read by onEngineInit when it decodes and scales bitmaps, and by the onDrawL methods on every
	 * frame.
	 */
	boolean pref_perspective = true;
	boolean pref_size_disp = true;
	boolean pref_rotation = true;
	boolean pref_x_disp = false;
	boolean pref_blur = false;
	boolean pref_sun_moon = false;
	boolean pref_smooth = true;

	/**
	 * Checked on every frame in onDraw. A disabled layer keeps its positions frozen because its
	 * onDrawL method is not called.
	 */
	boolean pref_enable_layer_0 = true;
	boolean pref_enable_layer_1 = true;
	boolean pref_enable_layer_2 = true;
	boolean pref_enable_layer_3 = true;

	/**
	 * Each call makes a new engine, for example one for a preview and one for the home screen.
	 * They all share the bitmaps and positions declared on the service.
	 */
	@Override
	public Engine onCreateEngine() {

		return new IceSnowFallEngineFree();
	}

	/**
	 * Engine that owns the frame loop and listens for setting changes. It reads and writes the
	 * state declared on the enclosing service.
	 */
	private class IceSnowFallEngineFree extends Engine implements SharedPreferences.OnSharedPreferenceChangeListener {

		/**
		 * Gates the repost in draw(). Once it is false, the current frame is the last one posted.
		 */
		private boolean mVisible = false;

		/**
		 * The no-argument Handler binds to the looper of the thread that constructs the engine, so
		 * every frame runs on that thread.
		 */
		private final Handler mHandler = new Handler();
				
		/**
		 * The listener is registered on the instance created here. onEngineInit later reassigns
		 * this field to the same named preferences file.
		 */
		private SharedPreferences pref = getSharedPreferences(PREFERENCES, MODE_PRIVATE);


		/**
		 * Each run draws one frame, and draw() posts this same runnable again, which keeps the
		 * animation going.
		 */
		private final Runnable mUpdateDisplay = new Runnable() {
			@Override
			public void run() {
				draw();
			}
		};

		/**
		 * Arrays are sized to the per-layer maximum, so the flake count can change from the
		 * settings without reallocating. Only indices below the current count are used.
		 */
		public IceSnowFallEngineFree() {

			super();

			// Registered before any surface exists. Changes that arrive before the first
			// onEngineInit only set values and the rebuild flag.
			pref.registerOnSharedPreferenceChangeListener(this);

			//Источник из подготовленных массивов
			b_layer_3 = new Bitmap[count_layer_3_max];
			b_layer_2 = new Bitmap[count_layer_2_max];
			b_layer_1 = new Bitmap[count_layer_1_max];
			b_layer_0 = new Bitmap[count_layer_0_max];

			//Массив точек смещения дя каждого слоя
			pt_layer_0 = new PointF[count_layer_0_max];
			//Дельта скорости изменения положения каждого слоя
			sp_layer_0 = new Float[count_layer_0_max];
			disp_layer_0 = new Float[count_layer_0_max];
			//Дельта скорости изменения положения c вращением каждого слоя
			sp_rot_layer_0 = new Float[count_layer_0_max];
			rot_layer_0 = new Float[count_layer_0_max];
			//Дельта скорости изменения положения x
			sp_disp_layer_0 = new Float[count_layer_0_max];
			dx_disp_layer_0 = new Float[count_layer_0_max];

			// An x of exactly 0 marks a flake that has no motion values yet. onDrawL0 gives it a
			// random start on its first frame.
			for (int i = 0;i < count_layer_0_max;i++) {

				pt_layer_0[i] = new PointF(0.0f, 0.0f);

			}

			//Массив точек смещения дя каждого слоя
			pt_layer_1 = new PointF[count_layer_1_max];
			//Дельта скорости изменения положения каждого слоя
			sp_layer_1 = new Float[count_layer_1_max];
			disp_layer_1 = new Float[count_layer_1_max];
			//Дельта скорости изменения положения c вращением каждого слоя
			sp_rot_layer_1 = new Float[count_layer_1_max];
			rot_layer_1 = new Float[count_layer_1_max];
			//Дельта скорости изменения положения x
			sp_disp_layer_1 = new Float[count_layer_1_max];
			dx_disp_layer_1 = new Float[count_layer_1_max];

			for (int i = 0;i < count_layer_1_max;i++) {

				pt_layer_1[i] = new PointF(0.0f, 0.0f);

			}

			//Массив точек смещения дя каждого слоя
			pt_layer_2 = new PointF[count_layer_2_max];
			//Дельта скорости изменения положения каждого слоя
			sp_layer_2 = new Float[count_layer_2_max];
			disp_layer_2 = new Float[count_layer_2_max];
			//Дельта скорости изменения положения c вращением каждого слоя
			sp_rot_layer_2 = new Float[count_layer_2_max];
			rot_layer_2 = new Float[count_layer_2_max];
			//Дельта скорости изменения положения x
			sp_disp_layer_2 = new Float[count_layer_2_max];
			dx_disp_layer_2 = new Float[count_layer_2_max];

			for (int i = 0;i < count_layer_2_max;i++) {

				pt_layer_2[i] = new PointF(0.0f, 0.0f);

			}

			//Массив точек смещения дя каждого слоя
			pt_layer_3 = new PointF[count_layer_3_max];
			//Дельта скорости изменения положения каждого слоя
			sp_layer_3 = new Float[count_layer_3_max];
			disp_layer_3 = new Float[count_layer_3_max];
			//Дельта скорости изменения положения c вращением каждого слоя
			sp_rot_layer_3 = new Float[count_layer_3_max];
			rot_layer_3 = new Float[count_layer_3_max];
			//Дельта скорости изменения положения x
			sp_disp_layer_3 = new Float[count_layer_3_max];
			dx_disp_layer_3 = new Float[count_layer_3_max];

			for (int i = 0;i < count_layer_3_max;i++) {

				pt_layer_3[i] = new PointF(0.0f, 0.0f);

			}

			// Alpha for each transparency setting, from index 0 (fully opaque, 255) down to index
			// 5 (alpha 10).
			values_pref_transp = new int[6];
			values_pref_transp[0] = 255;
			values_pref_transp[1] = 200;
			values_pref_transp[2] = 150;
			values_pref_transp[3] = 100;
			values_pref_transp[4] = 50;
			values_pref_transp[5] = 10;

			// Flake counts per snow-count setting. Only the first three entries are filled, and
			// the longer arrays leave the rest at zero.
			values_pref_snow_count_layer_0 = new int [3];
			values_pref_snow_count_layer_0[0] = 1;
			values_pref_snow_count_layer_0[1] = 2;
			values_pref_snow_count_layer_0[2] = 3;

			values_pref_snow_count_layer_1 = new int [5];
			values_pref_snow_count_layer_1[0] = 3;
			values_pref_snow_count_layer_1[1] = 4;
			values_pref_snow_count_layer_1[2] = 5;

			values_pref_snow_count_layer_2 = new int [7];
			values_pref_snow_count_layer_2[0] = 5;
			values_pref_snow_count_layer_2[1] = 6;
			values_pref_snow_count_layer_2[2] = 7;

			values_pref_snow_count_layer_3 = new int [10];
			values_pref_snow_count_layer_3[0] = 8;
			values_pref_snow_count_layer_3[1] = 9;
			values_pref_snow_count_layer_3[2] = 10;



			// Paint for layers 1 to 3. The alpha of 180 set here lasts only until onPreferenceInit
			// sets it from the transparency table.
			p_PDtrans = new Paint();
			p_PDtrans.setAntiAlias(false);
			p_PDtrans.setFilterBitmap(true);
			p_PDtrans.setAlpha(180);

			// Separate paint for the front layer 0, so it can be drawn 35 alpha units more opaque
			// than the layers behind it.
			p_layer_0 = new Paint();
			p_layer_0.setFilterBitmap(true);

			// Fills the strip below the canvas height, which onDraw paints last.
			p_bars = new Paint(); 
			p_bars.setColor(Color.BLACK); 
			
		}

		/**
		 * Rebuilds all drawing state: it rereads the settings, measures the display, decodes and
		 * scales the background and flake bitmaps, makes one bitmap per flake slot and scatters
		 * the flakes vertically. It runs on each surface change and on a frame after a flagged
		 * setting change.
		 */
		private void onEngineInit() {

			Resources r = getResources();

			pref = getSharedPreferences(PREFERENCES, MODE_PRIVATE);
			
			// "zero" matches no key, so only the initall path runs. That covers every branch
			// except the theme. Because reinit is false, the rebuild flag is not set again while
			// the rebuild is running.
			onPreferenceInit(pref, "zero", false, true);
			
			//Получаем размеры экрана
			final Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
			
			// Pixel size of the default display. The background is scaled to this size, and flakes
			// wrap when their y passes height_canvas.
			width_canvas = display.getWidth();
			height_canvas = display.getHeight();

			// Density-independent sizes converted to pixels and rounded up. At density 2.0, 25
			// gives 50 and 60 gives 120. height_buttons sets how tall the black bar in onDraw is.
			height_statusbar = (int) Math.ceil(25.0f * r.getDisplayMetrics().density);
			height_buttons = (int) Math.ceil(60.0f * r.getDisplayMetrics().density);

			// The old background is recycled before a new one is decoded, so two full-screen
			// bitmaps are not held at once.
			if(!(b_back == null)) {
				b_back.recycle();
				b_back = null;
				System.gc();
			}

			//Источник
			if (pref_background == 0) {
				b_back = BitmapFactory.decodeResource(r, R.drawable.b_16);
			} else
			if (pref_background == 5) {
				b_back = BitmapFactory.decodeResource(r, R.drawable.b_5);
			} else
			if (pref_background == 15) {
				b_back = BitmapFactory.decodeResource(r, R.drawable.b_15);
			} else {
				b_back = BitmapFactory.decodeResource(r, R.drawable.b_16);
			}

			//подгоняем под размер экрана
			b_back = Bitmap.createScaledBitmap(b_back, width_canvas, height_canvas, true);


			// The larger display side picks a size tier. For 480x800 the maximum is 800, so the
			// 160/120/90/80 tier applies. At 850 or more, layer 0 keeps its decoded size and the
			// other layers scale to 160/120/85.
			int max_canvas = height_canvas > width_canvas ? height_canvas : width_canvas;

			boolean scale_layer_0 = false;
			int size_layer_0 = 256;
			int size_layer_1 = 160;
			int size_layer_2 = 120;
			int size_layer_3 = 85;


			if (max_canvas < 500) {

				size_layer_0 = 128;
				size_layer_1 = 90;
				size_layer_2 = 70;
				size_layer_3 = 60;

				scale_layer_0 = true;

			} else
			if (max_canvas < 850) {

				size_layer_0 = 160;
				size_layer_1 = 120;
				size_layer_2 = 90;
				size_layer_3 = 80;

				scale_layer_0 = true;

			}

			// Drops the old flake bitmaps up to the current counts. onPreferenceInit has already
			// updated those counts to the new setting.
			for (int i = 0; i < count_layer_1; i++) {
				if (!(b_layer_1[i] == null)) {
					b_layer_1[i] = null;
				}
			}
			for (int i = 0; i < count_layer_0; i++) {
				if (!(b_layer_0[i] == null)) {
					b_layer_0[i] = null;
				}
			}
			for (int i = 0; i < count_layer_2; i++) {
				if (!(b_layer_2[i] == null)) {
					b_layer_2[i] = null;
				}
			}
			for (int i = 0; i < count_layer_3; i++) {
				if (!(b_layer_3[i] == null)) {
					b_layer_3[i] = null;
				}
			}
			System.gc();
			
			//Источник
			if (pref_snow_color == 1) {

				if (pref_blur) {
					b_layer_0[0] = BitmapFactory.decodeResource(r, R.drawable.s_24_b);
				} else
				if (pref_perspective) {
					b_layer_0[0] = BitmapFactory.decodeResource(r, R.drawable.s_24_b);
				} else {
					b_layer_0[0] = BitmapFactory.decodeResource(r, R.drawable.s_24);
				}

				if (pref_blur) {
					b_layer_1[0] = BitmapFactory.decodeResource(r, R.drawable.s_24_b);
				} else
				if (pref_perspective) {
					b_layer_1[0] = BitmapFactory.decodeResource(r, R.drawable.s_24);
				} else {
					b_layer_1[0] = BitmapFactory.decodeResource(r, R.drawable.s_24);
				}
				b_layer_1[0] = Bitmap.createScaledBitmap(b_layer_1[0], size_layer_1, size_layer_1, true);

				if (pref_blur) {
					b_layer_2[0] = BitmapFactory.decodeResource(r, R.drawable.s_24_b);
				} else
				if (pref_perspective) {
					b_layer_2[0] = BitmapFactory.decodeResource(r, R.drawable.s_24_b);
				} else {
					b_layer_2[0] = BitmapFactory.decodeResource(r, R.drawable.s_24);
				}
				b_layer_2[0] = Bitmap.createScaledBitmap(b_layer_2[0], size_layer_2, size_layer_2, true);

				if (pref_blur) {
					b_layer_3[0] = BitmapFactory.decodeResource(r, R.drawable.s_24_b);
				} else
				if (pref_perspective) {
					b_layer_3[0] = BitmapFactory.decodeResource(r, R.drawable.s_24_bb);
				} else {
					b_layer_3[0] = BitmapFactory.decodeResource(r, R.drawable.s_24);
				}
				b_layer_3[0] = Bitmap.createScaledBitmap(b_layer_3[0], size_layer_3, size_layer_3, true);

				// Layer 0 is scaled only in the two smaller screen tiers. Otherwise its drawable
				// keeps its own pixel size.
				if (scale_layer_0) {
					b_layer_0[0] = Bitmap.createScaledBitmap(b_layer_0[0], size_layer_0, size_layer_0, true);
				}

			} else if (pref_snow_color == 22) {

				if (pref_blur) {
					b_layer_0[0] = BitmapFactory.decodeResource(r, R.drawable.s_22_b);
				} else if (pref_perspective) {
					b_layer_0[0] = BitmapFactory.decodeResource(r, R.drawable.s_22_b);
				} else {
					b_layer_0[0] = BitmapFactory.decodeResource(r, R.drawable.s_22);
				}

				if (pref_blur) {
					b_layer_1[0] = BitmapFactory.decodeResource(r, R.drawable.s_22_b);
				} else if (pref_perspective) {
					b_layer_1[0] = BitmapFactory.decodeResource(r, R.drawable.s_22);
				} else {
					b_layer_1[0] = BitmapFactory.decodeResource(r, R.drawable.s_22);
				}
				b_layer_1[0] = Bitmap.createScaledBitmap(b_layer_1[0], size_layer_1, size_layer_1, true);

				if (pref_blur) {
					b_layer_2[0] = BitmapFactory.decodeResource(r, R.drawable.s_22_b);
				} else if (pref_perspective) {
					b_layer_2[0] = BitmapFactory.decodeResource(r, R.drawable.s_22_b);
				} else {
					b_layer_2[0] = BitmapFactory.decodeResource(r, R.drawable.s_22);
				}
				b_layer_2[0] = Bitmap.createScaledBitmap(b_layer_2[0], size_layer_2, size_layer_2, true);

				if (pref_blur) {
					b_layer_3[0] = BitmapFactory.decodeResource(r, R.drawable.s_22_b);
				} else if (pref_perspective) {
					b_layer_3[0] = BitmapFactory.decodeResource(r, R.drawable.s_22_bb);
				} else {
					b_layer_3[0] = BitmapFactory.decodeResource(r, R.drawable.s_22);
				}
				b_layer_3[0] = Bitmap.createScaledBitmap(b_layer_3[0], size_layer_3, size_layer_3, true);

				if (scale_layer_0) {
					b_layer_0[0] = Bitmap.createScaledBitmap(b_layer_0[0], size_layer_0, size_layer_0, true);
				}

			} else if (pref_snow_color == 23) {

				if (pref_blur) {
					b_layer_0[0] = BitmapFactory.decodeResource(r, R.drawable.s_23_b);
				} else if (pref_perspective) {
					b_layer_0[0] = BitmapFactory.decodeResource(r, R.drawable.s_23_b);
				} else {
					b_layer_0[0] = BitmapFactory.decodeResource(r, R.drawable.s_23);
				}

				if (pref_blur) {
					b_layer_1[0] = BitmapFactory.decodeResource(r, R.drawable.s_23_b);
				} else if (pref_perspective) {
					b_layer_1[0] = BitmapFactory.decodeResource(r, R.drawable.s_23);
				} else {
					b_layer_1[0] = BitmapFactory.decodeResource(r, R.drawable.s_23);
				}
				b_layer_1[0] = Bitmap.createScaledBitmap(b_layer_1[0], size_layer_1, size_layer_1, true);

				if (pref_blur) {
					b_layer_2[0] = BitmapFactory.decodeResource(r, R.drawable.s_23_b);
				} else if (pref_perspective) {
					b_layer_2[0] = BitmapFactory.decodeResource(r, R.drawable.s_23_b);
				} else {
					b_layer_2[0] = BitmapFactory.decodeResource(r, R.drawable.s_23);
				}
				b_layer_2[0] = Bitmap.createScaledBitmap(b_layer_2[0], size_layer_2, size_layer_2, true);

				if (pref_blur) {
					b_layer_3[0] = BitmapFactory.decodeResource(r, R.drawable.s_23_b);
				} else if (pref_perspective) {
					b_layer_3[0] = BitmapFactory.decodeResource(r, R.drawable.s_23_bb);
				} else {
					b_layer_3[0] = BitmapFactory.decodeResource(r, R.drawable.s_23);
				}
				b_layer_3[0] = Bitmap.createScaledBitmap(b_layer_3[0], size_layer_3, size_layer_3, true);

				if (scale_layer_0) {
					b_layer_0[0] = Bitmap.createScaledBitmap(b_layer_0[0], size_layer_0, size_layer_0, true);
				}

			} else {

				if (pref_blur) {
					b_layer_0[0] = BitmapFactory.decodeResource(r, R.drawable.s_24_b);
				} else if (pref_perspective) {
					b_layer_0[0] = BitmapFactory.decodeResource(r, R.drawable.s_24_b);
				} else {
					b_layer_0[0] = BitmapFactory.decodeResource(r, R.drawable.s_24);
				}

				if (pref_blur) {
					b_layer_1[0] = BitmapFactory.decodeResource(r, R.drawable.s_24_b);
				} else if (pref_perspective) {
					b_layer_1[0] = BitmapFactory.decodeResource(r, R.drawable.s_24);
				} else {
					b_layer_1[0] = BitmapFactory.decodeResource(r, R.drawable.s_24);
				}
				b_layer_1[0] = Bitmap.createScaledBitmap(b_layer_1[0], size_layer_1, size_layer_1, true);

				if (pref_blur) {
					b_layer_2[0] = BitmapFactory.decodeResource(r, R.drawable.s_24_b);
				} else if (pref_perspective) {
					b_layer_2[0] = BitmapFactory.decodeResource(r, R.drawable.s_24_b);
				} else {
					b_layer_2[0] = BitmapFactory.decodeResource(r, R.drawable.s_24);
				}
				b_layer_2[0] = Bitmap.createScaledBitmap(b_layer_2[0], size_layer_2, size_layer_2, true);

				if (pref_blur) {
					b_layer_3[0] = BitmapFactory.decodeResource(r, R.drawable.s_24_b);
				} else if (pref_perspective) {
					b_layer_3[0] = BitmapFactory.decodeResource(r, R.drawable.s_24_bb);
				} else {
					b_layer_3[0] = BitmapFactory.decodeResource(r, R.drawable.s_24);
				}
				b_layer_3[0] = Bitmap.createScaledBitmap(b_layer_3[0], size_layer_3, size_layer_3, true);

				if (scale_layer_0) {
					b_layer_0[0] = Bitmap.createScaledBitmap(b_layer_0[0], size_layer_0, size_layer_0, true);
				}
			}
			System.gc();

			// уменьшение размеров слоёв перспективы
			if (!pref_size_disp) {

				for (int i = 1; i < count_layer_0; i++) {
					b_layer_0[i] = Bitmap.createBitmap(b_layer_0[0]);
				}

				for (int i = 1; i < count_layer_1; i++) {
					b_layer_1[i] = Bitmap.createBitmap(b_layer_1[0]);
				}

				for (int i = 1; i < count_layer_2; i++) {
					b_layer_2[i] = Bitmap.createBitmap(b_layer_2[0]);
				}

				for (int i = 1; i < count_layer_3; i++) {
					b_layer_3[i] = Bitmap.createBitmap(b_layer_3[0]);
				}

			} else {

				// Each further slot shrinks by a fixed step per index. Layer 0 at 160 with three
				// flakes gives 160x160, 147x150 and 134x140. Layer 3 at 85 with ten flakes ends at
				// 40x40 for index 9.
				for (int i = 1; i < count_layer_0; i++) {
					b_layer_0[i] = Bitmap.createScaledBitmap(b_layer_0[0], b_layer_0[0].getWidth() - i * 13, b_layer_0[0].getHeight() - i * 10, true);
				}

				for (int i = 1; i < count_layer_1; i++) {
					b_layer_1[i] = Bitmap.createScaledBitmap(b_layer_1[0], b_layer_1[0].getWidth() - i * 10, b_layer_1[0].getHeight() - i * 10, true);
				}

				for (int i = 1; i < count_layer_2; i++) {
					b_layer_2[i] = Bitmap.createScaledBitmap(b_layer_2[0], b_layer_2[0].getWidth() - i * 7, b_layer_2[0].getHeight() - i * 7, true);
				}

				for (int i = 1; i < count_layer_3; i++) {
					b_layer_3[i] = Bitmap.createScaledBitmap(b_layer_3[0], b_layer_3[0].getWidth() - i * 5, b_layer_3[0].getHeight() - i * 5, true);
				}
			}
			System.gc();
			
			//Расставляем снежинки по слоям - распределяем равномерно
			Random r_pos_y = new Random();
			for (int i = 0;i < count_layer_1;i++) {

				pt_layer_1[i].y = (int)(height_canvas * r_pos_y.nextFloat());

			}
			for (int i = 0;i < count_layer_0;i++) {

				pt_layer_0[i].y =  (int)(height_canvas * r_pos_y.nextFloat());

			}
			for (int i = 0;i < count_layer_2;i++) {

				pt_layer_2[i].y =  (int)(height_canvas * r_pos_y.nextFloat());

			}

			for (int i = 0;i < count_layer_3;i++) {

				pt_layer_3[i].y =  (int)(height_canvas * r_pos_y.nextFloat());

			}

			pref_engine_reinit = false;
			
		}

		/**
		 * Becoming visible starts the loop at once. Hiding removes the pending frame, and mVisible
		 * being false stops draw() from posting another.
		 */
		@Override
		public void onVisibilityChanged(boolean visible) {
			mVisible = visible;
			if (visible) {
				draw();
				System.gc();
			} else {
				mHandler.removeCallbacks(mUpdateDisplay);
			}
		}

		/**
		 * The bitmaps are rebuilt on every surface change, such as a rotation, because their sizes
		 * depend on the display.
		 */
		@Override
		public void onSurfaceChanged(SurfaceHolder holder, int format, int width,
									 int height) {
			super.onSurfaceChanged(holder, format, width, height);
			onEngineInit();
			draw();
		}

		/**
		 * Stops the loop before the surface goes away, so the runnable does not lock a canvas that
		 * is gone.
		 */
		@Override
		public void onSurfaceDestroyed(SurfaceHolder holder) {
			super.onSurfaceDestroyed(holder);
			mVisible = false;
			mHandler.removeCallbacks(mUpdateDisplay);
		}

		/**
		 * Also removes the preference listener. Otherwise the destroyed engine would keep
		 * receiving changes.
		 */
		@Override
		public void onDestroy() {

			super.onDestroy();
			mVisible = false;
			mHandler.removeCallbacks(mUpdateDisplay);
			pref.unregisterOnSharedPreferenceChangeListener(this);

		}

		/**
		 * Paints one frame and schedules the next one. The pending callback is removed first, so
		 * calls from onVisibilityChanged, onSurfaceChanged and the runnable never start two loops.
		 * Frames are at least 30 ms apart.
		 */
		private void draw() {

			SurfaceHolder holder = getSurfaceHolder();
			Canvas canvas = null;
			try {
				canvas = holder.lockCanvas();
				if (canvas != null) {
					onDraw(canvas);
				}
			} finally {
				if (canvas != null) {
					try {
						// An IllegalArgumentException from posting the canvas is caught and
						// dropped, so a failed post still lets the next frame be scheduled.
						holder.unlockCanvasAndPost(canvas);
					} catch(IllegalArgumentException e) {
					}
				}
			}
			mHandler.removeCallbacks(mUpdateDisplay);
			if (mVisible) {
				mHandler.postDelayed(mUpdateDisplay, 30);
			}
		}

		/**
		 * Moves and draws the front layer. Each frame adds the fixed speed to y and to the angle,
		 * with no time step, so the speed depends on the frame rate. For example, at 0.5 px per
		 * frame a 1920 px screen takes 3840 frames, about 115 seconds at 30 ms per frame.
		 */
		private void onDrawL0(Canvas canvas) {

			Random r = new Random();

			//ИНИЦИАЛИЗАЦИЯ переменных
			for (int i = 0;i < count_layer_0;i++) {

				//Стартуем new
				if (pt_layer_0[i].x == 0.0f) {
					// The start x is kept within the screen width minus the width of the index 0
					// bitmap. The fall speed is 0.2 to 0.9 px per frame, the spin is 0.1 to about
					// 0.43 degrees per frame and the start angle is 0 to 90 degrees.
					pt_layer_0[i].x = (width_canvas - b_layer_0[0].getWidth()) * r.nextFloat();
					sp_layer_0[i] = 0.2f + r.nextFloat() * 0.7f;
					sp_rot_layer_0[i] = 0.1f + r.nextFloat() / 3.0f;
					rot_layer_0[i] = r.nextFloat() * 90.0f;
					// The sway limit uses integer division. For a width of 1080 it is 154 plus up
					// to 108 px. The sway speed is half the fall speed.
					disp_layer_0[i] = width_canvas / 7 + r.nextFloat() * (width_canvas / 10);

					sp_disp_layer_0[i] = sp_layer_0[i] / 2.0f;
					dx_disp_layer_0[i] = 0.0f;
				}
			}

			//Создаём вспомогательные матрицы
			Matrix [] m_rot = new Matrix[count_layer_0];
			for (int i = 0;i < count_layer_0;i++) {
				m_rot[i] = new Matrix();
			}

			//Расчитываем углы, смещения
			for (int i = 0;i < count_layer_0;i++) {

				//Y - скорость
				pt_layer_0[i].y += sp_layer_0[i];
				//Вращаем
				rot_layer_0[i] += sp_rot_layer_0[i];


				//X смещение
				if (pref_x_disp) {
					dx_disp_layer_0[i] += sp_disp_layer_0[i];
				}

				//Меняем знак
				if (pref_x_disp) {
					// The sign flips once the offset passes the limit, so the offset swings
					// between about minus and plus the limit. With a limit of 200 and a step of
					// 0.25, one side is reached 800 frames after the start.
					if (Math.abs(dx_disp_layer_0[i]) > disp_layer_0[i]) {
						sp_disp_layer_0[i] = -sp_disp_layer_0[i];
					}
				}

				//Если нужно вращаем битмап
				if (pref_rotation) {
					// The bitmap rotates around its own centre first, and postTranslate then moves
					// it into place. With rotation off, the matrix is only a translation.
					m_rot[i].setRotate(rot_layer_0[i], b_layer_0[i].getWidth() / 2.0f, b_layer_0[i].getHeight() / 2.0f);
				}

				if (pref_x_disp) {
					m_rot[i].postTranslate(pt_layer_0[i].x + dx_disp_layer_0[i], pt_layer_0[i].y);
				} else {
					m_rot[i].postTranslate(pt_layer_0[i].x, pt_layer_0[i].y);
				}

				//Меняем нужные параметры
				if (pt_layer_0[i].y > height_canvas) {
					pt_layer_0[i] = new PointF(0.0f, -b_layer_0[i].getHeight()); 
				}

			}

			//Отрисовыаем с учётом смещений
			for (int i = 0;i < count_layer_0;i++) {

				canvas.drawBitmap(b_layer_0[i], m_rot[i], p_layer_0);

			}

		}

		/**
		 * Same steps as onDrawL0, but the fall speed is 0.5 to 0.8 and the spin is 0.2 to 0.6 per
		 * frame, and the layer is drawn with the shared transparent paint.
		 */
		private void onDrawL1(Canvas canvas) {

			Random r = new Random();

			//ИНИЦИАЛИЗАЦИЯ переменных
			for (int i = 0;i < count_layer_1;i++) {

				//Стартуем new
				if (pt_layer_1[i].x == 0.0f) {
					pt_layer_1[i].x = (width_canvas - b_layer_1[0].getWidth()) * r.nextFloat();
					sp_layer_1[i] = 0.5f + r.nextFloat() * 0.3f;
					sp_rot_layer_1[i] = 0.2f + r.nextFloat() / 2.5f;
					rot_layer_1[i] = r.nextFloat() * 90.0f;
					disp_layer_1[i] = width_canvas / 7 + r.nextFloat() * (width_canvas / 10);

					sp_disp_layer_1[i] = sp_layer_1[i] / 2.0f;
					dx_disp_layer_1[i] = 0.0f;
				}
			}

			//Создаём вспомогательные матрицы
			Matrix [] m_rot = new Matrix[count_layer_1];
			for (int i = 0;i < count_layer_1;i++) {
				m_rot[i] = new Matrix();
			}

			//Расчитываем углы, смещения
			for (int i = 0;i < count_layer_1;i++) {

				//Y - скорость
				pt_layer_1[i].y += sp_layer_1[i];
				//Вращаем
				rot_layer_1[i] += sp_rot_layer_1[i];


				//X смещение
				if (pref_x_disp) {
					dx_disp_layer_1[i] += sp_disp_layer_1[i];
				}

				//Меняем знак
				if (pref_x_disp) {
					if (Math.abs(dx_disp_layer_1[i]) > disp_layer_1[i]) {
						sp_disp_layer_1[i] = -sp_disp_layer_1[i];
					}
				}

				//Если нужно вращаем битмап
				if (pref_rotation) {
					m_rot[i].setRotate(rot_layer_1[i], b_layer_1[i].getWidth() / 2.0f, b_layer_1[i].getHeight() / 2.0f);
				}

				if (pref_x_disp) {
					m_rot[i].postTranslate(pt_layer_1[i].x + dx_disp_layer_1[i], pt_layer_1[i].y);
				} else {
					m_rot[i].postTranslate(pt_layer_1[i].x, pt_layer_1[i].y);
				}

				//Меняем нужные параметры
				if (pt_layer_1[i].y > height_canvas) {
					pt_layer_1[i] = new PointF(0.0f, -b_layer_1[i].getHeight()); 
				}

			}

			//Отрисовыаем с учётом смещений
			for (int i = 0;i < count_layer_1;i++) {

				// Layers 1 to 3 share p_PDtrans, so one transparency setting sets the alpha for
				// all three.
				canvas.drawBitmap(b_layer_1[i], m_rot[i], p_PDtrans);

			}

		}

		/**
		 * Same steps as onDrawL0, with a fall speed of 0.2 to 0.9 and a spin of 0.3 to 0.8 per
		 * frame.
		 */
		private void onDrawL2(Canvas canvas) {

			Random r = new Random();

			//ИНИЦИАЛИЗАЦИЯ переменных
			for (int i = 0;i < count_layer_2;i++) {

				//Стартуем new
				if (pt_layer_2[i].x == 0.0f) {
					pt_layer_2[i].x = (width_canvas - b_layer_2[0].getWidth()) * r.nextFloat();
					sp_layer_2[i] = 0.2f + r.nextFloat() * 0.7f;
					sp_rot_layer_2[i] = 0.3f + r.nextFloat() / 2.0f;
					rot_layer_2[i] = r.nextFloat() * 90.0f;
					disp_layer_2[i] = width_canvas / 7 + r.nextFloat() * (width_canvas / 10);

					sp_disp_layer_2[i] = sp_layer_2[i] / 2.0f;
					dx_disp_layer_2[i] = 0.0f;
				}
			}

			//Создаём вспомогательные матрицы
			Matrix [] m_rot = new Matrix[count_layer_2];
			for (int i = 0;i < count_layer_2;i++) {
				m_rot[i] = new Matrix();
			}

			//Расчитываем углы, смещения
			for (int i = 0;i < count_layer_2;i++) {

				//Y - скорость
				pt_layer_2[i].y += sp_layer_2[i];
				//Вращаем
				rot_layer_2[i] += sp_rot_layer_2[i];


				//X смещение
				if (pref_x_disp) {
					dx_disp_layer_2[i] += sp_disp_layer_2[i];
				}

				//Меняем знак
				if (pref_x_disp) {
					if (Math.abs(dx_disp_layer_2[i]) > disp_layer_2[i]) {
						sp_disp_layer_2[i] = -sp_disp_layer_2[i];
					}
				}

				//Если нужно вращаем битмап
				if (pref_rotation) {
					m_rot[i].setRotate(rot_layer_2[i], b_layer_2[i].getWidth() / 2.0f, b_layer_2[i].getHeight() / 2.0f);
				}

				if (pref_x_disp) {
					m_rot[i].postTranslate(pt_layer_2[i].x + dx_disp_layer_2[i], pt_layer_2[i].y);
				} else {
					m_rot[i].postTranslate(pt_layer_2[i].x, pt_layer_2[i].y);
				}

				//Меняем нужные параметры
				if (pt_layer_2[i].y > height_canvas) {
					pt_layer_2[i] = new PointF(0.0f, -b_layer_2[i].getHeight()); 
				}

			}

			//Отрисовыаем с учётом смещений
			for (int i = 0;i < count_layer_2;i++) {

				canvas.drawBitmap(b_layer_2[i], m_rot[i], p_PDtrans);

			}

		}

		/**
		 * The back layer has the smallest bitmaps but the fastest motion: a fall of 0.7 to 1.5 and
		 * a spin of 0.7 to 1.4 per frame.
		 */
		private void onDrawL3(Canvas canvas) {

			Random r = new Random();

			//ИНИЦИАЛИЗАЦИЯ переменных
			for (int i = 0;i < count_layer_3;i++) {

				//Стартуем new
				if (pt_layer_3[i].x == 0.0f) {
					pt_layer_3[i].x = (width_canvas - b_layer_3[0].getWidth()) * r.nextFloat();
					sp_layer_3[i] = 0.7f + r.nextFloat() * 0.8f;
					sp_rot_layer_3[i] = 0.7f + r.nextFloat() * 0.7f;
					rot_layer_3[i] = r.nextFloat() * 90.0f;
					disp_layer_3[i] = width_canvas / 7 + r.nextFloat() * (width_canvas / 10);

					sp_disp_layer_3[i] = sp_layer_3[i] / 2.0f;
					dx_disp_layer_3[i] = 0.0f;
				}
			}

			//Создаём вспомогательные матрицы
			Matrix [] m_rot = new Matrix[count_layer_3];
			for (int i = 0;i < count_layer_3;i++) {
				m_rot[i] = new Matrix();
			}

			//Расчитываем углы, смещения
			for (int i = 0;i < count_layer_3;i++) {

				//Y - скорость
				pt_layer_3[i].y += sp_layer_3[i];
				//Вращаем
				rot_layer_3[i] += sp_rot_layer_3[i];


				//X смещение
				if (pref_x_disp) {
					dx_disp_layer_3[i] += sp_disp_layer_3[i];
				}

				//Меняем знак
				if (pref_x_disp) {
					if (Math.abs(dx_disp_layer_3[i]) > disp_layer_3[i]) {
						sp_disp_layer_3[i] = -sp_disp_layer_3[i];
					}
				}

				//Если нужно вращаем битмап
				if (pref_rotation) {
					m_rot[i].setRotate(rot_layer_3[i], b_layer_3[i].getWidth() / 2.0f, b_layer_3[i].getHeight() / 2.0f);
				}

				if (pref_x_disp) {
					m_rot[i].postTranslate(pt_layer_3[i].x + dx_disp_layer_3[i], pt_layer_3[i].y);
				} else {
					m_rot[i].postTranslate(pt_layer_3[i].x, pt_layer_3[i].y);
				}

				//Меняем нужные параметры
				if (pt_layer_3[i].y > height_canvas) {
					pt_layer_3[i] = new PointF(0.0f, -b_layer_3[i].getHeight()); 
				}

			}

			//Отрисовыаем с учётом смещений
			for (int i = 0;i < count_layer_3;i++) {

				canvas.drawBitmap(b_layer_3[i], m_rot[i], p_PDtrans);

			}

		}

		/**
		 * A flagged rebuild runs before anything is painted, so a frame never mixes old and new
		 * bitmaps. The layers are painted from back (3) to front (0) over the background, and the
		 * black bar is painted last.
		 */
		private void onDraw(Canvas canvas) {

			if (pref_engine_reinit) {
				onEngineInit();
			}

			canvas.drawBitmap(b_back, new Matrix(), null);

			if (pref_enable_layer_3) onDrawL3(canvas);

			if (pref_enable_layer_2) onDrawL2(canvas);

			if (pref_enable_layer_1) onDrawL1(canvas);

			if (pref_enable_layer_0) onDrawL0(canvas);

			// The bar starts at the display height and is height_buttons tall. It covers any part
			// of the surface that reaches below the height measured in onEngineInit.
			canvas.drawRect(0.0f, height_canvas, width_canvas, height_canvas + height_buttons, p_bars);
			
		}

		/**
		 * Applies one changed key, or every key when initall is true. Each test uses the
		 * non-short-circuit | operator, so key.equals is evaluated even when initall is true.
		 * reinit decides whether a bitmap-affecting change sets the rebuild flag.
		 */
		private void onPreferenceInit(SharedPreferences sharedPreferences, String key, boolean reinit, boolean initall) {

			if (key.equals(PREF_BACKGROUND) | initall) {
				// With no stored value, the background defaults to 15 here, even though the field
				// starts at 16.
				pref_background = Integer.parseInt(sharedPreferences.getString(PREF_BACKGROUND, "15"));
				if (reinit) pref_engine_reinit = true;
			}

			// Not part of initall, so a rebuild never rewrites the stored settings. Only a real
			// change to the theme key calls onThemeSet.
			if (key.equals(PREF_THEME)) {
				pref_theme = Integer.parseInt(sharedPreferences.getString(PREF_THEME, "0"));	
				onThemeSet(pref_theme);

				if (reinit) pref_engine_reinit = true;
			}

			if (key.equals(PREF_ENABLE_LAYER_0) | initall) {
				pref_enable_layer_0 = sharedPreferences.getBoolean(PREF_ENABLE_LAYER_0, true);
			}

			if (key.equals(PREF_ENABLE_LAYER_1) | initall) {
				pref_enable_layer_1 = sharedPreferences.getBoolean(PREF_ENABLE_LAYER_1, true);
			}					

			if (key.equals(PREF_ENABLE_LAYER_2) | initall) {
				pref_enable_layer_2 = sharedPreferences.getBoolean(PREF_ENABLE_LAYER_2, true);
			}

			if (key.equals(PREF_ENABLE_LAYER_3) | initall) {
				pref_enable_layer_3 = sharedPreferences.getBoolean(PREF_ENABLE_LAYER_3, true);
			}					

			if (key.equals(PREF_SNOW_COLOR) | initall) {
				pref_snow_color = Integer.parseInt(sharedPreferences.getString(PREF_SNOW_COLOR, "22"));

				if (reinit) pref_engine_reinit = true;
			}

			if (key.equals(PREF_SNOW_COUNT) | initall) {
				// The counts take effect at once, but the flag makes the next frame rebuild the
				// bitmaps for any new slots before they are drawn.
				pref_snow_count = Integer.parseInt(sharedPreferences.getString(PREF_SNOW_COUNT, "0"));

				count_layer_0 = values_pref_snow_count_layer_0[pref_snow_count];
				count_layer_1 = values_pref_snow_count_layer_1[pref_snow_count];
				count_layer_2 = values_pref_snow_count_layer_2[pref_snow_count];
				count_layer_3 = values_pref_snow_count_layer_3[pref_snow_count];

				if (reinit) pref_engine_reinit = true;
			}

			if (key.equals(PREF_SNOW_TRANSP) | initall) {
				pref_snow_transp = Integer.parseInt(sharedPreferences.getString(PREF_SNOW_TRANSP, "1"));

				// Layer 0 is drawn 35 alpha units more opaque unless the layer is fully opaque.
				// Index 1 gives 200 for the back layers and 235 for layer 0. Index 5 gives 10 and
				// 45.
				p_PDtrans.setAlpha(values_pref_transp[pref_snow_transp]);

				if (values_pref_transp[pref_snow_transp] != 255) {
					p_layer_0.setAlpha(values_pref_transp[pref_snow_transp] + 35);
				} else {
					p_layer_0.setAlpha(255);
				}
			}

			if (key.equals(PREF_PERSPECTIVE) | initall) {
				pref_perspective = sharedPreferences.getBoolean(PREF_PERSPECTIVE, true);
				if (reinit) pref_engine_reinit = true;
			}

			if (key.equals(PREF_SIZE_DISP) | initall) {
				pref_size_disp = sharedPreferences.getBoolean(PREF_SIZE_DISP, true);
				if (reinit) pref_engine_reinit = true;
			}

			// Sway is read on every frame in onDrawL, so this change needs no rebuild.
			if (key.equals(PREF_X_DISP) | initall) {
				pref_x_disp = sharedPreferences.getBoolean(PREF_X_DISP, false);
			}

			if (key.equals(PREF_BLUR) | initall) {
				pref_blur = sharedPreferences.getBoolean(PREF_BLUR, false);
				if (reinit) pref_engine_reinit = true;
			}

			// Filtering is set on the paints right away, so it needs no rebuild.
			if (key.equals(PREF_SMOOTH) | initall) {
				pref_smooth = sharedPreferences.getBoolean(PREF_SMOOTH, true);

				p_PDtrans.setFilterBitmap(pref_smooth);
				p_layer_0.setFilterBitmap(pref_smooth);
			}


		}

		/**
		 * Passes reinit true and initall false, so only the changed key is applied. Bitmap changes
		 * wait for the next frame instead of rebuilding inside the callback.
		 */
		@Override
		public void onSharedPreferenceChanged(
				SharedPreferences sharedPreferences, String key) {

			onPreferenceInit(sharedPreferences, key, true, false);

		}

		/**
		 * Maps a theme to a preset. 0 gives background 0 and colour 1, 21 gives 15 and 22, 22
		 * gives 5 and 23, and any other theme gives 16 and 24. Transparency is always 1, and the
		 * motion flags are reset. commit() writes the values synchronously, and each key that
		 * changes calls onSharedPreferenceChanged.
		 */
		private void onThemeSet(int theme) {

			SharedPreferences.Editor e = getSharedPreferences(PREFERENCES, MODE_PRIVATE).edit();

			if (theme == 0) {
				e.putString(PREF_BACKGROUND, "0");
				e.putString(PREF_SNOW_COLOR, "1");

				e.putString(PREF_SNOW_TRANSP, "1");
			} else
			if (theme == 21) {
				e.putString(PREF_BACKGROUND, "15");
				e.putString(PREF_SNOW_COLOR, "22");

				e.putString(PREF_SNOW_TRANSP, "1");
			} else
			if (theme == 22) {
				e.putString(PREF_BACKGROUND, "5");
				e.putString(PREF_SNOW_COLOR, "23");
				e.putString(PREF_SNOW_TRANSP, "1");

			} else {
				e.putString(PREF_BACKGROUND, "16");
				e.putString(PREF_SNOW_COLOR, "24");
				e.putString(PREF_SNOW_TRANSP, "1");
			}

			e.putBoolean(PREF_PERSPECTIVE, true);
			e.putBoolean(PREF_SIZE_DISP, true);
			e.putBoolean(PREF_X_DISP, false);
			e.putBoolean(PREF_BLUR, false);

			e.commit();

		}
		
	}

	//Источник из подготовленных массивов
	Bitmap b_back;

	/**
	 * One bitmap per flake slot. onEngineInit fills indices below the current count from the index
	 * 0 bitmap.
	 */
	Bitmap [] b_layer_3;
	Bitmap [] b_layer_2;
	Bitmap [] b_layer_1;
	Bitmap [] b_layer_0;

	//Paint переменные слоя
	Paint p_PDtrans;
	/**
	 * p_bars is black and p_layer_0 draws only the front layer. Both are made in the engine
	 * constructor.
	 */
	Paint p_bars;
	Paint p_layer_0;

	//Canvas
	Canvas c_cache;

	//Ширина и высота canvas
	int width_canvas;
	/**
	 * height_canvas is both the wrap point for flakes and the top edge of the black bar.
	 */
	int height_canvas;

	/**
	 * Pixel heights set in onEngineInit from density-independent sizes.
	 */
	float height_statusbar;
	float height_buttons;

	//Массив точек смещения дя каждого слоя
	PointF [] pt_layer_3;
	/**
	 * Each point holds a flake's base x and current y. An x of exactly 0 means the flake has not
	 * started.
	 */
	PointF [] pt_layer_2;
	PointF [] pt_layer_1;
	PointF [] pt_layer_0;
	//Дельта скорости изменения положения каждого слоя
	Float [] sp_layer_0;
	/**
	 * Fall speed in pixels per frame, set when the flake starts.
	 */
	Float [] sp_layer_1;
	Float [] sp_layer_2;
	Float [] sp_layer_3;

	//Дельта скорости изменения положения x
	Float [] sp_disp_layer_0;
	/**
	 * Sway step per frame. Its sign flips each time the offset passes the limit.
	 */
	Float [] sp_disp_layer_1;
	Float [] sp_disp_layer_2;
	Float [] sp_disp_layer_3;

	//Максимальный разброс слоя по x
	Float [] disp_layer_0;
	/**
	 * Limit of the sway offset in pixels, set from the screen width when the flake starts.
	 */
	Float [] disp_layer_1;
	Float [] disp_layer_2;
	Float [] disp_layer_3;

	//Дельта скорости изменения вращения
	Float [] sp_rot_layer_0;
	/**
	 * Added to the angle on every frame, in degrees.
	 */
	Float [] sp_rot_layer_1;
	Float [] sp_rot_layer_2;
	Float [] sp_rot_layer_3;

	//Отклонение x
	Float [] dx_disp_layer_0;
	/**
	 * Current sway offset, added to the base x only when sway is enabled.
	 */
	Float [] dx_disp_layer_1;
	Float [] dx_disp_layer_2;
	Float [] dx_disp_layer_3;

	//Углы поворота отдельный
	Float [] rot_layer_0;
	/**
	 * Current angle in degrees. It is never wrapped and just keeps growing.
	 */
	Float [] rot_layer_1;
	Float [] rot_layer_2;
	Float [] rot_layer_3;

	//Снежинки
	final int count_layer_0_max = 3;//Максимальное количество записей
	/**
	 * Array capacities per layer. The last entry of each count table must not be above these.
	 */
	final int count_layer_1_max = 5;
	final int count_layer_2_max = 7;
	final int count_layer_3_max = 10;

	//Количество прорисовываемых снежинок
	int count_layer_0 = 3;//Количество прорисовываемых записей
	/**
	 * Current number drawn per layer, overwritten from the count tables when the settings are
	 * read.
	 */
	int count_layer_1 = 5;
	int count_layer_2 = 7;
	int count_layer_3 = 10;

	//Массив значений
	int [] values_pref_transp;

	/**
	 * Indexed by the snow-count setting, so a given index sets all four counts at once.
	 */
	int [] values_pref_snow_count_layer_0;
	int [] values_pref_snow_count_layer_1;
	int [] values_pref_snow_count_layer_2;
	int [] values_pref_snow_count_layer_3;

}
