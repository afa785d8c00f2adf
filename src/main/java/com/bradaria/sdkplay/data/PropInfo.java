/*
 * Holds a prop id and count, read from the id and count keys of a JSON object.
 */
package com.bradaria.sdkplay.data;

import org.json.JSONException;
import org.json.JSONObject;

public class PropInfo {

	private String propId;
	private int propCount;

	public PropInfo() {
	}

	/**
	 * A null obj leaves propId null and propCount 0; getInt throws JSONException when count is
	 * missing or is not a number.
	 */
	public PropInfo(JSONObject obj) throws JSONException {
		if (obj != null) {
			setPropId(obj.getString("id"));
			setPropCount(obj.getInt("count"));
		}
	}

	public int getPropCount() {
		return propCount;
	}

	public String getPropId() {
		return propId;
	}

	public void setPropCount(int propCount) {
		this.propCount = propCount;
	}

	public void setPropId(String propId) {
		this.propId = propId;
	}

}
