/*
 * Holds the parameters for posting a plain text message to Twitter. The constructor sets the
 * method name, and the setters add the format, user id and message to the map that getParamObj
 * returns. Unset keys are simply absent from that map.
 */
package com.alrovio.mobile.android.service.socialhub.model.posting;

import java.util.HashMap;

public class BeanPostTwitterMessage {
    
    public static final String METHOD = "method";
    public static final String METHOD_VALUE = "postMessageToTwitter";

    public static final String FORMAT = "format";
    public static final String FORMAT_JSON = "json";
    public static final String FORMAT_XML = "xml";

    public static final String USERID = "userid";

    /**
     * Post Text Message
     */
    public static final String MSG = "msg";
    
    /**
     * Starts with the single METHOD entry.
     */
    private HashMap<String, Object> model = null;

    public BeanPostTwitterMessage() {
        model = new HashMap<String, Object>();
        model.put(METHOD, METHOD_VALUE);
    }

    public void setFORMAT(String fORMAT) {
        // Expects FORMAT_JSON or FORMAT_XML, which are stored without any check.
        model.put(FORMAT, fORMAT);

    }

    public void setUSERID(String uSERID) {
        model.put(USERID, uSERID);
    }

    public void setMSG(String mSG) {
        // Overwrites any earlier message.
        model.put(MSG, mSG);
    }

    public void removeParam(String param) {
        // Removing a key that is not present does nothing.
        model.remove(param);
    }

    public HashMap<String, Object> getParamObj() {
        // Returns the live map, so later setter calls change what an earlier caller holds.
        return model;
    }
}
