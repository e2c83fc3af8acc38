/*
 * Caches the default display's size and density in static fields, so later conversions need no
 * Context. init must run first: until then density and dpWidth are 0, so dipToPx and scaledToPx
 * return 0 for any input.
 */
package wy.prolib.refresh.pullui.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

public class DisplayUtil {
	public static int screenWidth;
	public static int screenHeight;
	public static float density;
	public static int dpWidth;
	public static int dpHeight;

	public static void init(Context context) {
		if (context == null) {
			return;
		}
		DisplayMetrics metrics = new DisplayMetrics();
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		windowManager.getDefaultDisplay().getMetrics(metrics);
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
		density = metrics.density;
		// Width in dp, truncated; e.g. 1080 px at density 3 gives 360.
		dpWidth = (int) (screenWidth / metrics.density);
		dpHeight = (int) (screenHeight / metrics.density);
	}

	public static int dipToPx(float dip) {
		// Adding 0.5 before the int cast rounds non-negative values to nearest: 10 dp at density
		// 1.5 is 15.0 + 0.5, giving 15; 3 dp is 4.5 + 0.5, giving 5.
		return (int) (dip * density + 0.5F);
	}

	public static int scaledToPx(float px) {
		// Scales against a 320 dp-wide baseline before converting: on a 360 dp screen, 16 becomes
		// 18 dp.
		if (dpWidth != 320) {
			px = px * dpWidth / 320.0F;
		}
		return dipToPx(px);
	}

	public static void setPaddingDp(View view, float left, float top, float right,
			float bottom) {
		// Only left and right padding are width-scaled; top and bottom use plain dp.
		view.setPadding(scaledToPx(left), dipToPx(top), scaledToPx(right),
				dipToPx(bottom));
	}
}
