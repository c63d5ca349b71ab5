package com.pelritec.sdk.view.fragment.user;

import com.pelritec.sdk.view.PelriTecBaseFragment;

/**
 * 修改账号界面. The user center opens it only when PelriTecConfig.isCanChangeAccount is set, and
 * nothing sets that flag; the server offers no call to change an account either. The screen
 * shows nothing, and back returns to the user center.
 */
public class PelriTecChangeNameFragment extends PelriTecBaseFragment {
}
