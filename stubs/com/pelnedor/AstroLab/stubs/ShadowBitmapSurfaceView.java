package com.pelnedor.AstroLab.stubs;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * Plain stand-in for the device's drawing surface, which Robolectric does not give: the holder's
 * lockCanvas hands out a canvas over a bitmap the size of the view, the posted bitmap is kept as
 * the last frame, and the callbacks hear surfaceCreated when the view is attached to its window
 * and surfaceDestroyed when it is detached.
 */
@Implements(SurfaceView.class)
public class ShadowBitmapSurfaceView extends ShadowSurfaceView {

	private final BitmapSurfaceHolder mHolder = new BitmapSurfaceHolder();

	@Override
	@Implementation
	protected SurfaceHolder getHolder() {
		return mHolder;
	}

	@Override
	@Implementation
	protected void onAttachedToWindow() {
		for (SurfaceHolder.Callback callback : mHolder.getCallbacks())
			callback.surfaceCreated(mHolder);
	}

	@Implementation
	protected void onDetachedFromWindow() {
		for (SurfaceHolder.Callback callback : mHolder.getCallbacks())
			callback.surfaceDestroyed(mHolder);
	}

	/**
	 * The last frame posted, or null before the first one.
	 */
	public Bitmap GetLastFrame() {
		return mHolder.mLastFrame;
	}

	public int GetFrameCount() {
		return mHolder.iFrames;
	}

	private class BitmapSurfaceHolder extends FakeSurfaceHolder {
		private volatile Bitmap mLastFrame;
		private volatile int iFrames;
		private Bitmap mDrawing;

		@Override
		public Canvas lockCanvas(Rect dirty) {
			// Every lock gives a new black bitmap, at least 1x1, ignoring dirty, which Android
			// uses to bound the redraw.
			mDrawing = Bitmap.createBitmap(Math.max(1, realView.getWidth()), Math.max(1, realView.getHeight()), Bitmap.Config.ARGB_8888);
			mDrawing.eraseColor(Color.BLACK);
			return new Canvas(mDrawing);
		}

		@Override
		public Canvas lockCanvas() {
			return lockCanvas(null);
		}

		@Override
		public void unlockCanvasAndPost(Canvas canvas) {
			mLastFrame = mDrawing;
			iFrames++;
		}

		@Override
		public Rect getSurfaceFrame() {
			return new Rect(0, 0, realView.getWidth(), realView.getHeight());
		}
	}
}
