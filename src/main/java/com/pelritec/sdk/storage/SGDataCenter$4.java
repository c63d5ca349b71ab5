package com.pelritec.sdk.storage;

import com.pelritec.game.interf.SGHttpRequestDelegate;
import com.pelritec.sdk.net.SGResponseJson;

class SGDataCenter$4 extends SGHttpRequestDelegate {
    final SGDataCenter center;
    
    SGDataCenter$4(SGDataCenter dataCenter) {
    	super();
    	center=dataCenter;
    }
    
	@Override
	public void onComplete(SGResponseJson response) {
      
	}
}
