/*
 * Holds an order's out-trade number and whether it is paid; the defaults are an empty number and
 * unpaid.
 */
package com.bradaria.sdkplay.data;

public class OrderInfo {

	private String outtradeno = "";
	private boolean paid = false;

	public String getOuttradeno() {
		return outtradeno;
	}

	public boolean isPaid() {
		return paid;
	}

	public void setOuttradeno(String outtradeno) {
		this.outtradeno = outtradeno;
	}

	public void setPaid(boolean paid) {
		this.paid = paid;
	}

}
