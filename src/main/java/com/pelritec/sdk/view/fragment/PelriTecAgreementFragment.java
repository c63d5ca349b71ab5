/*
 * Shows a fixed agreement screen whose only two controls, the back arrow and the agree button,
 * both act like the system back key, so all navigation is left to the activity.
 */
package com.pelritec.sdk.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelritec.sdk.utils.PelriTecResourceUtil;
import com.pelritec.sdk.view.PelriTecBaseFragment;

/**
 * @Description：用户协议页面
 * Shows the user agreement text held by the layout. Agreeing or back returns to the sign-up
 * screen.
 */
public class PelriTecAgreementFragment extends PelriTecBaseFragment {

    private ImageView backView;
    private View agreeButton;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Layout and ids are looked up by name through PelriTecResourceUtil, so they must exist
        // under exactly these names.
        View view = inflater.inflate(PelriTecResourceUtil.getLayout(getActivity(), "ly_fragment_agreement_layout"), container, false);
        backView = (ImageView) view.findViewById(PelriTecResourceUtil.getId(getActivity(), "ly_login_back"));
        agreeButton = view.findViewById(PelriTecResourceUtil.getId(getActivity(), "ly_agreement_agree"));
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        // Agreeing records nothing here; it only pops back, the same as the back arrow.
        agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        return view;
    }
}
