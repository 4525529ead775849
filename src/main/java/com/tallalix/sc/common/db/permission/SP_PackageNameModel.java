package com.tallalix.sc.common.db.permission;

/** One row of the smart-permission Permissions table: a package (pn) and its permission flags. */
public class SP_PackageNameModel {
	/**
	 * A plain holder with no checks. Any int is accepted for each flag, and pn may be null.
	 */
	private long _id;
	private String pn;
	private int al;
	private int bm;
	private int cm;
	private int cp;
	private int fw;
	private int mn;
	private int mr;
	private int nf;
	private int pl;
	private int rc;
	private int rm;
	private int rps;
	private int sm;
	private int ss;
	private int wn;

	public long get_id() { return _id; }
	public void set_id(long _id) { this._id = _id; }
	public String getPn() { return pn; }
	public void setPn(String pn) { this.pn = pn; }
	public int getAl() { return al; }
	public void setAl(int al) { this.al = al; }
	public int getBm() { return bm; }
	public void setBm(int bm) { this.bm = bm; }
	public int getCm() { return cm; }
	public void setCm(int cm) { this.cm = cm; }
	public int getCp() { return cp; }
	public void setCp(int cp) { this.cp = cp; }
	public int getFw() { return fw; }
	public void setFw(int fw) { this.fw = fw; }
	public int getMn() { return mn; }
	public void setMn(int mn) { this.mn = mn; }
	public int getMr() { return mr; }
	public void setMr(int mr) { this.mr = mr; }
	public int getNf() { return nf; }
	public void setNf(int nf) { this.nf = nf; }
	public int getPl() { return pl; }
	public void setPl(int pl) { this.pl = pl; }
	public int getRc() { return rc; }
	public void setRc(int rc) { this.rc = rc; }
	public int getRm() { return rm; }
	public void setRm(int rm) { this.rm = rm; }
	public int getRps() { return rps; }
	public void setRps(int rps) { this.rps = rps; }
	public int getSm() { return sm; }
	public void setSm(int sm) { this.sm = sm; }
	public int getSs() { return ss; }
	public void setSs(int ss) { this.ss = ss; }
	public int getWn() { return wn; }
	public void setWn(int wn) { this.wn = wn; }
}
