/*
 * Intro screen that sends the user to a binding page chosen by the server's open-control flags.
 * Both flags on leads to the choose page, email alone to the email bind page, and every other
 * case, including neither flag set, to the phone bind page.
 */
package com.pelritec.sdk.view.fragment.user;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelritec.sdk.model.PelriTecConfig;
import com.pelritec.sdk.utils.PelriTecResourceUtil;
import com.pelritec.sdk.view.PelriTecBaseFragment;
import com.pelritec.sdk.view.activity.PelriTecMainActivity;

public class PelriTecGuidebindFragment extends PelriTecBaseFragment {

    private ImageView backBtn;
    private View bindBtn;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(PelriTecResourceUtil.getLayout(getActivity(), "ly_fragment_guide_bind"), container, false);
        backBtn = (ImageView) view.findViewById(PelriTecResourceUtil.getId(getActivity(), "ly_guide_bind_back"));
        bindBtn = view.findViewById(PelriTecResourceUtil.getId(getActivity(), "ly_guide_bind_btn"));

        bindBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each branch casts the host to PelriTecMainActivity to navigate, so this fragment
                // only works inside that activity.
                if (PelriTecConfig.user.getOpenControl().isEmailBind() && PelriTecConfig.user.getOpenControl().isPhoneBind()) {
                    ((PelriTecMainActivity) getActivity()).goToChooseBindFragment(true,true);
                } else if (PelriTecConfig.user.getOpenControl().isEmailBind()) {
                    ((PelriTecMainActivity) getActivity()).goToEmailBindFragment(true);
                } else {
                    ((PelriTecMainActivity) getActivity()).goToPhoneBindFragment(true);
                }
            }
        });
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back simply delegates to the activity's own back handling.
                getActivity().onBackPressed();
            }
        });
        return view;
    }
}
