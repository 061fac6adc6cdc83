/*
 * Turns a connect reply in JSON into nested Java maps that callers read by key. The constructor
 * parses the text once, and getResult walks the parsed object each time it is called, building a
 * fresh map. Top-level fields and "datas" fields are stored as strings, except "item" under
 * "datas", which always becomes a list of string maps. For example,
 * {"code":"200","datas":{"total":"1","item":{"id":"7"}}} gives code="200" and datas={total="1",
 * item=[{id="7"}]}. Parse failures inside getResult never escape, but the constructor does throw
 * them.
 */
package com.alrovio.mobile.android.service.socialhub.json;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Facebook Connect Result Parser
 * 
 */
public class FacebookConnectResultParser {

    /**
     * Raw reply text as given to the constructor; only jObject is read after construction.
     */
    private String data = null;
    private JSONObject jObject = null;

    /**
     * Throws JSONException when the text is not a JSON object, so an instance that exists always
     * has jObject set.
     */
    public FacebookConnectResultParser(String data) throws JSONException {
        this.data = data;
        jObject = new JSONObject(this.data);
    }

    /**
     * Flattens the response into a map: top-level values become strings, except "datas", which
     * becomes a nested map. An empty reply, "datas" or item object yields an empty map. Any JSONException
     * yields code "500" with the exception message and drops every entry already read.
     */
    public HashMap<String, Object> getResult() {
        HashMap<String, Object> result = null;

        try {
            result = new HashMap<String, Object>();

            // names() returns null for an empty object, so an empty array stands in and the loop
            // runs zero times.
            JSONArray jName = jObject.names() != null ? jObject.names() : new JSONArray();
            for (int i = 0; i < jName.length(); i++) {
                if (jName.getString(i).equals("datas")) {
                    // Logs the raw "datas" text at verbose level under the tag "datas" before it
                    // is split up.
                    Log.v("datas", jObject.getString(jName.getString(i)));
                    // If "datas" is not an object this throws, and the outer catch replaces
                    // everything with the error map.
                    JSONObject datas_obj = jObject.getJSONObject(jName
                            .getString(i));

                    JSONArray jDatasName = datas_obj.names() != null ? datas_obj
                            .names() : new JSONArray();
                    HashMap<String, Object> datas_result = new HashMap<String, Object>();
                    for (int j = 0; j < jDatasName.length(); j++) {
                        if (jDatasName.getString(j).equals("item")) {
                            List<HashMap<String, Object>> itemList = null;

                            // First tries "item" as an array of objects; the catch below handles a
                            // single object instead.
                            try {
                                itemList = new ArrayList<HashMap<String, Object>>();

                                JSONArray jItemListObj = datas_obj
                                        .getJSONArray(jDatasName.getString(j));

                                for (int k = 0; k < jItemListObj.length(); k++) {
                                    // A non-object element throws here, and the catch then fails
                                    // too because "item" is an array, so the error reaches the
                                    // outer catch.
                                    JSONObject itemObj = jItemListObj
                                            .getJSONObject(k);

                                    JSONArray jItemObjName = itemObj.names() != null ? itemObj
                                            .names() : new JSONArray();
                                    HashMap<String, Object> item_result = new HashMap<String, Object>();
                                    for (int l = 0; l < jItemObjName.length(); l++) {
                                        item_result
                                                .put(jItemObjName.getString(l),
                                                        itemObj.getString(jItemObjName
                                                                .getString(l)));
                                    }

                                    itemList.add(item_result);
                                }
                            } catch (JSONException e) {
                                // The list is rebuilt here, so entries added in the try before it
                                // failed are dropped rather than mixed with the single-object
                                // result.
                                itemList = new ArrayList<HashMap<String, Object>>();

                                JSONObject itemObj = datas_obj
                                        .getJSONObject(jDatasName.getString(j));

                                JSONArray jItemObjName = itemObj.names() != null ? itemObj
                                        .names() : new JSONArray();
                                HashMap<String, Object> item_result = new HashMap<String, Object>();
                                for (int l = 0; l < jItemObjName.length(); l++) {
                                    item_result.put(jItemObjName.getString(l),
                                            itemObj.getString(jItemObjName
                                                    .getString(l)));
                                }

                                // Wrapping the lone object as a one-element list keeps the "item"
                                // value a List whether the server sent one object or an array.
                                itemList.add(item_result);
                            }
                            datas_result.put(jDatasName.getString(j), itemList);
                        } else {
                            // Every other "datas" field is read with getString and stored as a
                            // string value.
                            datas_result.put(
                                    jDatasName.getString(j),
                                    datas_obj.getString(jDatasName.getString(j)));
                        }
                    }
                    result.put(jName.getString(i), datas_result);
                } else {
                    // Top-level fields other than "datas", such as code, are kept as strings.
                    result.put(jName.getString(i), jObject.getString(jName
                            .getString(i)));
                }
            }
        } catch (JSONException e) {

            e.printStackTrace();
            // A new map replaces the partial one, so the caller gets only code "500" and the
            // exception message.
            result = new HashMap<String, Object>();
            result.put("code", "500");
            result.put("description", e.getMessage());
        }
        return result;
    }
}
