/*
 * Holds the request parameters for reading a Facebook feed. The constructor fixes the method and
 * sets the data type to "home", and the setters add the user id and format. getParamObj returns
 * the live map those calls have filled in.
 */
package com.alrovio.mobile.android.service.socialhub.model.facebook;

import java.util.HashMap;

/**
 * BeanGetFacebookWall class is using for get the Facebook Wall.
 * 
 */

public class BeanGetFacebookWall {

    /**
     * Request Param for SocialHub's BeanGetFacebookWall (Ex. Facebook, Twitter,
     * etc.)
     */
    public static final String METHOD = "method";
    public static final String METHOD_VALUE = "getFacebook";

    public static final String DATA_TYPE = "data_type";
    /**
     * Set by the constructor; no setter changes it, so it can only be dropped with removeParam.
     */
    public static final String DATA_TYPE_VALUE = "home";

    public static final String FORMAT = "format";
    public static final String FORMAT_JSON = "json";
    public static final String FORMAT_XML = "xml";

    public static final String USERID = "userid";

    /**
     * Always holds the METHOD and DATA_TYPE entries from construction unless they are removed.
     */
    private HashMap<String, String> model = null;

    public BeanGetFacebookWall() {
        model = new HashMap<String, String>();
        model.put(METHOD, METHOD_VALUE);
        model.put(DATA_TYPE, DATA_TYPE_VALUE);
    }

    public void setUSERID(String uSERID) {
        model.put(USERID, uSERID);
    }

    public void setFORMAT(String fORMAT) {
        // Expects FORMAT_JSON or FORMAT_XML; the value is stored without any check.
        model.put(FORMAT, fORMAT);

    }

    public void removeParam(String param) {
        model.remove(param);
    }

    public HashMap<String, String> getParamObj() {
        // Returns the map itself, so anyone holding it sees later setter calls.
        return model;
    }
}
