/*
 * Holds two account identifiers as package-private Strings. The setters assign without this, since
 * each parameter differs from its field only by case.
 */
package com.dorvelio.teacherclient.vo;

import java.io.Serializable;

public class MyAccountIdVo implements Serializable{

	String MicroLetter;
	String Alipay;
	public String getAlipay() {
		return Alipay;
	}
	public void setAlipay(String alipay) {
		Alipay = alipay;
	}
	public String getMicroLetter() {
		return MicroLetter;
	}
	public void setMicroLetter(String microLetter) {
		MicroLetter = microLetter;
	}
	
	
}
