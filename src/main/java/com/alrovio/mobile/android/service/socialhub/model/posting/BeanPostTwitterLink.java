/*
 * Holds the parameters for posting a message with a link to Twitter. The constructor sets the
 * method, and the setters add the format, user, message, link and device to the map that
 * getParamObj returns. Unlike the Facebook beans, there are no destination, name, caption or
 * description keys.
 */
package com.alrovio.mobile.android.service.socialhub.model.posting;

import java.util.HashMap;

public class BeanPostTwitterLink {

    public static final String METHOD = "method";
    public static final String METHOD_VALUE = "postMessageToTwitter";

    public static final String FORMAT = "format";
    public static final String FORMAT_JSON = "json";
    public static final String FORMAT_XML = "xml";

    public static final String USERID = "userid";

    public static final String MSG = "msg";
    public static final String LINK = "link";
    
    /**
     * Device value sent with the post; it is stored as given and never checked.
     */
    public static final String DEVICE = "device";
    
    /**
     * Typed with Object values, but every setter here stores a String.
     */
    private HashMap<String, Object> model = null;

    public BeanPostTwitterLink() {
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
        // A second call replaces the earlier link.
        model.put(LINK, lINK);
    }    
    
    public void setDEVICE(String dEVICE) {
        model.put(DEVICE, dEVICE);
    }
    
    public void removeParam(String param) {
        // Any key can be removed, including METHOD.
        model.remove(param);
    }
    
    public HashMap<String, Object> getParamObj() {
        // Returns the map itself, not a copy.
        return model;
    }
}
