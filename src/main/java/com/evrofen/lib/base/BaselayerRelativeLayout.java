/*
 * Adds keyboard detection to the same lock and unlock touch blocking as the other base layouts.
 * Once a KeyboardListener is set, each measure pass compares the laid-out height with the height
 * now offered. It reports the keyboard as shown after a large shrink, and as hidden once the
 * height is back to the height recorded before that shrink.
 */
package com.evrofen.lib.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * lockやunlockでタッチイベントを止められる様にオーバライドしたRelativelayout
 * @access public
 * @see RelativeLayout
 */
public final class BaselayerRelativeLayout extends RelativeLayout implements OverlayLayout.IOverlayBlock {
	/**
	 * 有効無効フラグ
	 * タッチイベントの処理を無効にする。
	 */
	private boolean blocked = false;
	
	/**
	 * The laid-out height just before the shrink that was reported as shown.
	 */
	private int mPreHeight = 0;
	/**
	 * The last state reported, so that each show and each hide is reported once per change.
	 */
	private boolean isShown = false;
	private KeyboardListener mListener;
	
	public interface KeyboardListener {
		public void onKeyboardShown();

		public void onKeyboardHidden();
	}
	
	public BaselayerRelativeLayout(Context context) {
		super(context);
	}
	public BaselayerRelativeLayout(Context context, AttributeSet att) {
		super(context, att);
	}
	
	/**
	 * 自分自身がタッチイベントを捕まえるかどうか
	 * BaseActivityの子ガール(フラグメント)に渡さない
	 * @return boolean	falseの時は流すよ。
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return blocked;
	}
	/**
	 * 自分自身でタッチイベントを捕まえたのでタッチイベントは除去
	 * 子はないが一応保険のため
	 * @return boolean
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return blocked;
	}
	
	/**
	 * クリックを無効にするメソッド
	 *
	 */
	@Override
	public void lock() {
		blocked = true;
	}
	/**
	 * クリックを有効にするメソッド
	 *
	 */
	@Override
	public void unlock() {
		blocked = false;
	}
	
	public void setKeyboardListener(KeyboardListener keyboardListener) {
		this.mListener = keyboardListener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		if (mListener != null) {
			int actualHeight = getHeight();
			Log.d(this.getClass().getSimpleName(), "actualHeight:" + actualHeight);
			// getHeight is 0 before the first layout. Returning here also keeps the percentage
			// below from dividing by zero.
			if (actualHeight == 0) {
				return;
			} else {
				int proposedheight = View.MeasureSpec.getSize(heightMeasureSpec);
				Log.d(this.getClass().getSimpleName(), "proposedheight:" + proposedheight);
				// This is the shrink as a whole percentage of the current height. For example,
				// 1800 laid out and 1000 offered gives 800*100/1800 = 44. Growth gives a negative
				// value.
				final int difference = (actualHeight - proposedheight) * 100 / actualHeight;
				Log.d(this.getClass().getSimpleName(), "difference:" + difference);
				if (difference > 30 && !isShown) { // Simply put a threshold of 30% change in height.
					isShown = true;
					mPreHeight = actualHeight;
					// Posted so that the listener runs after this measure pass rather than inside
					// it.
					getHandler().post(new Runnable() {
						@Override
						public void run() {
							mListener.onKeyboardShown();
						}
					});
				} else if (difference < 40 && isShown && proposedheight >= mPreHeight){
					isShown = false;
					getHandler().post(new Runnable() {
						@Override
						public void run() {
							mListener.onKeyboardHidden();
						}
					});
				}
			}
		}

	}
}
