/*
 * A Robolectric test of ChartView's drawing thread, seen through ShadowBitmapSurfaceView, which
 * counts frames and keeps the last one drawn. It waits for two new frames and checks the image. It
 * then destroys and recreates the surface, expecting the thread to stop and start again, and
 * finally ends the activity, expecting the thread to stop for good.
 */
package com.pelnedor.AstroLab.base;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.pelnedor.AstroLab.base.Services.cPrefsManager;
import com.pelnedor.AstroLab.base.UI.ChartView;
import com.pelnedor.AstroLab.stubs.ShadowBitmapSurfaceView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;

@RunWith(RobolectricTestRunner.class)
public class SkyMapTest extends AppRun {

	@Test
	public void TheChartThreadDrawsTheSkyMapAndStopsWithTheActivity() throws Exception {
		ActivityController<Main_activity> controller = Robolectric.buildActivity(Main_activity.class).setup();
		ChartView chart = controller.get().findViewById(R.id.SurfaceView01);
		ShadowBitmapSurfaceView surface = Shadow.extract(chart);
		// aspect lines at full colour whatever their orb
		cPrefsManager.SetPreference("aspect_transparency", false);
		int frames = surface.GetFrameCount();
		long end = System.currentTimeMillis() + 30000;
		while (surface.GetFrameCount() < frames + 2 && System.currentTimeMillis() < end) Thread.sleep(50);
		Bitmap frame = surface.GetLastFrame();
		int lit = 0;
		boolean harmonious = false, tense = false;
		for (int x = 0; x < frame.getWidth(); x++) {
			for (int y = 0; y < frame.getHeight(); y++) {
				int pixel = frame.getPixel(x, y);
				if (pixel != Color.BLACK) lit++;
				// Only exact colour matches count, so these lines must be drawn unblended, which
				// the preference being off allows.
				if (pixel == Color.rgb(0, 180, 180)) harmonious = true;
				if (pixel == Color.rgb(230, 70, 180)) tense = true;
			}
		}
		// More than a quarter of the frame's pixels must be something other than black.
		assertTrue("lit pixels " + lit, lit > frame.getWidth() * frame.getHeight() / 4);
		assertTrue(harmonious && tense);
		assertTrue(chart.getThread().isAlive());
		// the screen is left and shown again: the surface goes and comes back, and drawing goes on
		chart.surfaceDestroyed(chart.getHolder());
		// The thread is checked at once, so surfaceDestroyed must have ended it before returning.
		assertFalse(chart.getThread().isAlive());
		chart.surfaceCreated(chart.getHolder());
		frames = surface.GetFrameCount();
		end = System.currentTimeMillis() + 30000;
		while (surface.GetFrameCount() < frames + 2 && System.currentTimeMillis() < end) Thread.sleep(50);
		assertTrue(surface.GetFrameCount() >= frames + 2);
		// A live thread after surfaceCreated, with new frames counted, shows that drawing resumed
		// on the recreated surface.
		assertTrue(chart.getThread().isAlive());
		controller.pause().stop().destroy();
		// Waits up to 10 seconds for the thread to end after the activity is destroyed.
		chart.getThread().join(10000);
		assertFalse(chart.getThread().isAlive());
	}
}
