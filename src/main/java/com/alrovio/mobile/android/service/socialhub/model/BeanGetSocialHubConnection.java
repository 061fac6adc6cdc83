/*
 * Holds the request parameters for a connection check on one service as a string map. The
 * constructor sets the method to "hasConnection", and the setters add the service, format and user
 * id. getParamObj returns the same map the setters change, so all setters should be called before
 * the map is handed off.
 */
package com.alrovio.mobile.android.service.socialhub.model;

import java.util.HashMap;

public class BeanGetSocialHubConnection {

    /**
     * Request Param for SocialHub's BeanGetSocialHubConnection (Ex. Facebook,
     * Twitter, etc.)
     */
    public static final String METHOD = "method";
    public static final String METHOD_VALUE = "hasConnection";
    public static final String METHOD_REMOVECONNECTION_VALUE = "removeConnection";

    public static final String SERVICE = "service";
    /**
     * SERVICE_FACEBOOK and SERVICE_TWITTER are the values meant for setSERVICE.
     */
    public static final String SERVICE_FACEBOOK = "facebook";
    public static final String SERVICE_TWITTER = "twitter";

    public static final String FORMAT = "format";
    public static final String FORMAT_JSON = "json";
    public static final String FORMAT_XML = "xml";

    public static final String USER_ID = "userid";

    /**
     * Starts with only the METHOD entry; each setter adds or overwrites one key.
     */
    private HashMap<String, String> model = null;

    public BeanGetSocialHubConnection() {
        model = new HashMap<String, String>();
        model.put(METHOD, METHOD_VALUE);
    }

    public void setFORMAT(String fORMAT) {
        model.put(FORMAT, fORMAT);

    }

    public void setUSER_ID(String uSER_ID) {
        model.put(USER_ID, uSER_ID);
    }

    public void setSERVICE(String sERVICE) {
        // Overwrites any service set before, so one bean describes a single service at a time.
        model.put(SERVICE, sERVICE);
    }

    public void removeParam(String param) {
        // Removing a key that was never set leaves the map unchanged.
        model.remove(param);
    }

    public HashMap<String, String> getParamObj() {
        // Returns the map itself rather than a copy, so changes made through it also change this
        // bean.
        return model;
    }
}
