/*
 * Shows a draggable floating icon whose window follows the finger by rewriting the layout params
 * object shared via PelriTecGameSDK.windowParams, with no edge snapping or hide timer. Touch down
 * records where in the view the finger landed, and move and up reposition the window. On up, the
 * stored click listener fires when the finger moved under 10 pixels on both axes.
 */
package com.pelritec.sdk.weight;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.pelritec.sdk.PelriTecGameSDK;

public class FloatView1 extends ImageView {

	/**
	 * 按下的x轴位置
	 */
	private float touchDownX;

	/**
	 * 按下的y轴位置
	 */
	private float touchDownY;

	/**
	 * 每个触摸事件的x轴位置
	 */
	private float x;

	/**
	 * 每个触摸事件的y轴位置
	 */
	private float y;

	/**
	 * 按下时x轴与该控件左上角x轴距离
	 */
	private float touchOffsetX;

	/**
	 * 按下时y轴与该控件左上角y轴距离
	 */
	private float touchOffsetY;

	/**
	 * 当前窗口管理器
	 */
	private WindowManager windowManager;

	/**
	 * 当前窗口管理器中该控件的样式布局
	 */
	private WindowManager.LayoutParams layoutParams = PelriTecGameSDK.windowParams;

	/**
	 * <b>构造函数</b>
	 * 
	 * @param context
	 */
	public FloatView1(Context context) {
		super(context);
		windowManager = (WindowManager) getContext().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
	}

	/**
	 * Subtracting the press offset keeps the grabbed point under the finger instead of jumping the
	 * window's top-left corner to it.
	 */
	private void updateWindowPosition() {
		layoutParams.x = (int) (x - touchOffsetX);
		layoutParams.y = (int) (y - touchOffsetY);
		windowManager.updateViewLayout(this, layoutParams);
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		/**
		 * 获取状态栏高度
		 */
		Rect frame = new Rect();
		this.getWindowVisibleDisplayFrame(frame);
		int statusBarHeight = frame.top;
		System.out.println("statusBarHeight:" + statusBarHeight);
		x = event.getRawX();
		// 应为绘制是不包含状态栏的，而像素位置包含了电池条状态等；所以Y要减掉上面占的空间
		y = event.getRawY() - statusBarHeight;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touchOffsetX = event.getX();
			touchOffsetY = event.getY();
			touchDownX = x;
			touchDownY = y;
			break;
		case MotionEvent.ACTION_MOVE:
			updateWindowPosition();
			break;
		case MotionEvent.ACTION_UP:
			updateWindowPosition();
			// The offsets are cleared only after the final position is applied, and the next
			// ACTION_DOWN sets them again.
			touchOffsetY = 0.0f;
			touchOffsetX = 0.0f;
			float movedX = x - touchDownX;
			float movedY = y - touchDownY;
			// Example: down at (100,200) and up at (109,191) moves 9 px on each axis and clicks,
			// while a 10 px move on either axis does not.
			if ((Math.abs(movedX) < 10) && (Math.abs(movedY) < 10)) {
				if (clickListener != null) {
					clickListener.onClick(this);
				}
			}
			break;
		}
		return true;
	}

	private View.OnClickListener clickListener;

	/**
	 * 用于区分是否移动了
	 */
	@Override
	public void setOnClickListener(View.OnClickListener l) {
		this.clickListener = l;
	}
}
