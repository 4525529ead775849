package com.tallalix.sc.common.buried.utils;

/**
 * The device's description ("cp") that heads the usage file: Android version, IMEI, IMSI, MAC,
 * location, screen, model, maker, network type, platform, RAM, ROM and device id. Gson writes
 * it with these field names.
 */
public class BS_CP {
	/**
	 * Gson takes the JSON keys from these field names, not from the getters, so renaming a field
	 * changes the file. Every value, RAM and ROM included, is a string.
	 */
	private String and;
	private String ie;
	private String is;
	private String mac;
	private String lbs;
	private String lcd;
	private String md;
	private String mf;
	private String net_t;
	private String pt;
	private String ram;
	private String rom;
	private String uuid;

	public String getAND() { return and; }
	public void setAND(String and) { this.and = and; }
	public String getIE() { return ie; }
	public void setIE(String ie) { this.ie = ie; }
	public String getIS() { return is; }
	public void setIS(String is) { this.is = is; }
	public String getMac() { return mac; }
	public void setMac(String mac) { this.mac = mac; }
	public String getLbs() { return lbs; }
	public void setLbs(String lbs) { this.lbs = lbs; }
	public String getLCD() { return lcd; }
	public void setLCD(String lcd) { this.lcd = lcd; }
	public String getMD() { return md; }
	public void setMD(String md) { this.md = md; }
	public String getMF() { return mf; }
	public void setMF(String mf) { this.mf = mf; }
	public String getNet_t() { return net_t; }
	public void setNet_t(String net_t) { this.net_t = net_t; }
	public String getPT() { return pt; }
	public void setPT(String pt) { this.pt = pt; }
	public String getRAM() { return ram; }
	public void setRAM(String ram) { this.ram = ram; }
	public String getROM() { return rom; }
	public void setROM(String rom) { this.rom = rom; }
	public String getUuid() { return uuid; }
	public void setUuid(String uuid) { this.uuid = uuid; }
}
