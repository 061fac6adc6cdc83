/*
 * Converts a Twitter connect reply in JSON into nested maps, with the same layout and failure
 * handling as FacebookConnectResultParser but without logging. Top-level and "datas" fields are
 * stored as strings. The "item" field under "datas" is always returned as a list of string maps,
 * whether the reply holds one object or an array. Any JSONException inside getResult yields only
 * code "500" and its message.
 */
package com.alrovio.mobile.android.service.socialhub.json;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Twitter's Connect Parser
 * 
 */
public class TwitterConnectResultParser {

    private String data = null;
    private JSONObject jObject = null;

    /**
     * Parses eagerly, so malformed text fails here with JSONException rather than in getResult.
     */
    public TwitterConnectResultParser(String data) throws JSONException {
        this.data = data;
        jObject = new JSONObject(this.data);
    }

    /**
     * Builds a new map on every call from the jObject parsed in the constructor.
     */
    public HashMap<String, Object> getResult() {
        HashMap<String, Object> result = null;

        try {
            result = new HashMap<String, Object>();

            // An empty reply has null names(), and the empty array substituted here makes the
            // result an empty map.
            JSONArray jName = jObject.names() != null ? jObject.names() : new JSONArray();
            for (int i = 0; i < jName.length(); i++) {
                if (jName.getString(i).equals("datas")) {
                    // A "datas" value that is not an object throws here and sends control to the
                    // outer catch.
                    JSONObject datas_obj = jObject.getJSONObject(jName
                            .getString(i));

                    JSONArray jDatasName = datas_obj.names() != null ? datas_obj.names() : new JSONArray();
                    HashMap<String, Object> datas_result = new HashMap<String, Object>();
                    for (int j = 0; j < jDatasName.length(); j++) {
                        if (jDatasName.getString(j).equals("item")) {
                            List<HashMap<String, Object>> itemList = null;

                            // The array path is tried first; a single object under "item" makes
                            // getJSONArray throw and moves control to the catch.
                            try {
                                itemList = new ArrayList<HashMap<String, Object>>();

                                JSONArray jItemListObj = datas_obj
                                        .getJSONArray(jDatasName.getString(j));

                                for (int k = 0; k < jItemListObj.length(); k++) {
                                    JSONObject itemObj = jItemListObj
                                            .getJSONObject(k);

                                    // An empty item object gives an empty map, which is still
                                    // added to the list.
                                    JSONArray jItemObjName = itemObj.names() != null ? itemObj.names() : new JSONArray();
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
                                // Starting a new list drops whatever the array attempt had already
                                // added.
                                itemList = new ArrayList<HashMap<String, Object>>();

                                // Also throws if "item" was an array with a non-object element,
                                // which sends control to the outer catch.
                                JSONObject itemObj = datas_obj
                                        .getJSONObject(jDatasName.getString(j));

                                JSONArray jItemObjName = itemObj.names() != null ? itemObj.names() : new JSONArray();
                                HashMap<String, Object> item_result = new HashMap<String, Object>();
                                for (int l = 0; l < jItemObjName.length(); l++) {
                                    item_result.put(jItemObjName.getString(l),
                                            itemObj.getString(jItemObjName
                                                    .getString(l)));
                                }

                                itemList.add(item_result);
                            }
                            // For example, "item":{"id":"9"} and "item":[{"id":"9"}] both end up
                            // as [{id="9"}].
                            datas_result.put(jDatasName.getString(j), itemList);
                        } else {
                            datas_result.put(
                                    jDatasName.getString(j),
                                    datas_obj.getString(jDatasName.getString(j)));
                        }
                    }
                    result.put(jName.getString(i), datas_result);
                } else {
                    // Fields outside "datas" are read with getString and kept as strings.
                    result.put(jName.getString(i), jObject.getString(jName
                            .getString(i)));
                }
            }
        } catch (JSONException e) {

            e.printStackTrace();
            // Discards partial results so callers see only the error code and message.
            result = new HashMap<String, Object>();
            result.put("code", "500");
            result.put("description", e.getMessage());
        }
        return result;

    }
}
