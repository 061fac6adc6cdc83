/*
 * Reads a connection reply and returns exactly three strings: code, description and the "data"
 * field nested inside "datas". If any of these is missing or the wrong type, the whole result
 * becomes code "500" with the exception message, and any values already read are discarded.
 */
package com.alrovio.mobile.android.service.socialhub.json;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SocialHubConnectResultParser {

    private String data = null;
    private JSONObject jObject = null;

    /**
     * Throws JSONException when the text is not a JSON object.
     */
    public SocialHubConnectResultParser(String data) throws JSONException {
        this.data = data;
        jObject = new JSONObject(this.data);
    }

    public HashMap<String, String> getResult() {
        HashMap<String, String> result = null;

        try {
            result=new HashMap<String, String>();
            result.put("code", jObject.getString("code"));
            result.put("description", jObject.getString("description"));
            // "datas" must be an object, or this throws and the error map is returned instead.
            JSONObject datas_obj = jObject.getJSONObject("datas");
            result.put("data", datas_obj.getString("data"));
        } catch (JSONException e) {
            e.printStackTrace();
            result = new HashMap<String, String>();
            result.put("code", "500");
            result.put("description", e.getMessage());
        }
        return result;
    }
}
