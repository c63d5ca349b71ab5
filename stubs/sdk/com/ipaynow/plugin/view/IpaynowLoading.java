// Stand-in for the Ipaynow plugin's loading view com.ipaynow.plugin.view.IpaynowLoading
// (not served by any registry). Nothing is drawn here: the message, show and dismiss do nothing.
package com.ipaynow.plugin.view;

public class IpaynowLoading {

    public void setLoadingMsg(String msg) {
    }

    public void show() {
    }

    public void dismiss() {
    }
}
