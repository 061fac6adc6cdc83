/*
 * Watches outgoing calls and treats a dialed number containing ##1331## as a switch for LOG
 * output. The code followed by exactly 1 turns logging on, and any other remainder turns it off.
 */
package com.alrovio.mobile.android.access_blocking;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alrovio.mobile.android.access_blocking.util.LOG;

public class OutgoingCallReceiver extends BroadcastReceiver {
	   
	    @Override
	    public void onReceive(Context context, Intent intent) {

	    	Bundle extras = intent.getExtras();
			if (extras != null) {
				String outgoingPhone = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
			    	
		    	if(outgoingPhone.contains("##1331##")){		  
		    		// Every ##1331## is removed and the rest is compared, so dialing ##1331##1
		    		// gives "1" and enables logging, while ##1331##0 gives "0" and disables it.
		    		if(outgoingPhone.replaceAll("##1331##", "").equals("1")){
			    		LOG.setIsLoggable(true);// enable log
			    		LOG.d(OutgoingCallReceiver.class.getSimpleName(), "Log Enable");
			    	}else{
			    		// Written before disabling, so this line can still be logged.
			    		LOG.d(OutgoingCallReceiver.class.getSimpleName(), "Log Disable");
			    		LOG.setIsLoggable(false); // disable log
			    	}
		    	}
			}
	    }
	}
