/*
 * Shared static request codes and a current tab index.
 */
package alrovio.ad.layout.util;

public class Param {
	public static int INTENTCODE_LOGIN = 10;
	public static int WEBVIEW_LOGIN = 11;
	public static int STREAM_LOGIN = 12;
	public static int indexTab = 0;
}
