/*
 * Static helpers over TelephonyManager and ConnectivityManager. They read device and SIM
 * identifiers, name the operator and network type, and check connectivity. Two gate methods show
 * an AlertDialog and end the process when the operator or network check fails; their callbacks
 * cast the Context to Activity, so they need an Activity. getSimOperator falls back to the network
 * operator name via isTrueOperator, then to "unknow", and isTrueMoveOperator builds on it.
 * exitIfNetworkNotAvailable relies on isNetworkAvailable, while sendSMS and callPhone act right
 * away with no check of their own.
 */
package com.alrovio.mobile.android.access_blocking.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.telephony.gsm.SmsManager;

public class TrueAppUtility {
	/**
	 * Only logs at verbose level and returns nothing; the values are read once per call.
	 */
	public static void printTelephonyInfo(Context ctx)
	{

	    TelephonyManager TelephonyMgr = (TelephonyManager)ctx.getSystemService(Context.TELEPHONY_SERVICE);

	    String imei = TelephonyMgr.getDeviceId(); // Requires READ_PHONE_STATE
	    String phoneNumber = TelephonyMgr.getLine1Number();
	    String NetworkCountryIso = TelephonyMgr.getNetworkCountryIso();
	    String NetworkOperator = TelephonyMgr.getNetworkOperator();
	    String NetworkOperatorName = TelephonyMgr.getNetworkOperatorName();
	    String SimCountryIso = TelephonyMgr.getSimCountryIso();
	    String SimOperator = TelephonyMgr.getSimOperator();
	    String SimOperatorName = TelephonyMgr.getSimOperatorName();
	    String SimSerialNumber = TelephonyMgr.getSimSerialNumber(); //Requires READ_PHONE_STATE
	    String SubscriberId = TelephonyMgr.getSubscriberId(); // Requires READ_PHONE_STATE
	    LOG.v("IMEI", "=> " + imei);
        LOG.v("PhoneNo", "=> " + phoneNumber);
        LOG.v("NetworkCountryIso", "=> " + NetworkCountryIso);
        LOG.v("NetworkOperator", "=> " + NetworkOperator);
        LOG.v("NetworkOperatorName", "=> " + NetworkOperatorName);
        LOG.v("SimCountryIso", "=> " + SimCountryIso);
        LOG.v("SimOperator", "=> " + SimOperator);
        LOG.v("SimOperatorName", "=> " + SimOperatorName);
        LOG.v("SimSerialNumber", "=> " + SimSerialNumber);
        LOG.v("SubscriberId", "=> " + SubscriberId);
	}
	
	public static String getMSISDN(Context ctx){
		TelephonyManager TelephonyMgr = (TelephonyManager)ctx.getSystemService(Context.TELEPHONY_SERVICE);
		// If getLine1Number returns null, toString throws and the catch keeps the empty-string
		// default.
		String MSISDN = "";
		try {
			MSISDN =TelephonyMgr.getLine1Number().toString();
		} catch (Exception e) {
			
		}
		
		return MSISDN;
	}
	
	public static String getNetworkCountryIso(Context ctx){
		TelephonyManager TelephonyMgr = (TelephonyManager)ctx.getSystemService(Context.TELEPHONY_SERVICE);
		String NetworkCountryIso = "";
		try {
			NetworkCountryIso = TelephonyMgr.getNetworkCountryIso();
		} catch (Exception e) {
			
		}
		// String.valueOf turns null into "null", so a null, empty or literal "null" country all
		// become "unknow".
		if(String.valueOf(NetworkCountryIso).equals("")||String.valueOf(NetworkCountryIso).equalsIgnoreCase("null"))
			NetworkCountryIso = "unknow";
		return NetworkCountryIso;
	}
	
	/**
	 * No fallback here, so whatever getDeviceId gives, including null, is returned as is.
	 */
	public static String getIMEI(Context ctx){
		TelephonyManager TelephonyMgr = (TelephonyManager)ctx.getSystemService(Context.TELEPHONY_SERVICE);
		String imei = TelephonyMgr.getDeviceId();
		return imei;
	}
	
