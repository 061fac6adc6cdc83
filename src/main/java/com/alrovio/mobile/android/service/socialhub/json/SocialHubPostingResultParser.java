/*
 * Reads a posting reply and returns its code and description as strings. If either field is
 * missing, the result becomes code "500" with the exception message instead.
 */
package com.alrovio.mobile.android.service.socialhub.json;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SocialHubPostingResultParser {

    private String data = null;
    private JSONObject jObject = null;

    /**
     * Throws JSONException when the text is not a JSON object; getResult itself never throws.
     */
    public SocialHubPostingResultParser(String data) throws JSONException {
        this.data = data;
        jObject = new JSONObject(this.data);
    }

    public HashMap<String, String> getResult() {
        HashMap<String, String> result = null;

        try {
            result=new HashMap<String, String>();
            result.put("code", jObject.getString("code"));
            result.put("description", jObject.getString("description"));
        } catch (JSONException e) {
            e.printStackTrace();
            // A fresh map replaces any code already stored, so a reply missing only "description"
            // still reports "500".
            result = new HashMap<String, String>();
            result.put("code", "500");
            result.put("description", e.getMessage());
        }
        return result;
    }
}
