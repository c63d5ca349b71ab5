package com.pelritec.sdk.storage;

import com.pelritec.game.SGFrameDataJson;
import com.pelritec.game.interf.SGHttpRequestDelegate;
import com.pelritec.sdk.model.DCBean;
import com.pelritec.sdk.net.SGResponseJson;

class SGDataCenter$3 extends SGHttpRequestDelegate {
    final SGDataCenter center;
    final DCBean[] beans;
    
    SGDataCenter$3(SGDataCenter dataCenter, DCBean[] dCBean) {
    	super();
    	center=dataCenter;
    	beans=dCBean;
    }
    
	@Override
	public void onComplete(SGResponseJson response) {
      SGFrameDataJson frameDataJson = new SGFrameDataJson().init(response.bodyString(), false);
      if(frameDataJson.isOK()) {
          SGDBDataCenter.getInstance(center.mContext).delete(beans);
      }
      center.uploading = false;
	}
}
