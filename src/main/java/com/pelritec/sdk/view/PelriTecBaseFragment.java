/*
 * Common parent for SDK screens: navigation from any screen goes through showFragment, which
 * attaches optional arguments and hands the fragment to the host activity.
 */
package com.pelritec.sdk.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * Base of every SDK screen. Screens are created with new and shown inside a
 * PelriTecBaseActivity.
 */
public class PelriTecBaseFragment extends Fragment {

    public PelriTecBaseActivity getBaseFragmentActivity() {
        // The cast fails if the host is not a PelriTecBaseActivity.
        return (PelriTecBaseActivity) getActivity();
    }

    /**
     * Opens another screen from this one. args, when given, become the new screen's arguments.
     * The host activity keeps it on its back stack, so back returns to this screen.
     */
    public void showFragment(Fragment fragment, Bundle args) {
        if (args != null) {
            // Set before the swap, so the arguments are in place when the new screen starts.
            fragment.setArguments(args);
        }
        getBaseFragmentActivity().showFragment(fragment);
    }
}
