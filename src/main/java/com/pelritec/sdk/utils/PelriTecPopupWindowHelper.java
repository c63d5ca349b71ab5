/*
 * Builds and shows a transparent popup that holds an account bar. initView inflates the layout,
 * adds the user name to it and wires its icon. Each show method except the one-argument
 * showAsDropDown then wraps that view in a fresh PopupWindow before showing it, so initView must
 * run first. New popups start neither focusable nor touchable outside, and setCancelable can
 * change that afterwards. showFromTop is throttled by a static flag shared by all instances and
 * dismisses itself after four seconds.
 */
package com.pelritec.sdk.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelritec.sdk.model.PelriTecUser;
import com.pelritec.sdk.view.activity.PelriTecMainActivity;

public class PelriTecPopupWindowHelper {
    /**
     * False while a top popup is on screen, so any instance's showFromTop call within those four
     * seconds does nothing.
     */
    private static boolean canShowFromTop = true;
    private Activity mActivity;
    private View contentView;
    private PopupWindow popupWindow;

    public PelriTecPopupWindowHelper(Activity activity) {
        mActivity = activity;
    }

    /**
     * Type 1 spans the full width. Any other type leaves the previous popupWindow in place.
     */
    private void createPopupWindow(int showtype){
        // A popup still showing is taken down before another replaces it
        if (popupWindow != null) {
            dismiss();
        }
        if (showtype == 0) {
            popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else if (showtype == 1) {
            popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // The transparent background leaves only the inflated layout visible.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Every new window starts non-cancelable; a caller wanting outside touches to close it
        // calls setCancelable(true) after the show call, because each show replaces the window.
        setCancelable(false);
    }

    public void dismiss() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    @SuppressLint("SetTextI18n")
    public void initView(PelriTecUser user) {
        // Inflated without a parent and kept in contentView, which every later popup wraps.
        contentView = LayoutInflater.from(mActivity).inflate(PelriTecResourceUtil.getLayout(mActivity,"ly_activity_dialog_layout"),null);
        // The label's layout text is trimmed and the user name appended; calling initView again
        // re-inflates, so the name is not appended twice.
        TextView changeBtn = contentView.findViewById(PelriTecResourceUtil.getId(mActivity,"cx_btn_account_txt"));
        ImageView changeIcon = contentView.findViewById(PelriTecResourceUtil.getId(mActivity,"cx_btn_account_img"));

        //显示用户名
        changeBtn.setText(changeBtn.getText().toString().trim() + user.getUserName());
        changeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent changeAccount = new Intent(mActivity, PelriTecMainActivity.class);
                // NEW_TASK lets the start run from any context state; the extra passes action 1 to
                // PelriTecMainActivity.
                changeAccount.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                changeAccount.putExtra("action", 1);
                mActivity.startActivity(changeAccount);
            }
        });
    }

    public void setCancelable(boolean canCancel) {
        if (canCancel) {
            this.popupWindow.setOutsideTouchable(true);
            this.popupWindow.setFocusable(true);
            return;
        }
        this.popupWindow.setOutsideTouchable(false);
        this.popupWindow.setFocusable(false);
    }

    /**
     * Reuses the window left by the last create call; unlike the three-argument form it builds no
     * new one.
     */
    public void showAsDropDown(View anchor) {
        this.popupWindow.showAsDropDown(anchor);
    }

    public void showAsDropDown(View anchor, int xoff, int yoff) {
        this.createPopupWindow(0);
        this.popupWindow.showAsDropDown(anchor, xoff, yoff);
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        this.createPopupWindow(0);
        this.popupWindow.showAtLocation(parent, gravity, x, y);
    }

    public void showFromBottom(View anchor) {
        this.createPopupWindow(1);
        // Anchors the popup to the bottom-left of the window.
        this.popupWindow.showAtLocation(anchor, Gravity.START | Gravity.BOTTOM, 0, 0);
    }

    public void showFromTop() {
        if (canShowFromTop) {
            canShowFromTop = false;
            this.createPopupWindow(1);
            // The animation style is looked up by name at runtime, so a style called
            // AnimationFromTop must exist in the resources.
            this.popupWindow.setAnimationStyle(PelriTecResourceUtil.getStyle(this.contentView.getContext(),
                    "AnimationFromTop"));
            // The y offset is 25dp in pixels, e.g. 75px at density 3.0.
            this.popupWindow.showAtLocation(this.contentView, Gravity.START | Gravity.TOP, 0,
                    Math.round(25 * Resources.getSystem().getDisplayMetrics().density));
            // The timer runs on the main looper so the dismissal happens on the UI thread; it
            // resets the shared flag even if the window was already dismissed.
            Handler handler = new Handler(Looper.getMainLooper());
            Runnable runnable = new Runnable() {
                public void run() {
                    PelriTecPopupWindowHelper.canShowFromTop = true;
                    PelriTecPopupWindowHelper.this.popupWindow.dismiss();
                }
            };
            // The runnable reads popupWindow when it runs, so if this instance created another
            // popup within the 4000 ms, that newer one is the one dismissed.
            handler.postDelayed(runnable, 4000L);
        }
    }
}
