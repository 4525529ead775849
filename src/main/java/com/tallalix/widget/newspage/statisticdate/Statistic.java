package com.tallalix.widget.newspage.statisticdate;

/** One news page statistic record; LocalUtil turns it into the JSON row stored by StatisticDBHelper. */
public class Statistic {
    /**
     * Each field starts null and is set one at a time. A getter returns exactly what its setter
     * last stored, with no checks or conversion.
     */
    private String ac_id;
    private String op_id;
    private String col_id;
    private String pos_id;
    private String pos_id_2;
    private String ad;
    private String net_t;
    private String ad_n;
    private String f;
    private String ver;
    private String ct;
    /**
     * s_dt and e_dt are the only fields that are not strings. Until they are set they read 0, not
     * null.
     */
    private long s_dt;
    private long e_dt;

    public String getAc_id() {
        return ac_id;
    }

    public void setAc_id(String ac_id) {
        this.ac_id = ac_id;
    }

    public String getOp_id() {
        return op_id;
    }

    public void setOp_id(String op_id) {
        this.op_id = op_id;
    }

    public String getCol_id() {
        return col_id;
    }

    public void setCol_id(String col_id) {
        this.col_id = col_id;
    }

    public String getPos_id() {
        return pos_id;
    }

    public void setPos_id(String pos_id) {
        this.pos_id = pos_id;
    }

    public String getPos_id_2() {
        return pos_id_2;
    }

    public void setPos_id_2(String pos_id_2) {
        this.pos_id_2 = pos_id_2;
    }

    public String getAd() {
        return ad;
    }

    public void setAd(String ad) {
        this.ad = ad;
    }

    public String getNet_t() {
        return net_t;
    }

    public void setNet_t(String net_t) {
        this.net_t = net_t;
    }

    public String getAd_n() {
        return ad_n;
    }

    public void setAd_n(String ad_n) {
        this.ad_n = ad_n;
    }

    public String getF() {
        return f;
    }

    public void setF(String f) {
        this.f = f;
    }

    public String getVer() {
        return ver;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }

    public String getCt() {
        return ct;
    }

    public void setCt(String ct) {
        this.ct = ct;
    }

    /**
     * Returns the long as set; any unit or meaning is up to the caller that fills it.
     */
    public long getS_dt() {
        return s_dt;
    }

    public void setS_dt(long s_dt) {
        this.s_dt = s_dt;
    }

    public long getE_dt() {
        return e_dt;
    }

    public void setE_dt(long e_dt) {
        this.e_dt = e_dt;
    }
}
