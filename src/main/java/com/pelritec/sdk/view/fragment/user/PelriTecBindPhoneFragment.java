package com.pelritec.sdk.view.fragment.user;

/**
 * 绑定手机界面, as opened from the user center: the same screen as PelriTecBindFragment. On
 * success it steps back to the user center.
 */
public class PelriTecBindPhoneFragment extends PelriTecBindFragment {
}