	/**
	 * Returns the network operator name unchanged; callers do their own comparison on it.
	 */
	public static String isTrueOperator(Context ctx)
	{
	    TelephonyManager TelephonyMgr = (TelephonyManager)ctx.getSystemService(Context.TELEPHONY_SERVICE);
	    String NetworkOperatorName = TelephonyMgr.getNetworkOperatorName();
		return NetworkOperatorName;
	}
	
	public static boolean isTrueMoveOperator(Context context){  
	
		boolean flag = false;
		try {
			// Lowercased first, so a SIM name like "TrueMove H" matches "true"; a name containing
			// 52000 also matches. Any exception leaves the result false.
			String operator = getSimOperator(context).toLowerCase();
			if(operator.contains("true")||operator.contains("52000"))
				flag = true;
		} catch (Exception e) {
			
		}
		
		return flag;
	}
	
	public static String getSimOperator(Context ctx)
	{
	    TelephonyManager TelephonyMgr = (TelephonyManager)ctx.getSystemService(Context.TELEPHONY_SERVICE);
	    String SimOperatorName = TelephonyMgr.getSimOperatorName();
	    LOG.d("CN", "Operator SIM : " + SimOperatorName);
	    // Fallback chain: an empty or null SIM name is replaced by the network operator name. If
	    // that is also empty, for example "" then "", the result is "unknow".
	    if(String.valueOf(SimOperatorName).equals("")||String.valueOf(SimOperatorName).equalsIgnoreCase("null")){
	    	SimOperatorName = isTrueOperator(ctx);
	    	LOG.d("CN", "Operator Network : " + SimOperatorName);
	    }
	    if(String.valueOf(SimOperatorName).equals("")||String.valueOf(SimOperatorName).equalsIgnoreCase("null")){
	    	SimOperatorName = "unknow";
	    	LOG.d("CN", "Operator : " + SimOperatorName);
	    }
	    
		return SimOperatorName;
	}
	
