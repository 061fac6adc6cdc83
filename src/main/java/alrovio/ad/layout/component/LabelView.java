/*
 * Builds a vertical block of text lines from a JSON object. An optional "config" sets the
 * background colour and opacity, and each entry of "item" becomes a group of lines. An item's
 * "text" may be an array of strings or a single string. Each non-empty string is scanned for a
 * size="..." value and a <div align="..."> wrapper, the div tags are stripped, and the rest goes
 * to a TextHtmlView with the size and alignment found. Items with an "action" object report taps
 * to the registered OnActionListener.
 */
package alrovio.ad.layout.component;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import alrovio.ad.layout.app.OnActionListener;
import alrovio.ad.layout.util.LayoutUtility;

public class LabelView extends LinearLayout
{
	private int bg=0;
	
	private OnActionListener listener=null;
	
	public LabelView(Context context,JSONObject object)
	{
		super(context);
		
		{
			LayoutParams lp=new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			setLayoutParams(lp);
		}
		
		try
		{
			JSONObject jsonConfig=null;
			try
			{
				jsonConfig=object.getJSONObject("config");
			}
			catch(Exception ex)
			{
			}

			if(jsonConfig!=null)
			{
				String bg_color="";
				try{bg_color=jsonConfig.getString("bg_color");}catch(Exception ex){}
				// Colours are accepted with or without '#', so "336699" and "#336699" give the
				// same colour. An empty or missing value keeps the default background.
				if(!bg_color.equals(""))
				{
					int iBg_color=-1;
					if(bg_color.indexOf("#")!=-1)
					{
						iBg_color=Color.parseColor(bg_color);
					}
					else
					{
						iBg_color=Color.parseColor("#"+bg_color);
					}
					setBackgroundColor(iBg_color);
					
					// bg_alpha is a percentage, scaled to 0..255
					int alpha=-1;
					try{alpha=jsonConfig.getInt("bg_alpha");}catch(Exception ex){}
					if(alpha!=-1)
					{
						// For example, 50 becomes (int)127.5 = 127 and 100 becomes 255. Alpha is
						// applied only when a colour was set, because getBackground is read right
						// after setting it.
						getBackground().setAlpha((int)(alpha*2.55));
					}
				}
			}
			
			JSONArray jsonItems=LayoutUtility.jsonParser(object,"item");

			for(int i=0,length=jsonItems.length();i<length;i++)
			{
				JSONObject jsonAction=null;
				try{jsonAction=jsonItems.getJSONObject(i).getJSONObject("action");}catch(Exception e){}
				
				JSONArray jsonTextArray=null;
				// When "text" is not an array, it is read as one string and wrapped in a
				// one-element array. A missing text becomes "", which produces no line but still
				// adds an empty group that takes clicks when an action exists.
				try
				{
					jsonTextArray=jsonItems.getJSONObject(i).getJSONArray("text");
				}
				catch(Exception ex)
				{
					String text="";
					try{text=jsonItems.getJSONObject(i).getString("text");}catch(JSONException e){}
					
					jsonTextArray=new JSONArray();
					jsonTextArray.put(text);
				}
				
				if(jsonTextArray!=null)
				{
					LinearLayout textLayout=new LinearLayout(context);
					textLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
					textLayout.setOrientation(LinearLayout.VERTICAL);
					
					for(int k=0;k<jsonTextArray.length();k++)
					{
						String str=jsonTextArray.getString(k);
						if(str.length()==0){continue;}
						
						int size=14;
						// The size is the number between size=" and the next quote, so <font
						// size="18"> gives 18. Single quotes are tried next, and 14 stays if both
						// parses fail.
						if(str.indexOf("size")!=-1)
						{
							try
							{
								String strSub1=str.substring(str.indexOf("size=\"")+6);
								size=Integer.parseInt(strSub1.substring(0,strSub1.indexOf("\"")));
							}
							catch(Exception e)
							{
								try
								{
									String strSub1=str.substring(str.indexOf("size='")+6);
									size=Integer.parseInt(strSub1.substring(0,strSub1.indexOf("'")));
								}
								catch(Exception e2){}
							}
						}
						
						String align="left";
						if(str.indexOf("<div")!=-1)
						{
							try
							{
								String strSub1=str.substring(str.indexOf("<div align=\"")+12);
								align=strSub1.substring(0, strSub1.indexOf("\""));
							}
							catch (Exception e)
							{
								try
								{
									String strSub1=str.substring(str.indexOf("<div align='")+12);
									align=strSub1.substring(0, strSub1.indexOf("'"));
								}
								catch (Exception e2){}
							}
						}
						
						// Removes the opening div tag up to its first '>' and every </div>, so
						// only the inner markup reaches the view.
						int startIndex=str.indexOf("<div");
						if(startIndex!=-1)
						{
							int endIndex=str.indexOf(">",startIndex)+1;
							
							str=str.replace(str.substring(startIndex,endIndex), "");
							
							str=str.replace("</div>", "");
						}
						
						TextHtmlView text=new TextHtmlView(context);
						text.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
						text.setHtmlText(str);
						text.setTextSize(size);
						// Any value other than left, right or center leaves the view's default
						// gravity.
						if(align.toLowerCase().trim().equals("left"))
						{
							text.setGravity(Gravity. LEFT);
						}
						else if(align.toLowerCase().trim().equals("right"))
						{
							text.setGravity(Gravity. RIGHT);
						}
						else if(align.toLowerCase().trim().equals("center"))
						{
							text.setGravity(Gravity. CENTER);
						}
						
						// An <s> tag anywhere in the line, in any case, strikes through the whole
						// line, not just the tagged part.
						if(str.toLowerCase().indexOf("<s>")!=-1)
						{
							text.setPaintFlags(text.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
						}
						
						textLayout.addView(text);
					}
					
					if(jsonAction!=null)
					{
						final JSONObject fJsonAction=jsonAction;
						
						textLayout.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) 
							{
								if(listener!=null){
									// The group view is passed as both the source and the view.
									listener.onActionClick(v, v, fJsonAction);
								}
							}
						});
					}
					
					addView(textLayout);
				}
			}	
		}
		catch(JSONException ex)
		{
			// Any JSONException not caught inside the loop ends the whole build; lines and groups
			// already added stay.
			ex.printStackTrace();
		}
		
		// Orientation is set after the children are added; LinearLayout applies it at layout time,
		// so the groups still stack vertically.
		setOrientation(LinearLayout.VERTICAL);
		setPadding(5,5,5,5);
	}
	
	public void setOnActionListener(OnActionListener onActionListener) {
		listener = onActionListener;
	}
}
