/*
 * Gives every SDK activity one shared way to switch screens: a fragment's request ends here and
 * replaces the fragment held by ly_main_view.
 */
package com.pelritec.sdk.view;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.pelritec.sdk.utils.PelriTecResourceUtil;

/**
 * Base of the SDK's own activities. Each one shows its screens as support fragments in the
 * ly_main_view container of its layout.
 */
public class PelriTecBaseActivity extends FragmentActivity {

    /**
     * Puts a screen opened by one of this activity's fragments into ly_main_view. An activity
     * that keeps its own stack of screens overrides this to track it there as well.
     */
    public void showFragment(Fragment fragment) {
        // Allowing state loss lets the replace run even after state is saved; no back-stack entry
        // is added here.
        getSupportFragmentManager().beginTransaction()
                .replace(PelriTecResourceUtil.getId(this, "ly_main_view"), fragment).commitAllowingStateLoss();
    }
}
