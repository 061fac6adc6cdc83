/*
 * Builds a title bar from a JSON description. The "config" object sets the bar's height, a
 * centered bold white title and a background picture, while "position_left" and "position_right"
 * each become a horizontal row of child views pinned to that side and centered vertically. The
 * background picture is loaded on a worker thread and applied through a Handler bound to the main
 * looper. The listener given to the constructor is handed to each child as processLayout builds
 * it.
 */
package alrovio.ad.layout.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;

import alrovio.ad.layout.app.OnActionListener;
import alrovio.ad.layout.util.LayoutUtility;

public class TitleBar extends RelativeLayout
{
	private int height;
	private String text;
	private String image_background;
	private Context mContext;
	private OnActionListener listener = null;
	public TitleBar(Context context, JSONObject json, OnActionListener listener)
	{
		super(context); 
		this.listener = listener;
		mContext = context;
		// setPadding takes pixels, so this is 10 px on the left and right whatever the screen
		// density.
		this.setPadding(10, 0, 10, 0);
		JSONObject jsonConfig = null;
		try{
			jsonConfig = json.getJSONObject("config");
		}
		catch(Exception e){
			
		}
		if(jsonConfig != null)
		{
			height = AbsListView.LayoutParams.WRAP_CONTENT;
			try {
				// The value is read as a string and truncated, so "48.7" gives 48; only a parsed 0
				// keeps WRAP_CONTENT, and any other value goes through
				// LayoutUtility.getHeightComponent.
				height =(int)Double.parseDouble(jsonConfig.getString("height"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			if(height == 0)
				height = AbsListView.LayoutParams.WRAP_CONTENT;
			else
				height = LayoutUtility.getHeightComponent(height);
			// "no title" marks a missing text; the check before adding the TextView skips both it
			// and an empty string.
			text = "no title";
			try {
				 text = jsonConfig.getString("text");
			} catch (Exception e) {}
			
			image_background = "";
			try {
				 image_background = jsonConfig.getString("image_background");
			} catch (Exception e) {}
			
			this.setLayoutParams(new LayoutParams(
					LayoutParams.MATCH_PARENT,
					height));
			final Handler handler = new Handler(Looper.getMainLooper());
			
			
			// The picture is read or downloaded on its own thread, and set on the main looper.
			new Thread(new Runnable() {

				@Override
				public void run() {
					try {
						Bitmap bmp = null;
						if(image_background.indexOf("http://") != -1){
							// Use the cached copy when present, otherwise download it
							bmp = LayoutUtility.reScalingImage(LayoutUtility.imgPath + image_background.hashCode() + ".jpg",1);
							if(bmp == null)
								bmp =LayoutUtility.downloadBitmap(image_background);
							
						}else
						{
							bmp = LayoutUtility.reScalingImage(LayoutUtility.zipPath + image_background,1);
						}
						final Drawable drawable = new BitmapDrawable(bmp);
						// Views may only be changed on the main thread, so the drawable is built
						// here but set through the main-looper handler.
						handler.post(new Runnable() {
							public void run() {
								TitleBar.this.setBackgroundDrawable(drawable);
							}
						});
		    		} catch (Exception e) {
		    			e.printStackTrace();
		    		}
				}
			}).start();
			
			if(text.length()!=0&&!text.equals("no title")){
				RelativeLayout.LayoutParams layoutIP = new RelativeLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
				layoutIP.addRule(RelativeLayout.CENTER_IN_PARENT);
				TextView title = new TextView(mContext);
				title.setText(text);
				title.setTextSize(22);
				title.setTextColor(Color.WHITE);
				title.setTypeface(Typeface.DEFAULT_BOLD);
				title.setLayoutParams(layoutIP);
				this.addView(title);
			}
		}
		JSONObject jsonLeft = null;
		try{
			jsonLeft = json.getJSONObject("position_left");
		}catch(Exception e){}
		// A missing key makes getJSONObject throw, which is caught above, so that side is simply
		// not built.
		if(jsonLeft != null)
		{
			RelativeLayout.LayoutParams  layoutLeft = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			layoutLeft.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			layoutLeft.addRule(RelativeLayout.CENTER_VERTICAL);
			LinearLayout layoutView =processLayout(jsonLeft);
			layoutView.setLayoutParams(layoutLeft);
			this.addView(layoutView);
		}
		JSONObject jsonRight = null;
		try{
			jsonRight = json.getJSONObject("position_right");
		}catch(Exception e){}
		if(jsonRight != null)
		{
			RelativeLayout.LayoutParams  layoutRight = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			layoutRight.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			layoutRight.addRule(RelativeLayout.CENTER_VERTICAL);
			LinearLayout layoutView = processLayout(jsonRight);
			layoutView.setLayoutParams(layoutRight);
			this.addView(layoutView);
		}
	}
	
	/**
	 * Reads the "component" array and maps each entry's "type" to a button, label, image or
	 * image_label view, skipping unknown types. An exception stops the loop, but the children
	 * added so far stay and the partial row is still returned.
	 */
	private LinearLayout processLayout(JSONObject jsonLayout){
		
		LinearLayout component = new LinearLayout(mContext);
		// These params are replaced by the caller's RelativeLayout params before the row is added
		// to the bar.
		component.setLayoutParams(new AbsListView.LayoutParams(
				AbsListView.LayoutParams.WRAP_CONTENT,
				AbsListView.LayoutParams.WRAP_CONTENT));
		
		try {
			JSONArray jsonComponents = LayoutUtility.jsonParser(jsonLayout, "component");
			int componentLength = jsonComponents.length();
			for(int i =0;i<componentLength;i++)
			{
				JSONObject jsonComponent = jsonComponents.getJSONObject(i);
				if(jsonComponent.getString("type").equals("button"))
				{
					ButtonView bnt_view = new ButtonView(mContext, jsonComponent);
					bnt_view.setOnActionListener(listener);
					component.addView(bnt_view);
				}
				else if(jsonComponent.getString("type").equals("label")){
					LabelView label = new LabelView(mContext, jsonComponent);
					label.setOnActionListener(listener);
					component.addView(label);
				}
				else if(jsonComponent.getString("type").equals("image"))
				{
					PictureView picture  = new PictureView(mContext, jsonComponent);
					picture.setOnActionListener(listener);
					component.addView(picture);
				}
				else if(jsonComponent.getString("type").equals("image_label"))
				{
					ImageLabel image_label  = new ImageLabel(mContext, jsonComponent);
					image_label.setOnActionListener(listener);
					component.addView(image_label);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			LayoutUtility.log("LayoutDinamicActivity", "error: " + e.toString());
		}
		return component;
	}
	
	
	/**
	 * Only the field changes; children created in the constructor keep the listener they were
	 * given then.
	 */
	public void setOnActionListener(OnActionListener listener)
	{
		this.listener = listener; 
	}
}
