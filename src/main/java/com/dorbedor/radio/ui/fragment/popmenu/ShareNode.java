/*
 * Route node for the share popup. It carries a share type and a serializable payload through a
 * Bundle and copies them back onto the SharePopMenu when bound; no login is required.
 */
package com.dorbedor.radio.ui.fragment.popmenu;

import android.os.Bundle;

import com.dorbedor.radio.router.RouteNode;

import java.io.Serializable;

public class ShareNode implements RouteNode<SharePopMenu> {

	@Override
	public String getName() {
		return SharePopMenu.class.getName();
	}


	public static final String SHARE_TYPE = "shareType";
    public int shareType;

    public static final String OBJECT = "object";
    public Serializable object;

	@Override
    public boolean needLogin() {
        return false;
    }


	@Override
    public Bundle getBundle() {
        Bundle bundle = new Bundle();
        bundle.putInt(SHARE_TYPE, shareType);
        bundle.putSerializable(OBJECT,object);
        return bundle;
    }
	
	@Override
	public boolean isFragment() {
		return true;
	} 
	
    public ShareNode(int shareType,Serializable object) {
        super();
        this.shareType = shareType;
        this.object = object;
    }
    
    public ShareNode() {
        super();
    }

    @Override
    public void bind(SharePopMenu sharePopMenu, Bundle bundle) {
    	// bind must read the same SHARE_TYPE and OBJECT keys that getBundle wrote. A node built
    	// with no arguments sends type 0 and a null payload.
    	sharePopMenu.shareType=bundle.getInt(SHARE_TYPE);
    	sharePopMenu.shareData=bundle.getSerializable(OBJECT);
    }

}
