/*
 * Holds one UX resource, either as a file path or as an in-memory byte array, with its size, 3D
 * and transparency flags, source type and creator metadata. Each constructor fills only some
 * fields, and the rest stay 0 or null until a setter runs. The one-argument constructors default
 * the source type to ENC_TPAD.
 */
package com.obvelia.ux.unlock;

public class UXObject {
	private int ux_width;
	private int ux_height;
	private int support3D;
	private int supportTransparent;
	private EncType enc_type; // 分享类型来自于OPPO，TPAD，other
	private String ux_CreateTime;
	private String ux_Creator;
	/**
	 * The array reference is kept as passed, so later changes made by the caller show up here.
	 */
	private byte[] ux_buffer;
	private String ux_Path;

	public UXObject(String path, int width, int height, EncType et, int nd3D,
			int nsupportT) {
		ux_Path = path;
		ux_width = width;
		ux_height = height;
		support3D = nd3D;
		supportTransparent = nsupportT;
		enc_type = et;
	}

	public UXObject(byte[] pData, int width, int height, EncType et, int nd3D,
			int nsupportT) {
		ux_buffer = pData;
		ux_width = width;
		ux_height = height;
		support3D = nd3D;
		supportTransparent = nsupportT;
		enc_type = et;
	}

	public UXObject(byte[] pData) {
		ux_buffer = pData;
		enc_type = EncType.ENC_TPAD;
	}

	public UXObject(String ux_Path) {
		this.ux_Path = ux_Path;
		enc_type = EncType.ENC_TPAD;
	}

	/**
	 * Width, height and the flags stay 0 with this constructor and with the byte-array-with-type
	 * constructor.
	 */
	public UXObject(String path, EncType et) {
		ux_Path = path;
		enc_type = et;
	}

	public UXObject(byte[] pData, EncType et) {
		ux_buffer = pData;
		enc_type = et;
	}

	public EncType getEnc_type() {
		return enc_type;
	}

	public int getSupport3D() {
		return support3D;
	}

	public int getSupportTransparent() {
		return supportTransparent;
	}

	public String getUx_CreateTime() {
		return ux_CreateTime;
	}

	public String getUx_Creator() {
		return ux_Creator;
	}

	public String getUx_Path() {
		return ux_Path;
	}

	/**
	 * This is null when the object was built from a path and no buffer was set.
	 */
	public byte[] getUx_buffer() {
		return ux_buffer;
	}

	public int getUx_height() {
		return ux_height;
	}

	public int getUx_width() {
		return ux_width;
	}

	public void setEnc_type(EncType et) {
		enc_type = et;
	}

	public void setSupport3D(int d3d) {
		support3D = d3d;
	}

	public void setSupportTransparent(int trans) {
		supportTransparent = trans;
	}

	public void setUx_CreateTime(String CreateTime) {
		ux_CreateTime = CreateTime;
	}

	public void setUx_Creator(String Creator) {
		ux_Creator = Creator;
	}

	public void setUx_Path(String path) {
		ux_Path = path;
	}

	public void setUx_buffer(byte[] pData) {
		ux_buffer = pData;
	}

	public void setUx_height(int height) {
		ux_height = height;
	}

	public void setUx_width(int width) {
		ux_width = width;
	}
}
