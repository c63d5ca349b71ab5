/*
 * Real-name verification: both fields must be non-empty, then a non-cancelable loading dialog
 * covers a PelriTecCore.setIdentifyCard call whose callback returns to the UI thread. Success
 * marks PelriTecConfig.user as identified with "1" and finishes the whole activity rather than
 * popping a screen; failure shows the server's message and leaves the form filled.
 */
package com.pelritec.sdk.view.fragment.user;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.pelritec.sdk.PelriTecDelegate;
import com.pelritec.sdk.engine.PelriTecCore;
import com.pelritec.sdk.model.PelriTecConfig;
import com.pelritec.sdk.model.PelriTecResult;
import com.pelritec.sdk.utils.PelriTecResourceUtil;
import com.pelritec.sdk.utils.PelriTecUtils;
import com.pelritec.sdk.view.PelriTecBaseFragment;
import com.pelritec.sdk.weight.LoadingDialog;
import com.pelritec.sdk.weight.ToastUtil;

/**
 * @Description：实名认证页面
 * Real name and ID card number, sent to the server. The activity closes once they are accepted.
 */
public class PelriTecAuthFragment extends PelriTecBaseFragment {

    EditText nameInput;
    EditText idCardInput;
    private ImageView nameClearButton;
    private ImageView idCardClearButton;
    private Button bindButton;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(PelriTecResourceUtil.getLayout(getActivity(), "ly_fragment_auth_layout"), container, false);
        nameInput = (EditText) view.findViewById(PelriTecResourceUtil.getId(getActivity(), "ly_signin_name"));
        nameClearButton = (ImageView) view.findViewById(PelriTecResourceUtil.getId(getActivity(), "ly_signin_name_clear"));
        idCardInput = (EditText) view.findViewById(PelriTecResourceUtil.getId(getActivity(), "ly_signin_id"));
        idCardClearButton = (ImageView) view.findViewById(PelriTecResourceUtil.getId(getActivity(), "ly_signin_id_clear"));
        bindButton = (Button) view.findViewById(PelriTecResourceUtil.getId(getActivity(), "ly_auth_bind"));

        // setHint is given the id returned by PelriTecResourceUtil.getString, so that call yields
        // a resource id, not text.
        nameInput.setHint(PelriTecResourceUtil.getString(getActivity(), "ly_input_real_name"));
        idCardInput.setHint(PelriTecResourceUtil.getString(getActivity(), "ly_input_idcard"));

        nameClearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nameInput.setText("");
            }
        });

        idCardClearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                idCardInput.setText("");
            }
        });

        bindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only emptiness is checked here; the values go to setIdentifyCard exactly as
                // typed.
                String name = nameInput.getText().toString();
                String idCard = idCardInput.getText().toString();
                if (PelriTecUtils.isNullOrEmpty(name)) {
                    // Fragment.getString turns the looked-up id into text for the toast, so the
                    // same prompt serves as both hint and error.
                    ToastUtil.showMessage(getActivity(), getString(PelriTecResourceUtil.getString(getActivity(), "ly_input_real_name")));
                    return;
                }
                // The name is checked first, so with both fields empty only the name prompt
                // appears.
                if (PelriTecUtils.isNullOrEmpty(idCard)) {
                    ToastUtil.showMessage(getActivity(), getString(PelriTecResourceUtil.getString(getActivity(), "ly_input_idcard")));
                    return;
                }
                final LoadingDialog loadingDialog = LoadingDialog.create(getActivity());
                // Not cancelable, so back cannot dismiss it while the request is out; only the
                // callback does.
                loadingDialog.setCancelable(false);
                loadingDialog.show();
                PelriTecCore.instance().setIdentifyCard(name, idCard, new PelriTecDelegate.ResultCallback() {
                    @Override
                    public void onResult(final PelriTecResult result, Bundle bundle) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadingDialog.dismiss();
                                if (result.isOK()) {
                                    // Updated in memory only after the server accepts, so a failed
                                    // attempt leaves the user unidentified.
                                    PelriTecConfig.user.setIdentify("1");
                                    // finish closes the whole host activity, not just this screen,
                                    // so any screen beneath it in that activity goes too.
                                    getActivity().finish();
                                } else {
                                    // On failure the entered name and number stay in place for
                                    // another try.
                                    ToastUtil.showMessage(getActivity(), result.getMsg());
                                }
                            }
                        });
                    }
                });
            }
        });
        return view;
    }
}
