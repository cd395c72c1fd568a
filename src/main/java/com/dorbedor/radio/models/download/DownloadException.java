/*
 * Checked download failure carrying a message and an optional extra string, which stays null with
 * the one-argument constructor.
 */
package com.dorbedor.radio.models.download;

public class DownloadException extends Exception {
	private static final long serialVersionUID = 1L;
	private String mExtra;

	public  DownloadException(String s) {
		super(s);		
	}
	
	public  DownloadException(String s,String extra) {
		super(s);
		this.mExtra = extra;
	}
	
	public  String getExtra(){
		return mExtra;
	}

}
