/*
 * Holds one mall entry read from the id, name, desc and icon strings of a JSON object; the fields
 * start empty and are filled through the setters.
 */
package com.bradaria.sdkplay.data;

import org.json.JSONException;
import org.json.JSONObject;

public class MallInfo {

	// ["id","name","desc","icon"]
	private String mallId = "";
	private String mallIcon = "";
	private String mallDesc = "";
	private String mallName = "";
	
	public MallInfo() {

	}

	/**
	 * A null obj leaves all four fields empty; any missing key makes the constructor throw
	 * JSONException.
	 */
	public MallInfo(JSONObject obj) throws JSONException {
		if (obj != null) {
			setMallId(obj.getString("id"));
			setMallName(obj.getString("name"));
			setMallDesc(obj.getString("desc"));
			setMallIcon(obj.getString("icon"));
		}
	}

	public String getMallDesc() {
		return mallDesc;
	}

	public String getMallIcon() {
		return mallIcon;
	}

	public String getMallId() {
		return mallId;
	}

	public String getMallName() {
		return mallName;
	}

	public void setMallDesc(String mallDesc) {
		this.mallDesc = mallDesc;
	}

	public void setMallIcon(String mallIcon) {
		this.mallIcon = mallIcon;
	}

	public void setMallId(String mallId) {
		this.mallId = mallId;
	}

	public void setMallName(String mallName) {
		this.mallName = mallName;
	}

}
