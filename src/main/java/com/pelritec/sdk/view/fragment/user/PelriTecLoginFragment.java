/*
 * Holding screen shown while a saved session is resumed. It shows a loading dialog, copies the
 * token saved in shared preferences into PelriTecConfig.user, and asks PelriTecCore for the
 * account info. On success the result goes to the host's updateUser; on failure the server's
 * message is shown and the account login page is opened.
 */
package com.pelritec.sdk.view.fragment.user;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelritec.sdk.PelriTecDelegate;
import com.pelritec.sdk.engine.PelriTecCore;
import com.pelritec.sdk.model.PelriTecConfig;
import com.pelritec.sdk.model.PelriTecResult;
import com.pelritec.sdk.utils.PelriTecResourceUtil;
import com.pelritec.sdk.utils.PelriTecSharedPUtils;
import com.pelritec.sdk.view.PelriTecBaseFragment;
import com.pelritec.sdk.view.activity.PelriTecMainActivity;
import com.pelritec.sdk.weight.LoadingDialog;
import com.pelritec.sdk.weight.ToastUtil;

/**
 * @Description：登录显示页面
 */

public class PelriTecLoginFragment extends PelriTecBaseFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(PelriTecResourceUtil.getLayout(getActivity(), "ly_fragment_logining_layout"), container, false);
        final LoadingDialog loadingDialog = LoadingDialog.create(getActivity());
        // Not cancelable, so the user cannot dismiss it before the callback decides where to go
        // next.
        loadingDialog.setCancelable(false);
        loadingDialog.show();
        PelriTecDelegate.ResultCallback callback = new PelriTecDelegate.ResultCallback() {
            @Override
            public void onResult(PelriTecResult result, Bundle param) {
                loadingDialog.dismiss();
                // Both branches cast the host to PelriTecMainActivity, so this screen relies on
                // being shown inside it.
                if (result.isOK()) {
                    ((PelriTecMainActivity)getActivity()).updateUser(result,null);
                } else {
                    ToastUtil.showMessage(getActivity(), result.getMsg());
                    ((PelriTecMainActivity)getActivity()).goToAccountLoginFragment(true);
                }
            }
        };

        // getAccountInfo takes only the callback, so the token must be placed on the config user
        // first; a missing saved token becomes an empty string.
        String token = PelriTecSharedPUtils.getString(getActivity(), "token", "");
        PelriTecConfig.user.setToken(token);
        PelriTecCore.instance().getAccountInfo(callback);
        return view;
    }
}
