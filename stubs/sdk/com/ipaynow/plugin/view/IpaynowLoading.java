// Stand-in for the Ipaynow plugin's loading view com.ipaynow.plugin.view.IpaynowLoading
// (not served by any registry). It keeps its message and whether it is showing.
package com.ipaynow.plugin.view;

public class IpaynowLoading {

    private String loadingMsg;
    private boolean showing;

    public void setLoadingMsg(String msg) {
        loadingMsg = msg;
    }

    public String getLoadingMsg() {
        return loadingMsg;
    }

    public void show() {
        showing = true;
    }

    public void dismiss() {
        showing = false;
    }

    public boolean isShowing() {
        return showing;
    }
}
