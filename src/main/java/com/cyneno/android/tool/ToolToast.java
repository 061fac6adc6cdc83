/*
 * Shows a platform Toast through the UIHandler base: show() only calls sendUpdateUi, and the Toast
 * is built from the stored context, text and duration when onHandlerMessage runs.
 */
package com.cyneno.android.tool;

import android.content.Context;
import android.os.Message;
import android.widget.Toast;

import com.cyneno.android.tool.os.UIHandler;

public class ToolToast extends UIHandler {
	private Context context;
	private String text; 
	private int duration;
	
	public static ToolToast makeText(Context context, String text, int duration){
		return new ToolToast(context, text, duration);
	}
	
	private ToolToast(Context context, String text, int duration){
		this.context = context;
		this.text = text;
		this.duration = duration;
	}
	
	public void show(){
		sendUpdateUi();
	}

	@Override
	protected boolean onHandlerMessage(Message msg, int what) {
		Toast.makeText(context, text, duration).show();
		// Returns true for every message, whatever its what code.
		return true;
	}
}
