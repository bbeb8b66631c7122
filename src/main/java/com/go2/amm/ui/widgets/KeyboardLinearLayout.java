/*
 * Scrolls the parent ViewGroup so that content hidden by the soft keyboard comes into view. On
 * each layout pass it compares the window's visible display frame with this view's top edge and
 * scrolls the parent up by the overflow, or back to zero. Attaching, detaching and the Home, Menu
 * or Back keys also reset the parent scroll to zero, so the view must sit inside a ViewGroup
 * parent. The remaining overrides only log under the "login" tag and delegate.
 */
package com.go2.amm.ui.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * 根据软键盘遮挡的区域滚动父布局
 *
 */
public class KeyboardLinearLayout extends LinearLayout{

	private ViewGroup scrollLayout;
	public KeyboardLinearLayout(Context context){
		this(context, null);
	}
	
	public KeyboardLinearLayout(Context context, AttributeSet attrs){
		this(context, attrs, 0);
	}
	
	public KeyboardLinearLayout(Context context, AttributeSet attrs, int defStyle){
		super(context,attrs,defStyle);
		initScrollLayout(attrs);
	}
	
	public void setScrollLayout(ViewGroup scrollLayout){
		this.scrollLayout = scrollLayout;
	}
	
	@Override
	protected void onAttachedToWindow() {
		Log.d("login", "onAttachedToWindow");
		super.onAttachedToWindow();
	    ((ViewGroup) getParent()).scrollTo(0, 0);
	}
	
	@Override
	protected void onDetachedFromWindow() {
		Log.d("login", "onDetachedFromWindow");
		((ViewGroup) getParent()).scrollTo(0, 0);
		super.onDetachedFromWindow();
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		Log.d("login", "onLayout");
		super.onLayout(changed, l, t, r, b);
		Rect rect = new Rect();
		this.getWindowVisibleDisplayFrame(rect);
		// Negative or zero means the visible frame ends above this view's top edge. For example, a
		// frame from 50 to 1000 with t = 1100 gives 1000 - 1100 - 50 = -150, so the parent scrolls
		// to y = 150. With t = 400 the result is 550 and the scroll resets to 0.
		int heightDifference = rect.bottom - t - rect.top;
	
		if(heightDifference<=0){
			((ViewGroup) getParent()).scrollTo(0, Math.abs(heightDifference));
		}else{
			((ViewGroup) getParent()).scrollTo(0, 0);
		}
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		Log.d("login", "onDraw");
		super.onDraw(canvas);
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		Log.d("login", "dispatchKeyEvent");
		return super.dispatchKeyEvent(event);
	}
	
	
	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event) {
		Log.d("login", "onKeyPreIme");
		return super.onKeyPreIme(keyCode, event);
	}
	
	@Override
	public boolean onKeyShortcut(int keyCode, KeyEvent event) {
		return super.onKeyShortcut(keyCode, event);
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.d("login", "onKeyDown");
		// The parent scroll resets before the key reaches the default handling, and the event is
		// still passed on rather than consumed.
		if(keyCode == KeyEvent.KEYCODE_HOME || keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_BACK){
			((ViewGroup) getParent()).scrollTo(0, 0);
		}
		return super.onKeyDown(keyCode, event);
	}
	
	private void initScrollLayout(AttributeSet attrs){
		scrollLayout = (ViewGroup)getParent();
	}
}
