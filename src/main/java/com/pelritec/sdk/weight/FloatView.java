/*
 * Shows a floating icon that the user drags around a WindowManager window by rewriting the layout
 * params object shared through PelriTecGameSDK.windowParams. A fixed-rate timer started by the
 * constructor keeps posting to a main-thread handler, which switches to the hide drawable whenever
 * no touch is in progress. On touch up the icon snaps to the left edge, and the stored click
 * listener fires only for a near-stationary tap.
 */
package com.pelritec.sdk.weight;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.pelritec.sdk.PelriTecGameSDK;
import com.pelritec.sdk.utils.PelriTecResourceUtil;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class FloatView extends ImageView {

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
	public FloatView(Context context) {
		super(context);
		windowManager = (WindowManager) getContext().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		startHideTimer();
	}

	private boolean pressed;
	/**
	 * Runs on the main looper so the drawable changes on the UI thread, while the timer thread
	 * only sends empty messages.
	 */
	private Handler handler = new Handler(Looper.getMainLooper()) {

		@Override
		public final void handleMessage(Message msg) {
			if (!pressed) {
				// 未按下时切换为隐藏图标
				setImageResource(PelriTecResourceUtil.getDrawable(getContext(), "ly_user_center_hide"));
			}
		}

	};

	private boolean hideTimerScheduled;
	private ScheduledExecutorService hideTimer = Executors.newScheduledThreadPool(1);

	private void startHideTimer() {
		if (!hideTimerScheduled) {
			// Set once: the one repeating timer serves every later release.
			hideTimerScheduled = true;
			// The first run has zero delay, so the icon switches to the hide drawable right away,
			// then again every 3000 ms unless a touch is in progress.
			hideTimer.scheduleAtFixedRate(new Runnable() {

				@Override
				public final void run() {
					handler.sendEmptyMessage(0);
				}

			}, 0, 3000, TimeUnit.MILLISECONDS);
		}
	}

	/**
	 * Because hideTimerScheduled stays true, later releases never schedule onto the shut-down
	 * executor.
	 */
	@Override
	protected void onDetachedFromWindow() {
		// 移除悬浮窗后停止定时器
		hideTimer.shutdown();
		super.onDetachedFromWindow();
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

		x = event.getRawX();
		// 应为绘制是不包含状态栏的，而像素位置包含了电池条状态等；所以Y要减掉上面占的空间
		y = event.getRawY() - statusBarHeight;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			pressed = true;
			setImageResource(PelriTecResourceUtil.getDrawable(getContext(), "ly_user_center_nomal"));
			touchOffsetX = event.getX();
			touchOffsetY = event.getY();
			touchDownX = x;
			touchDownY = y;
			break;
		case MotionEvent.ACTION_MOVE:
			// Example: a 60 px status bar, raw Y of 500 and a press 20 px below the view's top
			// give layoutParams.y = 500 - 60 - 20 = 420.
			layoutParams.x = (int) (x - touchOffsetX);
			layoutParams.y = (int) (y - touchOffsetY);
			windowManager.updateViewLayout(this, layoutParams);
			break;
		case MotionEvent.ACTION_UP:
			// A tap is anything under 5 px on both axes: down at (100,200) and up at (103,202)
			// still clicks, while a 5 px move on either axis counts as a drag.
			boolean isMoved = !(Math.abs(x - touchDownX) < 5 && Math.abs(y - touchDownY) < 5);
			pressed = false;
			// 松开后贴靠左边缘
			layoutParams.x = 0;
			layoutParams.y = (int) (y - touchOffsetY);
			windowManager.updateViewLayout(this, layoutParams);
			startHideTimer();
			if (!isMoved) {
				if (clickListener != null) {
					clickListener.onClick(this);
				}
			}
			break;
		}
		// Consuming every event keeps the move and up events of the gesture coming to this view.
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
