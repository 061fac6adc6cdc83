/*
 * Parses one JSON response text into nested HashMaps keyed by the JSON names. The constructor
 * parses once and keeps the JSONObject, and both methods read that same object. Text that is not a
 * JSON object therefore fails at construction with a JSONException. parserData walks the top-level
 * keys and turns dataReturn, error and response into nested maps. It copies every other key as a
 * string and records its outcome in rescode, res_description and error_msg entries.
 */
package com.alrovio.mobile.android.mylife.service.sso.json;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SSOJSONParser {
	private String data = null;
	private JSONObject jObject = null;

	/** Constructor **/
	public SSOJSONParser(String data) throws JSONException {
		this.data = data;
		jObject = new JSONObject(this.data);
	}

	/**
	 * Reads one top-level key through getString, which also converts numbers and booleans to text.
	 * When the key is missing, the JSONException message is returned in its place, so the caller
	 * gets a string either way.
	 */
	public String getStringValueFromNodeName(String nodename) {
		try {
			return jObject.getString(nodename);
		} catch (JSONException e) {
			e.printStackTrace();
			return e.getMessage();
		}
	}

	/** JSON ELEMENT PARSER **/
	public HashMap<String, Object> parserData() {
		try {
			HashMap<String, Object> tempSSOObj = new HashMap<String, Object>();
			// These success defaults go in before the loop. A top-level key with the same name,
			// copied by the final else branch, overwrites them. A null dataReturn or response
			// replaces them with 404.
			tempSSOObj.put("rescode", "200");
			tempSSOObj.put("res_description", "Parser Success");

			// names() returns null for an empty object, so an empty response throws here and ends
			// in the 500 result below.
			JSONArray jObjName = jObject.names();
			for (int x = 0; x < jObjName.length(); x++) {
				if (jObjName.getString(x).equalsIgnoreCase("dataReturn")) {
					// If the key is present but holds JSON null, the result is rescode 404 with
					// error_msg "Data Not Found!", while res_description stays "Parser Success".
					if (!jObject.isNull("dataReturn")) {
						HashMap<String, Object> dataReturn = new HashMap<String, Object>();
						JSONObject jDataReturnObject = jObject.getJSONObject(jObjName
								.getString(x));
						JSONArray jDataReturnName = jDataReturnObject.names();
						for (int i = 0; i < jDataReturnName.length(); i++) {
							// Only an error entry keeps its structure, as a map of its fields.
							// Every other dataReturn field is flattened to a string.
							if (jDataReturnName.getString(i).equalsIgnoreCase("error")) {
                                JSONObject jErrorObject = jDataReturnObject.getJSONObject(jDataReturnName.getString(i));
                                JSONArray jErrorName = jErrorObject.names();
                                HashMap<String, Object> errorObj = new HashMap<String, Object>();
                                for (int j = 0; j < jErrorName.length(); j++) {
                                    errorObj.put(jErrorName.getString(j), jErrorObject.getString(jErrorName.getString(j)));
                                }
                                dataReturn.put("error", errorObj);
                            } else {
                                dataReturn.put(jDataReturnName.getString(i),
                                        String.valueOf(jDataReturnObject.getString(jDataReturnName.getString(i))));
                            }
						}
						tempSSOObj.put("dataReturn", dataReturn);
					} else {
						tempSSOObj.put("rescode", "404");
						tempSSOObj.put("res_description", "Parser Success");
						tempSSOObj.put("error_msg", "Data Not Found!");
					}
				} else if (jObjName.getString(x).equalsIgnoreCase("error")) {
                    JSONObject jErrorObject = jObject.getJSONObject(jObjName.getString(x));
                    JSONArray jErrorName = jErrorObject.names();
                    HashMap<String, Object> errorObj = new HashMap<String, Object>();
                    for (int j = 0; j < jErrorName.length(); j++) {
                        errorObj.put(jErrorName.getString(j), jErrorObject.getString(jErrorName.getString(j)));
                    }
                    tempSSOObj.put(jObjName.getString(x), errorObj);
                } else if (jObjName.getString(x).equalsIgnoreCase("response")) {
					if (!jObject.isNull("response")) {
						HashMap<String, Object> response = new HashMap<String, Object>();
						JSONObject jResponseObject = jObject.getJSONObject(jObjName
								.getString(x));
						JSONArray jResponseName = jResponseObject.names();
						for (int y = 0; y < jResponseName.length(); y++) {
							// Inside response, header and profile become maps of strings, and any
							// other field is stored as a string.
							if (jResponseName.getString(y)
									.equalsIgnoreCase("header")) {
								JSONObject jHeaderObject = jResponseObject
										.getJSONObject(jResponseName.getString(y));
								JSONArray jHeaderName = jHeaderObject.names();
								HashMap<String, Object> headerData = new HashMap<String, Object>();
								for (int z = 0; z < jHeaderName.length(); z++) {
									headerData.put(jHeaderName.getString(z),
											jHeaderObject.getString(jHeaderName
													.getString(z)));
								}
								response.put(jResponseName.getString(y),
										headerData);
							}
							else if (jResponseName.getString(y).equalsIgnoreCase("profile")) {
                                // Unlike header, a profile that cannot be read is caught here, so
                                // the rest of the response still parses. An empty profile object
                                // also lands in the catch, because names() gives null for it.
                                try {
                                    JSONObject jHeaderObject = jResponseObject.getJSONObject(jResponseName.getString(y));
                                    JSONArray jHeaderName = jHeaderObject.names();
                                    HashMap<String, Object> headerData = new HashMap<String, Object>();
                                    for (int z = 0; z < jHeaderName.length(); z++) {
                                        headerData.put(jHeaderName.getString(z),
                                                jHeaderObject.getString(jHeaderName.getString(z)));
                                    }
                                    response.put(jResponseName.getString(y), headerData);
                                } catch (Exception e) {
                                    // a profile that is not an object becomes an empty map
                                    HashMap<String, Object> headerData = new HashMap<String, Object>();
                                    response.put(jResponseName.getString(y), headerData);
                                }

							} else {
								response.put(
										jResponseName.getString(y),
										jResponseObject.getString(jResponseName
												.getString(y)));
							}
						}
						tempSSOObj.put(jObjName.getString(x), response);
					} else {
						tempSSOObj.put("rescode", "404");
						tempSSOObj.put("res_description", "Parser Success");
						tempSSOObj.put("error_msg", "Data Not Found!");
					}
				} else {
					tempSSOObj.put(jObjName.getString(x),
							jObject.getString(jObjName.getString(x)));
				}
			}

			return tempSSOObj;

		} catch (Exception e) {
			// Any exception during the walk discards the partial map and returns only rescode 500,
			// "Parser Failed!" and the message. String.valueOf turns a null message into the text
			// "null".
			HashMap<String, Object> tempSSOObj = new HashMap<String, Object>();
			tempSSOObj.put("rescode", "500");
			tempSSOObj.put("res_description", "Parser Failed!");
			tempSSOObj.put("error_msg", String.valueOf(e.getMessage()));
			return tempSSOObj;
		}
	}
}
