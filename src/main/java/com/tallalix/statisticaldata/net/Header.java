package com.tallalix.statisticaldata.net;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The head of a statistics request: protocol version, length, type, the transaction id (two
 * halves of a UUID) and the message code; toString gives it as the JSON the body carries.
 */
public class Header {
	private byte basicVer;
	private int length;
	private byte type;
	private short reserved;
	private long firstTransaction;
	private long secondTransaction;
	private int messageCode;

	public void setBasicVer(byte basicVer) { this.basicVer = basicVer; }
	public void setLength(int length) { this.length = length; }
	public void setType(byte type) { this.type = type; }
	public void setReserved(short reserved) { this.reserved = reserved; }
	public void setFirstTransaction(long firstTransaction) { this.firstTransaction = firstTransaction; }
	public void setSecondTransaction(long secondTransaction) { this.secondTransaction = secondTransaction; }
	public void setMessageCode(int messageCode) { this.messageCode = messageCode; }

	@Override
	public String toString() {
		JSONObject json = new JSONObject();
		try {
			// Unset fields go out as 0. The byte and short fields become plain JSON numbers.
			json.put("basicVer", basicVer).put("length", length).put("type", type).put("reserved", reserved)
					.put("firstTransaction", firstTransaction).put("secondTransaction", secondTransaction)
					.put("messageCode", messageCode);
		} catch (JSONException e) {
			// only numbers are put
		}
		return json.toString();
	}
}
