/*
 * Holds the parameters for posting a picture with a message to Twitter. Its Object-valued map
 * stores a Bitmap under PICTURE next to the string fields. The constructor sets the method, and
 * the setters add the format, user, message, device and picture. getParamObj returns the same map
 * they write to.
 */
package com.alrovio.mobile.android.service.socialhub.model.posting;

import android.graphics.Bitmap;

import java.util.HashMap;

public class BeanPostTwitterPhoto {

    public static final String METHOD = "method";
    public static final String METHOD_VALUE = "postMessageToTwitter";

    public static final String FORMAT = "format";
    public static final String FORMAT_JSON = "json";
    public static final String FORMAT_XML = "xml";

    public static final String USERID = "userid";

    public static final String MSG = "msg";
    public static final String DEVICE = "device";
    public static final String PICTURE = "picture";
    
    /**
     * Values are Strings except PICTURE, which holds a Bitmap.
     */
    private HashMap<String, Object> model = null;

    public BeanPostTwitterPhoto() {
        model = new HashMap<String, Object>();
        model.put(METHOD, METHOD_VALUE);
    }
    
    public void setFORMAT(String fORMAT) {
        model.put(FORMAT, fORMAT);

    }

    public void setUSERID(String uSERID) {
        model.put(USERID, uSERID);
    }
    
    public void setMSG(String mSG) {
        model.put(MSG, mSG);
    }

    public void setDEVICE(String dEVICE) {
        // Device value stored as given, in the same way as BeanPostTwitterLink.
        model.put(DEVICE, dEVICE);
    }
    
    public void setPICTURE(Bitmap pICTURE) {
        // Keeps a reference to the caller's Bitmap and does not copy or encode it.
        model.put(PICTURE, pICTURE);
    }
    
    public void removeParam(String param) {
        // Removing PICTURE leaves only the text fields and the method.
        model.remove(param);
    }
    
    public HashMap<String, Object> getParamObj() {
        // Returns the live map, not a copy.
        return model;
    }
}
