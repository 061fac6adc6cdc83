/*
 * Holds the parameters for posting a plain text message to a Facebook wall. It uses the same
 * method name as the link and photo beans, but only the message, user, destination and format keys
 * can be set. Each setter writes into the map that getParamObj returns.
 */
package com.alrovio.mobile.android.service.socialhub.model.posting;

import java.util.HashMap;

public class BeanPostFacebookMessage {
    
    public static final String METHOD = "method";
    public static final String METHOD_VALUE = "postMessageToFacebookWall";

    public static final String FORMAT = "format";
    public static final String FORMAT_JSON = "json";
    public static final String FORMAT_XML = "xml";

    public static final String USERID = "userid";
    
    /**
     * Stored under the key "user_dest_id"; when it is not set, the map has no such entry at all.
     */
    public static final String USERID_DESTINATION = "user_dest_id";

    /**
     * Post Text Message
     */
    public static final String MSG = "msg";
    
    
    
    
    /**
     * Seeded with METHOD in the constructor; the setters below add one entry each.
     */
    private HashMap<String, Object> model = null;

    public BeanPostFacebookMessage() {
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
        // A repeated call replaces the earlier message rather than adding to it.
        model.put(MSG, mSG);
    }

    public void setUSERID_DESTINATION(String uSERID_DESTINATION) {
        model.put(USERID_DESTINATION, uSERID_DESTINATION);
    }
    
    
    public void removeParam(String param) {
        model.remove(param);
    }
    
    public HashMap<String, Object> getParamObj() {
        // Returns the map itself, so it reflects every setter and removeParam call made so far.
        return model;
    }
}
