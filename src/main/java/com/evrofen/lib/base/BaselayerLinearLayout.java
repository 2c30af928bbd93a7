/*
 * Lets a LinearLayout block all touch input to its children. While lock is in effect,
 * onInterceptTouchEvent takes every event ahead of the children and onTouchEvent consumes it.
 * After unlock, both return false and nothing is intercepted.
 */
package com.evrofen.lib.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * lockやunlockでタッチイベントを止められる様にオーバライドしたLinearlayout
 * @access public
 * @see LinearLayout
 */
public final class BaselayerLinearLayout extends LinearLayout implements OverlayLayout.IOverlayBlock {
	/**
	 * 有効無効フラグ
	 * タッチイベントの処理を無効にする。
	 */
	private boolean blocked = false;
	public BaselayerLinearLayout(Context context) {
		super(context);
	}
	public BaselayerLinearLayout(Context context, AttributeSet att) {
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
		// Returning true while blocked also keeps the event from bubbling back up to the parent.
		// While unblocked, an event no child handled goes on up unhandled.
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
}
