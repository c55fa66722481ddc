/*
 * Animates a view by rotating it about the Y axis around a fixed point while shifting it along Z,
 * using a graphics Camera to build each frame's matrix. The constructor fixes the angle range,
 * pivot and depth. The Camera is only created in initialize, so applyTransformation relies on
 * initialize having run first, as the animation framework does before drawing frames.
 */
package jp.jalvelin.pelmanism.util;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Y軸回転アニメーション
 *
 * ビューを中心点の周りでY軸方向に回転させ、Z方向に奥行きを付ける。
 */
public class Rotate3dAnimation extends Animation {
	/** 開始角度 */
	private final float mFromDegrees;
	/** 終了角度 */
	private final float mToDegrees;
	/** 中心X */
	private final float mCenterX;
	/** 中心Y */
	private final float mCenterY;
	/** 奥行き */
	private final float mDepthZ;
	/** trueの場合、奥行きが増えていく */
	private final boolean mReverse;
	/** カメラ */
	private Camera mCamera;

	/**
	 * コンストラクタ
	 * 
	 * @param fromDegrees 開始角度
	 * @param toDegrees 終了角度
	 * @param centerX 中心X
	 * @param centerY 中心Y
	 * @param depthZ 奥行き
	 * @param reverse trueの場合、奥行きが0からdepthZへ、falseの場合、depthZから0へ
	 */
	public Rotate3dAnimation(float fromDegrees, float toDegrees,
			float centerX, float centerY, float depthZ, boolean reverse) {
		mFromDegrees = fromDegrees;
		mToDegrees = toDegrees;
		mCenterX = centerX;
		mCenterY = centerY;
		mDepthZ = depthZ;
		mReverse = reverse;
	}

	@Override
	public void initialize(int width, int height, int parentWidth, int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		mCamera = new Camera();
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		// Linear interpolation of the angle: from 0 to 90 degrees at interpolatedTime 0.5 gives
		// 45.
		float degrees = mFromDegrees + ((mToDegrees - mFromDegrees) * interpolatedTime);
		Matrix matrix = t.getMatrix();

		// save and restore keep each frame's translate and rotate from stacking onto the previous
		// frame's camera state.
		mCamera.save();
		// With mReverse the Z offset grows from 0 to mDepthZ, otherwise it shrinks from mDepthZ to
		// 0; with depth 300 at time 0.25 that is 75 or 225.
		if (mReverse) {
			mCamera.translate(0.0f, 0.0f, mDepthZ * interpolatedTime);
		} else {
			mCamera.translate(0.0f, 0.0f, mDepthZ * (1.0f - interpolatedTime));
		}
		mCamera.rotateY(degrees);
		// Writes the camera transform into the Transformation's own matrix, which the pivot
		// translations below then adjust in place.
		mCamera.getMatrix(matrix);
		mCamera.restore();

		// 中心点の周りで回転させる
		matrix.preTranslate(-mCenterX, -mCenterY);
		// The pre and post translations move the pivot to the origin and back, so the turn happens
		// about (mCenterX, mCenterY) rather than the view's top-left corner.
		matrix.postTranslate(mCenterX, mCenterY);
	}
}
