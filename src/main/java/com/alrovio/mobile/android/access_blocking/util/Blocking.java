/*
 * Asks a remote REST endpoint whether the app may run, on a background thread, and reports the
 * answer to the caller's Handler. The request carries app name, version, country, carrier, device,
 * id, OS release and model. The XML reply is read whole, then walked with a pull parser. The
 * parser fills a main map (code, description, update, allow, credit) and, if a control element
 * appears, a control map with action, title, url and a button list of item maps. At document end
 * it sends what=200 with a list of the main map followed by any control map; an exception sends
 * what=600 with a null obj.
 */
package com.alrovio.mobile.android.access_blocking.util;

import android.os.Build;
import android.os.Handler;
import android.os.Message;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;

public class Blocking {
	/**
	 * Returns at once; the result arrives later as a Message handled on threadHandler's thread.
	 * Only the OS release and model are URL-encoded; the other arguments are joined into the query
	 * string unchanged.
	 */
	public static void checkAccessBlocking(final Handler threadHandler, final String appname, final String appversion, final String country, final String carier, final String device, final String uid, final String os)
    {

        new Thread(){
            public void run()
            {
                List<HashMap<String, Object>> list_data;
                HashMap<String, Object> main_data;
                HashMap<String, Object> control_data = null;
                List<HashMap<String, Object>> button_data = null;
                HashMap<String, Object> item_data = null;
                KXmlParser parser=null;
               
                InputStreamReader inputstream=null;
                // One Message serves both the success and the failure path, and each path sets
                // what and obj before sending it.
                Message message = new Message();
                try {
                			parser = new KXmlParser();
                        	// Same address as the one opened below, kept as a string for the log
                        	// call.
                        	String url="http://widget2.accessgate.example/accessblocking/rest/?method=validate&appname="+appname+"&ver="+appversion+"&cc="+country+"&cn="+carier+"&device="+device+"&udid="+uid+"&os="+URLEncoder.encode(Build.VERSION.RELEASE)+"&model="+URLEncoder.encode(Build.MODEL);
                        	
                        	URL obj = new URL("http://widget2.accessgate.example/accessblocking/rest/?method=validate&appname="+appname+"&ver="+appversion+"&cc="+country+"&cn="+carier+"&device="+device+"&udid="+uid+"&os="+URLEncoder.encode(Build.VERSION.RELEASE)+"&model="+URLEncoder.encode(Build.MODEL));
                        	LOG.e("url", url);
                        	URLConnection con = obj.openConnection();
                        	
                    		con.setDoInput(true);
    						con.setDoOutput(true);
    						// Read timeout of 20 seconds (20 * 1000 ms); a longer stall throws and
    						// ends in the 600 path.
    						con.setReadTimeout(20 * 1000);
    						con.connect();
   							inputstream = new InputStreamReader(con.getInputStream(),"UTF-8");
   			                // Result list order is fixed: the main map comes first, then the
   			                // control map if one was built.
   			                list_data = new Vector<HashMap<String, Object>>();
   			                main_data = new HashMap<String, Object>();
   							StringBuffer data = new StringBuffer();
   					    	BufferedReader in = new BufferedReader(
   			                        new InputStreamReader(con.getInputStream()));
   			                String inputLine;
   		
   			                // Lines are joined with no separator, so line breaks in the reply are
   			                // dropped before parsing.
   			                while ((inputLine = in.readLine()) != null) 
   								data.append(inputLine);
   			                      
   					    	inputLine =  data.toString();
   					    
   					    	  // skip a leading non-XML character (e.g. a byte order mark)
   					    	  if(inputLine.charAt(0) != '<')
   					    		  inputLine = inputLine.substring(1, inputLine.length());
   					  
   					    	// The joined text is turned back into UTF-8 bytes, so the parser reads
   					    	// from memory and not from the connection.
   					    	parser.setInput(new ByteArrayInputStream(inputLine.getBytes("UTF-8")), "UTF-8");
   							// The loop ends only by the return at END_DOCUMENT or by an exception,
   							// which goes to the 600 path.
   							while (true)
   							{

   								  int intEventParse = parser.next();
   								
   								

   			                    if (intEventParse == XmlPullParser.END_DOCUMENT) 
   			                    {
   			                    	 // The main map is added even when none of its fields
   			                    	 // appeared, so a reply with no known tags still yields 200
   			                    	 // with an empty map. For example,
   			                    	 // <code>1</code><control><action>x</action></control> gives
   			                    	 // [{code=1}, {action=x}].
   			                    	 list_data.add(main_data);
   			                        if (control_data != null) 
   			                        {
   			                            list_data.add(control_data);
   			                        }
   			                        
   			                        message.what = 200;
   			                        message.obj = list_data;
   			                        threadHandler.sendMessage(message);
   			                    	return;
   			                    }else if (intEventParse == XmlPullParser.START_TAG) 
   			                    {
   			                        
   			                        // Leaf elements are read with nextText, which leaves the
   			                        // parser on the matching end tag; the require calls around it
   			                        // check both positions.
   			                        if (parser.getName().equals("code")) 
   			                        {

   			                            parser.require(XmlPullParser.START_TAG, null, "code");
   			                            main_data.put("code", parser.nextText());
   			                            parser.require(XmlPullParser.END_TAG, null, "code");
   			                        } else if (parser.getName().equals("description")) {
   			                            parser.require(XmlPullParser.START_TAG, null, "description");
   			                            main_data.put("description", parser.nextText());
   			                            parser.require(XmlPullParser.END_TAG, null, "description");
   			                        } else if (parser.getName().equals("update")) {
   			                            parser.require(XmlPullParser.START_TAG, null, "update");
   			                            main_data.put("update", parser.nextText());
   			                            parser.require(XmlPullParser.END_TAG, null, "update");
   			                        } else if (parser.getName().equals("allow")) {
   			                            parser.require(XmlPullParser.START_TAG, null, "allow");
   			                            main_data.put("allow", parser.nextText());
   			                            parser.require(XmlPullParser.END_TAG, null, "allow");
   			                        }else if (parser.getName().equals("credit")) {
   			                            parser.require(XmlPullParser.START_TAG, null, "credit");
   			                            main_data.put("credit", parser.nextText());
   			                            parser.require(XmlPullParser.END_TAG, null, "credit");
   			                        } else if (parser.getName().equals("control")) {
   			                            parser.require(XmlPullParser.START_TAG, null, "control");
   			                            control_data = new HashMap<String, Object>();
   			                        } else if (parser.getName().equals("action")) {
   			                            parser.require(XmlPullParser.START_TAG, null, "action");
   			                            control_data.put("action", parser.nextText());
   			                            parser.require(XmlPullParser.END_TAG, null, "action");
   			                        }else if (parser.getName().equals("title")) {
   			                            parser.require(XmlPullParser.START_TAG, null, "title");
   			                            control_data.put("title", parser.nextText());
   			                            parser.require(XmlPullParser.END_TAG, null, "title");
   			                        }else if (parser.getName().equals("url")) {
   			                            parser.require(XmlPullParser.START_TAG, null, "url");
   			                            control_data.put("url", parser.nextText());
   			                            parser.require(XmlPullParser.END_TAG, null, "url");
   			                        }else if (parser.getName().equals("button")) {
   			                            parser.require(XmlPullParser.START_TAG, null, "button");
   			                            button_data = new Vector<HashMap<String, Object>>();
   			                        }else if (parser.getName().equals("item")) {
   			                            parser.require(XmlPullParser.START_TAG, null, "item");
   			                            item_data = new HashMap<String, Object>();
   			                        }else if (parser.getName().equals("caption")) {
   			                            parser.require(XmlPullParser.START_TAG, null, "caption");
   			                            item_data.put("caption", parser.nextText());
   			                            parser.require(XmlPullParser.END_TAG, null, "caption");
   			                        } else if (parser.getName().equals("type")) {
   			                            parser.require(XmlPullParser.START_TAG, null, "type");
   			                            item_data.put("type", parser.nextText());
   			                            parser.require(XmlPullParser.END_TAG, null, "type");
   			                        } else if (parser.getName().equals("param")) {
   			                            parser.require(XmlPullParser.START_TAG, null, "param");
   			                            item_data.put("param", parser.nextText());
   			                            parser.require(XmlPullParser.END_TAG, null, "param");
   			                        }
   			                    }else if (intEventParse == XmlPullParser.END_TAG) {
   			                    	// A closing item appends the current item map to the button
   			                    	// list. A closing button stores the whole list under the
   			                    	// control map's "button" key.
   			                    	if (parser.getName().equals("item")) {
   			 
   			                            parser.require(XmlPullParser.END_TAG, null, "item");
   			                            button_data.add(item_data);
   			 
   			                        }else if (parser.getName().equals("button")) {
   			 
   			                            parser.require(XmlPullParser.END_TAG, null, "button");
   			                            control_data.put("button", button_data);
   			                        }
   			                    }

   								
   							}
                    }catch (Exception e) {
                    	// Any failure while connecting, reading or parsing reports what=600 with
                    	// no data.
                    	message.obj = null;
                        message.what = 600;
                        threadHandler.sendMessage(message);
                    }finally{
                    	// The finally block runs after the return at END_DOCUMENT as well, so the
                    	// reader is closed on both paths.
                    	if (inputstream != null) {
                    		try {
                    			inputstream.close();
							} catch (IOException e) {
								e.printStackTrace();
								message.obj = null;
		                        message.what = 600;
		                        threadHandler.sendMessage(message);
							}
                    	}
                    }
                }
        }.start();
    }


}
