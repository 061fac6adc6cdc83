/*
 * Callbacks for request results, tagged with the caller's type key.
 */
package com.alrovio.ad.net;

public interface HttpEventListener {
	public static final int REQUEST_ERROR = 0x000000;
	public void dataReceived(String type,byte[] data);
	public void dataError(String type,String errDesc);
}
