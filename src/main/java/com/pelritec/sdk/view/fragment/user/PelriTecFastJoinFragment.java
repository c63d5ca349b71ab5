/*
 * Shows a quick-start screen where one button creates a trial account through PelriTecCore and
 * another calls the host activity's getInitInfo for account login. A static flag decides whether
 * the back button appears. A text area is filled by PelriTecKeFuMessages under the "loginmsg" key.
 * The handlers cast the host to PelriTecMainActivity, so the fragment must be attached to that
 * activity.
 */
package com.pelritec.sdk.view.fragment.user;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelritec.sdk.PelriTecDelegate;
import com.pelritec.sdk.engine.PelriTecCore;
import com.pelritec.sdk.model.PelriTecResult;
import com.pelritec.sdk.utils.PelriTecKeFuMessages;
import com.pelritec.sdk.utils.PelriTecResourceUtil;
import com.pelritec.sdk.utils.PelriTecTouTiaoUtils;
import com.pelritec.sdk.view.PelriTecBaseFragment;
import com.pelritec.sdk.view.activity.PelriTecMainActivity;
import com.pelritec.sdk.weight.LoadingDialog;
import com.pelritec.sdk.weight.ToastUtil;

//快速开始窗口，带账号提示
public class PelriTecFastJoinFragment extends PelriTecBaseFragment {
    private TextView accountMessagesView;

    /**
     * Static, so every instance shares it, and it must be set before onCreateView runs; false
     * hides the back button.
     */
    public static boolean isVisibility = false;

    public PelriTecFastJoinFragment() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootLayout = inflater.inflate(PelriTecResourceUtil.getLayout(getActivity(), "ly_fragment_fast_join"), container,false);
        ImageView backBtn =rootLayout.findViewById(PelriTecResourceUtil.getId(getActivity(),"ly_btn_fast_back"));
        if(!isVisibility){
            backBtn.setVisibility(View.GONE);
        }
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        accountMessagesView = rootLayout.findViewById(
                PelriTecResourceUtil.getId(getActivity(), "ly_text_account_messages"));
        // Fills the text view with what PelriTecKeFuMessages provides for the key "loginmsg".
        new PelriTecKeFuMessages(getActivity(), "loginmsg").setKeFuMessages(accountMessagesView);
        rootLayout.findViewById(PelriTecResourceUtil.getId(getActivity(), "ly_btn_fast_join"))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final LoadingDialog loadingDialog = LoadingDialog.create(getActivity());
                        // The user cannot cancel the dialog, so the screen stays blocked until the
                        // trial request reports back.
                        loadingDialog.setCancelable(false);
                        loadingDialog.show();
                        PelriTecCore.instance().trialAccount(getActivity(), null, new PelriTecDelegate.ResultCallback() {
                            @Override
                            public void onResult(PelriTecResult result, Bundle bundle) {
                                // The dialog is dismissed on both outcomes before the result is
                                // checked.
                                loadingDialog.dismiss();
                                if (result.isOK()) {
                                    // On success the static cid in PelriTecMainActivity is cleared
                                    // before updateUser receives the result and bundle, and the
                                    // registration is then reported through PelriTecTouTiaoUtils
                                    // with "youke" and true.
                                    PelriTecMainActivity.cid = "";
                                    ((PelriTecMainActivity) getActivity()).updateUser(result, bundle);
                                    //头条统计
                                    PelriTecTouTiaoUtils.upRegister("youke",true);
                                } else {
                                    ToastUtil.showMessage(getActivity(), result.getMsg());
                                }
                            }
                        });

                    }
                });
        // Account login does not switch fragments here; it calls getInitInfo on the host activity.
        rootLayout.findViewById(PelriTecResourceUtil.getId(getActivity(), "ly_btn_account_login"))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((PelriTecMainActivity) getActivity()).getInitInfo();
                    }
                });

        return rootLayout;
    }
}
