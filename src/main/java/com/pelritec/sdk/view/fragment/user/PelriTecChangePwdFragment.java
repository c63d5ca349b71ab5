/*
 * Reuses the reset-password form and only rewires its back button when opened with isFromLogin,
 * making it act as the system back key; otherwise the parent's handler stays.
 */
package com.pelritec.sdk.view.fragment.user;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelritec.sdk.utils.PelriTecResourceUtil;

/**
 * 修改密码界面, as opened from the user center: the same form as PelriTecResetPwdFragment. With
 * the "isFromLogin" argument set, its back button returns to the user center.
 */
public class PelriTecChangePwdFragment extends PelriTecResetPwdFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // getArguments is null when no bundle was given, and a missing key reads false, so both
        // cases keep the parent's back behaviour.
        if (getArguments() != null && getArguments().getBoolean("isFromLogin")) {
            view.findViewById(PelriTecResourceUtil.getId(getActivity(), "ly_reset_pwd_back")).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().onBackPressed();
                }
            });
        }
        return view;
    }
}
