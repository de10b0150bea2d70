/*
 * Holds one custom event record as a plain mutable bean. The all-arguments constructor fills every
 * field at once, and each field has a getter and a setter that return or replace it as is, with no
 * check, copy or conversion. There is no no-argument constructor, so any code that creates a
 * record must supply all 22 values, and any of them may be null.
 */
package com.brinevo.gov.log.greendao;

/**
 * A custom event log record, one row of EVENT_INFO. Every field is boxed, so null marks a value never set.
 */
public class EventInfo {
    /**
     * Row key. A null id means the record has no key yet, and a Long can hold any 64-bit row id.
     */
    private Long id;
    private String utmCnt_b;
    private String utmCnt_a;
    private String scr;
    /**
     * mx and my are the only Double fields here. Unboxing either one into a primitive double while
     * it is null throws NullPointerException.
     */
    private Double mx;
    private Double my;
    private String uuid;
    private String uid;
    private String evt;
    private String logType;
    private String utmCnt_c;
    private String utmCnt_d;
    /**
     * utmCnt_e is a Long, while utmCnt_a to utmCnt_d are Strings, so code that copies or compares
     * the utmCnt_ values cannot treat all five alike.
     */
    private Long utmCnt_e;
    private Long launchId;
    private String umEventId;
    /**
     * priority is a boxed Integer. Outside the small cached range, == compares object identity
     * rather than value, so use equals or unbox first.
     */
    private Integer priority;
    private String bdata;
    private String tech;
    private Long createTime;
    private String lver;
    private String os;
    private String phoneModel;

    /**
     * Arguments are positional, and many neighbours share a type: utmCnt_b, utmCnt_a and scr are
     * three Strings, and utmCnt_e and launchId are two Longs. Passing two of them in the wrong
     * order compiles and silently swaps the fields. Note that uuid comes before uid here.
     */
    public EventInfo(Long id, String utmCnt_b, String utmCnt_a, String scr, Double mx, Double my, String uuid, String uid, String evt, String logType, String utmCnt_c, String utmCnt_d, Long utmCnt_e, Long launchId, String umEventId, Integer priority, String bdata, String tech, Long createTime, String lver, String os, String phoneModel) {
        this.id = id;
        this.utmCnt_b = utmCnt_b;
        this.utmCnt_a = utmCnt_a;
        this.scr = scr;
        this.mx = mx;
        this.my = my;
        this.uuid = uuid;
        this.uid = uid;
        this.evt = evt;
        this.logType = logType;
        this.utmCnt_c = utmCnt_c;
        this.utmCnt_d = utmCnt_d;
        this.utmCnt_e = utmCnt_e;
        this.launchId = launchId;
        this.umEventId = umEventId;
        this.priority = priority;
        this.bdata = bdata;
        this.tech = tech;
        this.createTime = createTime;
        this.lver = lver;
        this.os = os;
        this.phoneModel = phoneModel;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUtmCnt_b() {
        return utmCnt_b;
    }

    public void setUtmCnt_b(String utmCnt_b) {
        this.utmCnt_b = utmCnt_b;
    }

    public String getUtmCnt_a() {
        return utmCnt_a;
    }

    public void setUtmCnt_a(String utmCnt_a) {
        this.utmCnt_a = utmCnt_a;
    }

    public String getScr() {
        return scr;
    }

    public void setScr(String scr) {
        this.scr = scr;
    }

    public Double getMx() {
        return mx;
    }

    public void setMx(Double mx) {
        this.mx = mx;
    }

    public Double getMy() {
        return my;
    }

    public void setMy(Double my) {
        this.my = my;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getEvt() {
        return evt;
    }

    public void setEvt(String evt) {
        this.evt = evt;
    }

    public String getLogType() {
        return logType;
    }

    public void setLogType(String logType) {
        this.logType = logType;
    }

    public String getUtmCnt_c() {
        return utmCnt_c;
    }

    public void setUtmCnt_c(String utmCnt_c) {
        this.utmCnt_c = utmCnt_c;
    }

    public String getUtmCnt_d() {
        return utmCnt_d;
    }

    public void setUtmCnt_d(String utmCnt_d) {
        this.utmCnt_d = utmCnt_d;
    }

    public Long getUtmCnt_e() {
        return utmCnt_e;
    }

    public void setUtmCnt_e(Long utmCnt_e) {
        this.utmCnt_e = utmCnt_e;
    }

    public Long getLaunchId() {
        return launchId;
    }

    public void setLaunchId(Long launchId) {
        this.launchId = launchId;
    }

    public String getUmEventId() {
        return umEventId;
    }

    public void setUmEventId(String umEventId) {
        this.umEventId = umEventId;
    }

    public Integer getPriority() {
        return priority;
    }

    public void setPriority(Integer priority) {
        this.priority = priority;
    }

    public String getBdata() {
        return bdata;
    }

    public void setBdata(String bdata) {
        this.bdata = bdata;
    }

    public String getTech() {
        return tech;
    }

    public void setTech(String tech) {
        this.tech = tech;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public String getLver() {
        return lver;
    }

    public void setLver(String lver) {
        this.lver = lver;
    }

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public String getPhoneModel() {
        return phoneModel;
    }

    public void setPhoneModel(String phoneModel) {
        this.phoneModel = phoneModel;
    }
}
