/*
 * Holds one app start record as a plain mutable bean. The all-arguments constructor fills all 21
 * fields, and each field has a getter and a setter that return or replace it unchanged, with
 * nothing validated or derived. There is no no-argument constructor, so creating a record means
 * supplying every value, null allowed.
 */
package com.brinevo.gov.log.greendao;

/**
 * An app start log record, one row of INIT_INFO. Every field is boxed, so null marks a value never set.
 */
public class InitInfo {
    /**
     * Row key; it stays null while the record has no key assigned.
     */
    private Long id;
    private String logType;
    /**
     * Here uid comes before uuid, the reverse of EventInfo's field and constructor order. Both are
     * Strings, so a swap when moving values between the two classes compiles unnoticed.
     */
    private String uid;
    private String uuid;
    private Long launchId;
    private String utmCnt_a;
    private String lver;
    /**
     * priority is a boxed Integer. Compare it with equals or unbox it first, because == compares
     * identity outside the small cached range.
     */
    private Integer priority;
    private String bdata;
    /**
     * ipAdder is stored as text with no format check, so any String, empty included, is kept as
     * given.
     */
    private String ipAdder;
    /**
     * lat and lng are boxed Doubles: null means unset, and unboxing either while it is null throws
     * NullPointerException.
     */
    private Double lat;
    private Double lng;
    private String phoneModel;
    private String carrier;
    private String network;
    private String scr;
    private String os;
    private Long createTime;
    private String b;
    private String umEventId;
    private String tech;

    /**
     * Arguments are positional, and many in a row share a type: phoneModel, carrier, network and
     * scr are four Strings, so two swapped there compile and silently trade values. The order is
     * this class's own and differs from EventInfo's even where names match; for example, lver is
     * the seventh argument here.
     */
    public InitInfo(Long id, String logType, String uid, String uuid, Long launchId, String utmCnt_a, String lver, Integer priority, String bdata, String ipAdder, Double lat, Double lng, String phoneModel, String carrier, String network, String scr, String os, Long createTime, String b, String umEventId, String tech) {
        this.id = id;
        this.logType = logType;
        this.uid = uid;
        this.uuid = uuid;
        this.launchId = launchId;
        this.utmCnt_a = utmCnt_a;
        this.lver = lver;
        this.priority = priority;
        this.bdata = bdata;
        this.ipAdder = ipAdder;
        this.lat = lat;
        this.lng = lng;
        this.phoneModel = phoneModel;
        this.carrier = carrier;
        this.network = network;
        this.scr = scr;
        this.os = os;
        this.createTime = createTime;
        this.b = b;
        this.umEventId = umEventId;
        this.tech = tech;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getLogType() {
        return logType;
    }

    public void setLogType(String logType) {
        this.logType = logType;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public Long getLaunchId() {
        return launchId;
    }

    public void setLaunchId(Long launchId) {
        this.launchId = launchId;
    }

    public String getUtmCnt_a() {
        return utmCnt_a;
    }

    public void setUtmCnt_a(String utmCnt_a) {
        this.utmCnt_a = utmCnt_a;
    }

    public String getLver() {
        return lver;
    }

    public void setLver(String lver) {
        this.lver = lver;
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

    public String getIpAdder() {
        return ipAdder;
    }

    public void setIpAdder(String ipAdder) {
        this.ipAdder = ipAdder;
    }

    public Double getLat() {
        return lat;
    }

    public void setLat(Double lat) {
        this.lat = lat;
    }

    public Double getLng() {
        return lng;
    }

    public void setLng(Double lng) {
        this.lng = lng;
    }

    public String getPhoneModel() {
        return phoneModel;
    }

    public void setPhoneModel(String phoneModel) {
        this.phoneModel = phoneModel;
    }

    public String getCarrier() {
        return carrier;
    }

    public void setCarrier(String carrier) {
        this.carrier = carrier;
    }

    public String getNetwork() {
        return network;
    }

    public void setNetwork(String network) {
        this.network = network;
    }

    public String getScr() {
        return scr;
    }

    public void setScr(String scr) {
        this.scr = scr;
    }

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public String getB() {
        return b;
    }

    public void setB(String b) {
        this.b = b;
    }

    public String getUmEventId() {
        return umEventId;
    }

    public void setUmEventId(String umEventId) {
        this.umEventId = umEventId;
    }

    public String getTech() {
        return tech;
    }

    public void setTech(String tech) {
        this.tech = tech;
    }
}
