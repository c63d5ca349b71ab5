// Stand-in for the Ipaynow plugin's com.ipaynow.plugin.manager.route.dto.ResponseParams
// (not served by any registry): the payment result handed to ReceivePayResult.
package com.ipaynow.plugin.manager.route.dto;

public class ResponseParams {
    public String respCode;
    public String errorCode;
    public String respMsg;
}