	public static boolean exitIfOperatorNotTrue(final Context ctx){
		boolean status = true;
		// Passes only when the network operator name equals "true" or "orange", ignoring case.
		// This is an exact match, unlike the contains test in isTrueMoveOperator.
		if(!isTrueOperator(ctx).equalsIgnoreCase("true")&&!isTrueOperator(ctx).equalsIgnoreCase("orange")){
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(ctx);
			alertDialog.setMessage("ขออภัยค่ะ บริการนี้สำหรับลูกค้าทรูมูฟเท่านั้นค่ะ");
			// Both pressing OK and cancelling the dialog finish the Activity and then call
			// System.exit(0), ending the whole process.
			alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog,int id) {
		    	((Activity) ctx).finish();
	    		 System.exit(0);
		      }
		    });
			alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				
				@Override
				public void onCancel(DialogInterface arg0) {
					((Activity) ctx).finish();
		    		 System.exit(0);
					
				}
			});
			// show returns at once, so false is returned before the user reacts; the caller should
			// stop its own startup on false.
			alertDialog.show();
			status = false;
		}
		return status;
	}
	
	/**
	 * True as soon as any listed network is CONNECTED. A null manager, a null array or any
	 * exception gives false.
	 */
	public static boolean isNetworkAvailable(Context ctx){
		try {
			ConnectivityManager connectivityManager 
	          = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connectivityManager != null) {  
			      NetworkInfo[] netinfo = connectivityManager.getAllNetworkInfo();  
			    
			      if (netinfo != null) {  
			        for (int i=0;i<netinfo.length;i++) {  
			          if (netinfo[i].getState() == NetworkInfo.State.CONNECTED) {  
			            return true;  
			          }  
			        }  
			      }  
			    }  
			    return false; 
		} catch (Exception e) {
			return false;
		}
	}
	
	/**
	 * Only the OK button exits here; no cancel listener is set, so cancelling just closes the
	 * dialog.
	 */
	public static boolean exitIfNetworkNotAvailable(final Context ctx){
		boolean status = true;
	    if(!isNetworkAvailable(ctx)){
	    	AlertDialog.Builder alertDialog = new AlertDialog.Builder(ctx);
			alertDialog.setMessage("ไม่สามารถเชื่อมต่ออิน" +
					"เตอร์เน็ตได้ " +
					"กรุณาตรวจสอบเน็ตเวิร์คของท่าน");
			alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog,int id) {
		    	((Activity) ctx).finish();
		    	System.exit(0);
				}
			});
			alertDialog.show();
			status = false;
	    }
	    return status;
	}
	
	/**
	 * Sends a single text with no sent or delivery intents, so the caller gets no result.
	 */
	public static void sendSMS(String phoneNumber,String message){
	
		SmsManager sms =SmsManager.getDefault();
		sms.sendTextMessage(phoneNumber, null, message, null, null);
		
	}
	
	/**
	 * ACTION_CALL places the call directly rather than opening the dialer, and needs the
	 * CALL_PHONE permission.
	 */
	public static void callPhone(String phoneNumber,Context context){
		Intent i = null;
		i = new Intent(Intent.ACTION_CALL);
		i.setData(Uri.parse("tel:"+phoneNumber));
		context.startActivity(i);
	}
	
	/**
	 * Returns "wifi", "3g", "edge", "gprs", the numeric network type as text, or "not connect"
	 * when nothing is connected or an error occurs.
	 */
	@TargetApi(Build.VERSION_CODES.CUPCAKE) public static String checkNeyworkType(Context ctx){
    	String typeName = "not connect";
	    	try {
			ConnectivityManager connectivityManager 
		          = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
				 if (connectivityManager != null) { 
					 NetworkInfo[] netinfo = connectivityManager.getAllNetworkInfo(); 
					 if (netinfo != null) {  
				        for (int i=0;i<netinfo.length;i++) {  
				          // the first connected network decides the result
				          if (netinfo[i].getState() == NetworkInfo.State.CONNECTED) {
				        	  
				        	int netType = netinfo[i].getType();
			            	int netSubType = netinfo[i].getSubtype();
							// Wi-Fi is checked first. Mobile subtypes are then matched by the UMTS
							// constant or by exact subtype name; the listed names, LTE among them,
							// all map to "3g".
							if(netType==ConnectivityManager.TYPE_WIFI){
								typeName = "wifi";
							} 
							else if (netType == ConnectivityManager.TYPE_MOBILE && netSubType == TelephonyManager.NETWORK_TYPE_UMTS) {
			                	typeName="3g";
			                } else if (netType == ConnectivityManager.TYPE_MOBILE && netinfo[i].getSubtypeName().equals("HSPA")) {
			                	typeName="3g";
			                } else if (netType == ConnectivityManager.TYPE_MOBILE && netinfo[i].getSubtypeName().equals("HSDPA")) {
			                	typeName="3g";
			                } else if (netType == ConnectivityManager.TYPE_MOBILE && netinfo[i].getSubtypeName().equals("HSPA+ ")) {
			                	typeName="3g";
			                } else if (netType == ConnectivityManager.TYPE_MOBILE && netinfo[i].getSubtypeName().equals("HSUPA")) {
			                	typeName="3g";
			                } else if (netType == ConnectivityManager.TYPE_MOBILE && netinfo[i].getSubtypeName().equals("iDen")) {
			                	typeName="3g";
			                } else if (netType == ConnectivityManager.TYPE_MOBILE && netinfo[i].getSubtypeName().equals("LTE")) {
			                	typeName="3g";
			                } else if (netType == ConnectivityManager.TYPE_MOBILE && netinfo[i].getSubtypeName().equals("UMTS")) {
			                	typeName="3g";
			                } else if (netType == ConnectivityManager.TYPE_MOBILE && netSubType == TelephonyManager.NETWORK_TYPE_EDGE) {
			                	typeName="edge";
			                } else if (netType == ConnectivityManager.TYPE_MOBILE && netSubType == TelephonyManager.NETWORK_TYPE_GPRS) {
			                	typeName="gprs";
			                }else{
			                	typeName = netType+"";
			                }
							return typeName;
				          }
				        }
					 }
					 // Reached only when no network is CONNECTED. An exception also leaves "not
					 // connect", since typeName changes only just before its return.
					 typeName = "not connect";
			    }else {
			   		typeName = "not connect";
				} 
		} catch (Exception e) {
		}
    	return typeName;
        
    }
}
