/*
 * Holds the parameters for posting a link with a message to a Facebook wall. The constructor sets
 * only the method, and each setter writes one key, such as message, link, destination user, name,
 * caption or description, into a shared map. getParamObj returns that map for sending. Keys that
 * are never set are absent from the map, not null.
 */
package com.alrovio.mobile.android.service.socialhub.model.posting;

import java.util.HashMap;

public class BeanPostFacebookLink {

    public static final String METHOD = "method";
    public static final String METHOD_VALUE = "postMessageToFacebookWall";

    public static final String FORMAT = "format";
    public static final String FORMAT_JSON = "json";
    public static final String FORMAT_XML = "xml";

    public static final String USERID = "userid";

    /**
     * Separate from USERID, so the post can target another user's wall.
     */
    public static final String USERID_DESTINATION = "user_dest_id";

    public static final String LINK = "link";
    public static final String MSG = "msg";

    public static final String NAME = "name";
    public static final String CAPTION = "caption";
    public static final String DESCRIPTION = "description";

    /**
     * Typed with Object values to match the photo beans, though every setter here stores a String.
     */
    private HashMap<String, Object> model = null;

    public BeanPostFacebookLink() {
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
        // The key sent is "user_dest_id", not the constant's name.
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
    
    public void removeParam(String param) {
        // Lets an optional field be withdrawn after it was set, so it is not sent.
        model.remove(param);
    }
    
    public HashMap<String, Object> getParamObj() {
        // Returns the live map, not a copy.
        return model;
    }
    
}
