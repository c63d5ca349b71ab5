/*
 * Lets a guest account bind a phone by sending the typed phone, a new password and the host
 * activity's mLastVerCode to PelriTecCore.bindPhoneGuest. The screen itself only checks input
 * against the config's user limits; the real work is in the result callback. On success the
 * callback first removes the current cid from a one-entry-per-line text file on storage. It then
 * switches to the UI thread, updates PelriTecConfig.user and the saved uname, shows a toast, opens
 * the account login page and logs out. On failure it shows the server's message.
 */
package com.pelritec.sdk.view.fragment.user;

import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelritec.sdk.PelriTecDelegate;
import com.pelritec.sdk.PelriTecGameSDK;
import com.pelritec.sdk.engine.PelriTecCore;
import com.pelritec.sdk.model.PelriTecConfig;
import com.pelritec.sdk.model.PelriTecResult;
import com.pelritec.sdk.utils.PelriTecResourceUtil;
import com.pelritec.sdk.utils.PelriTecSharedPUtils;
import com.pelritec.sdk.utils.PelriTecUtils;
import com.pelritec.sdk.view.PelriTecBaseFragment;
import com.pelritec.sdk.view.activity.PelriTecMainActivity;
import com.pelritec.sdk.weight.LoadingDialog;
import com.pelritec.sdk.weight.ToastUtil;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * @Description：游客绑定手机号页面
 */

public class PelriTecGuestPwdFragment extends PelriTecBaseFragment {

    private TextView titleText;
    private ImageView backBtn;
    /**
     * Package-private, unlike the other views; both fields are read when the finish button is
     * clicked, not when the view is built.
     */
    EditText phoneEdit, pwdEdit;
    private ImageView phoneClear, pwdClear;

    private Button finishBtn;


