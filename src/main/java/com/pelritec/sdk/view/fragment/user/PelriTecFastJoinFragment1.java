/*
 * Inflates ly_fragment_fast_join_layout and wires its three buttons. Only the trial entry sends a
 * request through PelriTecCore; the other two ask the host activity to switch fragments. Every
 * handler casts the host to PelriTecMainActivity, so the fragment only works inside that activity.
 */
package com.pelritec.sdk.view.fragment.user;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelritec.sdk.PelriTecDelegate;
import com.pelritec.sdk.engine.PelriTecCore;
import com.pelritec.sdk.model.PelriTecResult;
import com.pelritec.sdk.utils.PelriTecResourceUtil;
import com.pelritec.sdk.view.PelriTecBaseFragment;
import com.pelritec.sdk.view.activity.PelriTecMainActivity;
import com.pelritec.sdk.weight.LoadingDialog;
import com.pelritec.sdk.weight.ToastUtil;

/**
 * Quick-start screen with three entries: trial account, sign up and account login, each handed to
 * PelriTecMainActivity.
 */
public class PelriTecFastJoinFragment1  extends PelriTecBaseFragment {
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootLayout = inflater.inflate(
                PelriTecResourceUtil.getLayout(getActivity(), "ly_fragment_fast_join_layout"), container, false);
        View fastJoin = rootLayout.findViewById(PelriTecResourceUtil.getId(getActivity(), "ly_fast_join_btn"));
        View signin=rootLayout.findViewById(PelriTecResourceUtil.getId(getActivity(), "ly_fast_join_sign"));
        View loginin=rootLayout.findViewById(PelriTecResourceUtil.getId(getActivity(), "ly_fast_join_login"));
        fastJoin.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                final LoadingDialog loadingDialog = LoadingDialog.create(getActivity());
                // The non-cancelable dialog keeps the screen blocked until the trial callback
                // dismisses it, whatever the outcome.
                loadingDialog.setCancelable(false);
                loadingDialog.show();
                PelriTecDelegate.ResultCallback callback = new PelriTecDelegate.ResultCallback() {
                    @Override
                    public void onResult(final PelriTecResult result, Bundle bundle) {
                        loadingDialog.dismiss();
                        // On success, updateUser runs first and the welcome fragment is then
                        // opened with GOTO_GAME_TYPE.LOGIN_USER; on failure, the result's message
                        // is shown and the screen stays.
                        if(result.isOK()) {
                            ((PelriTecMainActivity) getActivity()).updateUser(result, bundle);
                            ((PelriTecMainActivity) getActivity()).goToWelcomeFragment(PelriTecWelcomeFragment.GOTO_GAME_TYPE.LOGIN_USER);
                        }else{
                            ToastUtil.showMessage(PelriTecFastJoinFragment1.this.getActivity(), result.getMsg());
                        }
                    }
                };
                // Uses the two-argument trialAccount, unlike PelriTecFastJoinFragment, which passes
                // null as a second argument.
                PelriTecCore.instance().trialAccount(getActivity(), callback);
            }
        });
        // Sign up and account login only delegate to PelriTecMainActivity, and this fragment makes
        // no request for them.
        signin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((PelriTecMainActivity) getActivity()).goToSignInFragment();
            }
        });
        loginin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((PelriTecMainActivity) getActivity()).goToAccountLoginFragment(false);
            }
        });
        return rootLayout;
    }
}
