package com.alrovio.mobile.android.service.socialhub.api;

/**
 * Class of SocialHub APIs, keep all of list here
 *
 */
public class SocialHubAPIs {

    /**
     * Base address for every SocialHub REST call; it is a mutable static, so any code can change
     * it for the whole process.
     */
    public static String SOCIALHUB_REST = "http://api.service.example/rest/";
}
