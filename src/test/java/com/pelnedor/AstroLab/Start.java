/*
 * Launches the app as the launcher would and dumps what appears, for a manual look rather than for
 * assertions. It finds the launcher activity through the package manager, drives it to the resumed
 * state with Robolectric and lets the main looper run. It then prints the title lines and one line
 * per table row. Finally it waits for the sky map's shadow to record a frame and saves that frame,
 * and a drawing of the whole window, as PNG files.
 */
package com.pelnedor.AstroLab;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TextView;

import com.pelnedor.AstroLab.base.R;
import com.pelnedor.AstroLab.stubs.ShadowBitmapSurfaceView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: does what Android does at launch, in Robolectric. It resolves the manifest's
 * MAIN/LAUNCHER activity, starts it, prints what the screen shows and saves the window and the
 * sky map as PNGs under target/. Not part of the test run: mvn test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void Launch() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// Limited to this package, so only the app's own launcher entry is found.
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
		// Takes the first match; the test fails here if the manifest declares none.
		ResolveInfo launcher = context.getPackageManager().queryIntentActivities(launch, 0).get(0);
		launch.setClassName(context, launcher.activityInfo.name);
		Class<? extends Activity> activityClass = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
		// setup takes the activity through creation, start, resume and visibility, as a launch
		// would.
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(activityClass, launch).setup();
		Activity activity = controller.get();
		// Runs whatever the activity posted to the main thread while starting.
		shadowOf(Looper.getMainLooper()).idle();

		System.out.println("Started " + launcher.activityInfo.name);
		System.out.println(((TextView) activity.findViewById(R.id.NameDesc)).getText());
		System.out.println(((TextView) activity.findViewById(R.id.NameDetailDesc)).getText());
		String[] planets = activity.getResources().getStringArray(R.array.planets);
		// The rows are the children of the table that holds SunRow, printed in the order of the
		// planets array.
		TableLayout rows = (TableLayout) activity.findViewById(R.id.SunRow).getParent();
		for (int i = 0; i < rows.getChildCount(); i++) {
			StringBuilder line = new StringBuilder(String.format("%-10s", planets[i]));
			ViewGroup row = (ViewGroup) rows.getChildAt(i);
			for (int j = 0; j < row.getChildCount(); j++) {
				// Prints only text views that have an id, which leaves out unnamed labels.
				if (row.getChildAt(j) instanceof TextView && row.getChildAt(j).getId() != View.NO_ID)
					line.append(' ').append(((TextView) row.getChildAt(j)).getText());
			}
			System.out.println(line);
		}

		ShadowBitmapSurfaceView skyMap = Shadow.extract(activity.findViewById(R.id.SurfaceView01));
		// Polls every 50 ms for up to 30 seconds until the map's shadow has counted a frame.
		long end = System.currentTimeMillis() + 30000;
		while (skyMap.GetFrameCount() < 1 && System.currentTimeMillis() < end) Thread.sleep(50);
		Save(skyMap.GetLastFrame(), "target/start-skymap.png");
		View window = activity.getWindow().getDecorView();
		// Draws the decor view into an ARGB_8888 bitmap of its own size.
		Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(screen));
		Save(screen, "target/start-window.png");
		// Takes the activity through pause, stop and destroy before the test ends.
		controller.pause().stop().destroy();
	}

	private static void Save(Bitmap bitmap, String path) throws Exception {
		try (FileOutputStream out = new FileOutputStream(path)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Saved " + path);
	}
}
