// Stand-in for the Ipaynow plugin's com.ipaynow.plugin.manager.route.impl.ReceivePayResult
// (not served by any registry): receives the payment result.
package com.ipaynow.plugin.manager.route.impl;

import com.ipaynow.plugin.manager.route.dto.ResponseParams;

public interface ReceivePayResult {
    void onIpaynowTransResult(ResponseParams responseParams);
}