    /**
     * Builds the guest bind form. Hints, length caps and the validation below all come from
     * PelriTecConfig.user's user limit, so the server config decides what is accepted.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(PelriTecResourceUtil.getLayout(getActivity(), "ly_fragment_inputpwd_layout"), container, false);
        titleText = view.findViewById(PelriTecResourceUtil.getId(getActivity(), "ly_title"));
        backBtn = view.findViewById(PelriTecResourceUtil.getId(getActivity(), "ly_inputpwd_back"));
        phoneEdit = view.findViewById(PelriTecResourceUtil.getId(getActivity(), "ly_login_phone"));
        pwdEdit = view.findViewById(PelriTecResourceUtil.getId(getActivity(), "ly_inputpwd_pwd"));
        phoneClear = view.findViewById(PelriTecResourceUtil.getId(getActivity(), "ly_login_phone_clear"));
        pwdClear = view.findViewById(PelriTecResourceUtil.getId(getActivity(), "ly_inputpwd_pwd_clear"));

        finishBtn = view.findViewById(PelriTecResourceUtil.getId(getActivity(), "ly_inputpwd_finish"));
        phoneEdit.setHint(PelriTecConfig.user.getUserLimit().getUnameTip());
        pwdEdit.setHint(PelriTecConfig.user.getUserLimit().getPwdTip());
        // Caps typing at the configured maximums; the password minimum has no filter and is
        // enforced only by the click check.
        phoneEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(PelriTecConfig.user.getUserLimit().getUnameLenMax())});
        pwdEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(PelriTecConfig.user.getUserLimit().getPwdLenMax())});
        titleText.setText(getString(PelriTecResourceUtil.getString(getActivity(), "ly_bind_set_name_pwd")));
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        phoneClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phoneEdit.setText("");
            }
        });
        pwdClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pwdEdit.setText("");
            }
        });
        finishBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Captured once and final, so the callback later stores exactly the number that
                // was submitted, even if the field changes while the request is running.
                final String phone = phoneEdit.getText().toString();
                // The phone is only checked for being empty, while the password length must lie
                // between the configured min and max, inclusive. With min 6 and max 20, a
                // 5-character password shows the password tip and nothing is sent.
                if (PelriTecUtils.isNullOrEmpty(phoneEdit.getText().toString())) {
                    ToastUtil.showMessage(getActivity(), PelriTecConfig.user.getUserLimit().getUnameTip());
                } else if (!(pwdEdit.getText().toString().length() >= PelriTecConfig.user.getUserLimit().getPwdLenMin()) || !(pwdEdit.getText().toString().length() <= PelriTecConfig.user.getUserLimit().getPwdLenMax())) {
                    ToastUtil.showMessage(getActivity(), PelriTecConfig.user.getUserLimit().getPwdTip());
                } else {
                    // Final so the callback can reach it; it is dismissed inside the UI-thread
                    // runnable for both success and failure.
                    final LoadingDialog loadingDialog = LoadingDialog.create(getActivity());
                    loadingDialog.show();
                    // The code comes from mLastVerCode on the host, so this page expects a
                    // PelriTecMainActivity that has already run the verification step.
                    PelriTecCore.instance().bindPhoneGuest(getActivity(), phone, ((PelriTecMainActivity) getActivity()).mLastVerCode, pwdEdit.getText().toString(), new PelriTecDelegate.ResultCallback() {
                        @Override
                        public void onResult(PelriTecResult result, Bundle param) {

                            // The file cleanup runs directly in the callback, before the switch to
                            // the UI thread, and only on success.
                            if (result.isOK()) {

//从本地缓存文件中移除当前 cid
                                List<String> accounts = new ArrayList<>();
                                // Skipped when no cid is held, so an empty or null cid never opens
                                // the file.
                                if (!TextUtils.isEmpty(PelriTecMainActivity.cid)) {
                                    String path;
                                    // External storage is used when it is mounted; otherwise the
                                    // app's cache directory is used.
                                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                                        path = Environment.getExternalStorageDirectory().toString();
                                    } else {
                                        path = getActivity().getCacheDir().toString();
                                    }
                                    // The file name is derived from a fixed string rather than
                                    // from the cid, so every entry shares this one file, one per
                                    // line.
                                    File file = new File(path + "/sandglass/" + PelriTecUtils.md5("cid") + ".txt");
                                    if (file.exists()) {
                                        try {
                                            FileReader fr = new FileReader(file);
                                            BufferedReader br = new BufferedReader(fr);
                                            String line = "";
                                            // Reading stops at end of file or at the first blank
                                            // line, so any entries after a blank line are not
                                            // loaded and are left out when the file is rewritten.
                                            while ((line = br.readLine()) != null) {
                                                if (TextUtils.isEmpty(line)) {
                                                    break;
                                                }
                                                accounts.add(line);
                                            }
                                            br.close();
                                            fr.close();
                                        } catch (Exception e) {
                                            // A read failure is only logged; any lines read before
                                            // it are still used below.
                                            e.printStackTrace();
                                        }
                                        // Nothing is written unless the cid is in the list.
                                        // remove(Object) drops only the first match, so with lines
                                        // a, b, a and cid a the file becomes b, a.
                                        if (accounts.size() > 0 && accounts.contains(PelriTecMainActivity.cid)) {
                                            accounts.remove(PelriTecMainActivity.cid);
                                            // If that was the only entry, the file is deleted
                                            // rather than left empty; otherwise it is overwritten
                                            // with the remaining entries, each followed by a
                                            // newline.
                                            if (accounts.size() == 0) {
                                                file.delete();
                                            } else {
                                                try {
                                                    FileWriter fw = new FileWriter(file);
                                                    BufferedWriter bw = new BufferedWriter(fw);

                                                    for (String account : accounts) {
                                                        bw.write(account);
                                                        bw.newLine();
                                                    }

                                                    bw.close();
                                                    fw.close();
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                            // Cleared only when the cid was found in the file; if
                                            // the file was missing, unreadable or lacked it, the
                                            // static value is kept.
                                            PelriTecMainActivity.cid = "";
                                        }
                                    }
                                }

                            }
                            // Dialog and view changes must happen on the main thread, and only while
                            // the user is still on this screen.
                            if (getActivity() == null) {
                                return;
                            }
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Dismissed first on both outcomes, before any toast or
                                    // navigation.
                                    loadingDialog.dismiss();
                                    if (result.isOK()) {
                                        // The stored mobile comes from the host's mLastVerPhone,
                                        // while the user name and the saved uname come from the
                                        // typed phone; the trial flag is set to 0.
                                        PelriTecConfig.user.setMobile(((PelriTecMainActivity) getActivity()).mLastVerPhone);
                                        PelriTecConfig.user.setIsTrial(0);
                                        PelriTecSharedPUtils.putString(getActivity(), "uname", phone);
                                        PelriTecConfig.user.setUserName(phone);
                                        ToastUtil.showMessage(getActivity(), getString(PelriTecResourceUtil.getString(getActivity(), "ly_user_center_bind_phone_success")));
                                        // The account login page is opened first, then the SDK
                                        // logout runs on the same activity.
                                        if (getActivity() != null) {

                                            ((PelriTecMainActivity) getActivity()).goToAccountLoginFragment(true);
                                            PelriTecGameSDK.getInstance().logout(getActivity());
                                        }
                                    } else {
                                        // On failure the form keeps its input, so the user can
                                        // correct it and retry; the text shown is the server's
                                        // message.
                                        ToastUtil.showMessage(getActivity(), result.getMsg());
                                    }
                                }
                            });

                        }
                    });
                }
            }
        });
        return view;
    }
}
