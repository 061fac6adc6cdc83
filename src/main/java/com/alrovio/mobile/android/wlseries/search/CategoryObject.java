/*
 * Plain holder for a search category's id, name and default tag, each starting as an empty string.
 */
package com.alrovio.mobile.android.wlseries.search;

public class CategoryObject {
	public String category_id;
	public String category_name;
	public String default_tag;
	
	public CategoryObject(){
		category_id = "";
		category_name = "";
		default_tag = "";
	}
}
