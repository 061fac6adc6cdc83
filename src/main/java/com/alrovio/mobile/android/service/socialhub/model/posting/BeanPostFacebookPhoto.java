/*
 * Holds the parameters for posting a picture with optional text and link fields to a Facebook
 * wall. The map is typed with Object values so that a Bitmap can be stored next to the string
 * fields. The constructor sets the method, and each setter writes one key into the map that
 * getParamObj returns. Whoever sends the map has to handle a value that is not a string.
 */
package com.alrovio.mobile.android.service.socialhub.model.posting;

import android.graphics.Bitmap;

import java.util.HashMap;

public class BeanPostFacebookPhoto {

    public static final String METHOD = "method";
    public static final String METHOD_VALUE = "postMessageToFacebookWall";

    public static final String FORMAT = "format";
    public static final String FORMAT_JSON = "json";
    public static final String FORMAT_XML = "xml";

    public static final String USERID = "userid";

    public static final String USERID_DESTINATION = "user_dest_id";
    
    public static final String LINK = "link";
    public static final String MSG = "msg";

    public static final String NAME = "name";
    public static final String CAPTION = "caption";
    public static final String DESCRIPTION = "description";

    public static final String PICTURE = "picture";
    
    /**
     * Values are Strings except under PICTURE, which holds the Bitmap object passed to setPICTURE.
     */
    private HashMap<String, Object> model = null;

    public BeanPostFacebookPhoto() {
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

    public void setLINK(String lINK) {
        model.put(LINK, lINK);
    }

    public void setUSERID_DESTINATION(String uSERID_DESTINATION) {
        // Stored under "user_dest_id"; if it is not set, the map has no destination entry.
        model.put(USERID_DESTINATION, uSERID_DESTINATION);
    }

    public void setNAME(String nAME) {
        model.put(NAME, nAME);
    }

    public void setCAPTION(String cAPTION) {
        model.put(CAPTION, cAPTION);
    }

    public void setDESCRIPTION(String dESCRIPTION) {
        model.put(DESCRIPTION, dESCRIPTION);
    }
    
    public void setPICTURE(Bitmap pICTURE) {
        // Stores the Bitmap reference itself, not encoded bytes.
        model.put(PICTURE, pICTURE);
    }
    
    public void removeParam(String param) {
        // Removing PICTURE leaves a string-only map with the same method name.
        model.remove(param);
    }
    
    public HashMap<String, Object> getParamObj() {
        // Returns the live map, so the Bitmap stays referenced while the map is held.
        return model;
    }
}
