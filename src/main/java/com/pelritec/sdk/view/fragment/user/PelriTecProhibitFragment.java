/*
 * Blocking notice whose body text PelriTecKeFuMessages fills for the "prohibit" key; its single
 * button clears the static isVisibility flag and finishes the host activity.
 */
package com.pelritec.sdk.view.fragment.user;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.pelritec.sdk.utils.PelriTecKeFuMessages;
import com.pelritec.sdk.utils.PelriTecResourceUtil;
import com.pelritec.sdk.view.PelriTecBaseFragment;

public class PelriTecProhibitFragment extends PelriTecBaseFragment {

    /**
     * Static, so it is shared by every instance and outlives this fragment; within this file only
     * the agree button changes it.
     */
    public static boolean isVisibility = false;

    private TextView bodyText;
    private Button agreeBtn;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(PelriTecResourceUtil.getLayout(getActivity(), "ly_fragment_prohibit"), container, false);
        bodyText = view.findViewById(PelriTecResourceUtil.getId(getActivity(), "ly_prohibit_body"));
        new PelriTecKeFuMessages(getActivity(), "prohibit").setKeFuMessages(bodyText);
        agreeBtn = view.findViewById(PelriTecResourceUtil.getId(getActivity(), "ly_prohibit_agree"));
        agreeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cleared before finish, so the flag already reads false once the activity closes.
                isVisibility = false;
                getActivity().finish();
            }
        });
        return view;
    }
}
