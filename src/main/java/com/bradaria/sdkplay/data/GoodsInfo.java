/*
 * Holds one goods entry parsed from a JSON object with the keys id, name, desc, icon, price and
 * discount. The JSON constructor fills every field through the setters. The no-argument
 * constructor leaves the strings empty and both numbers at 0.
 */
package com.bradaria.sdkplay.data;

import org.json.JSONException;
import org.json.JSONObject;

public class GoodsInfo {

	// "id","name","desc","icon","price","discount"
	private String goodsId = "";
	private String goodsName = "";
	private String goodsDesc = "";
	private String goodsIcon = "";
	private double goodsPrice;
	private double goodsDiscount;

	public GoodsInfo() {
	}

	/**
	 * A null obj gives the same empty entry as the no-argument constructor. A missing key throws
	 * JSONException partway through, so the constructor fails even though the earlier fields were
	 * already set.
	 */
	public GoodsInfo(JSONObject obj) throws JSONException {
		if (obj != null) {
			setGoodsId(obj.getString("id"));
			setGoodsName(obj.getString("name"));
			setGoodsDesc(obj.getString("desc"));
			setGoodsIcon(obj.getString("icon"));
			// getDouble also accepts a numeric string, so a price of "9.9" is stored as 9.9.
			setGoodsPrice(obj.getDouble("price"));
			setGoodsDiscount(obj.getDouble("discount"));
		}
	}

	public String getGoodsDesc() {
		return goodsDesc;
	}

	public double getGoodsDiscount() {
		return goodsDiscount;
	}

	public String getGoodsIcon() {
		return goodsIcon;
	}

	public String getGoodsId() {
		return goodsId;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public double getGoodsPrice() {
		return goodsPrice;
	}

	public void setGoodsDesc(String goodsDesc) {
		this.goodsDesc = goodsDesc;
	}

	public void setGoodsDiscount(double goodsDiscount) {
		this.goodsDiscount = goodsDiscount;
	}

	public void setGoodsIcon(String goodsIcon) {
		this.goodsIcon = goodsIcon;
	}

	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public void setGoodsPrice(double goodsPrice) {
		this.goodsPrice = goodsPrice;
	}

}
