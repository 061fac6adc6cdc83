/*
 * Holds the request parameters for the "getAllConnection" call as a string map. The constructor
 * sets the method, setters add the format and user id, and getParamObj hands back the same map the
 * setters write to.
 */
package com.alrovio.mobile.android.service.socialhub.model;

import java.util.HashMap;

public class BeanGetAllConnection {

    /**
     * Request Param for SocialHub's BeanGetAllConnection (Ex. Facebook,
     * Twitter, etc.)
     */
    public static final String METHOD = "method";
    public static final String METHOD_VALUE = "getAllConnection";

    public static final String FORMAT = "format";
    public static final String FORMAT_JSON = "json";
    public static final String FORMAT_XML = "xml";

    public static final String USERID = "userid";

    /**
     * Parameter name to value; the method entry is present from construction until removeParam
     * deletes it.
     */
    private HashMap<String, String> model = null;

    public BeanGetAllConnection() {
        model = new HashMap<String, String>();
        model.put(METHOD, METHOD_VALUE);
    }

    public void setFORMAT(String fORMAT) {
        // Pass FORMAT_JSON or FORMAT_XML; a second call replaces the earlier value.
        model.put(FORMAT, fORMAT);

    }

    public void setUSERID(String uSERID) {
        model.put(USERID, uSERID);
    }

    public void removeParam(String param) {
        // Any key can be removed, including METHOD, which leaves the request without a method
        // name.
        model.remove(param);
    }

    public HashMap<String, String> getParamObj() {
        // Returns the live map itself, so later setter calls also show up in a map obtained
        // earlier.
        return model;
    }
}
