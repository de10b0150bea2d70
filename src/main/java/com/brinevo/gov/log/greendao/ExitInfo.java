/*
 * Plain holder for one exit record: fifteen nullable fields, each with a getter and a setter, plus
 * three constructors. Nothing here checks or changes values; every setter stores exactly what it
 * is given, and every getter returns it unchanged.
 */
package com.brinevo.gov.log.greendao;

public class ExitInfo {
    /**
     * Every field uses a boxed type, so null can mean "not set" separately from a stored zero. For
     * example, a null priority is different from a priority of 0.
     */
    private Long id;
    private String logType;
    private String uuid;
    private String uid;
    private Long launchId;
    private String utmCnt;
    private String umEventId;
    private Integer priority;
    private String bdata;
    private String tech;
    private Long createTime;
    private String lver;
    private String os;
    private String phoneModel;
    private String utmCnt_a;

    /**
     * Leaves every field null, so callers fill it in through the setters.
     */
    public ExitInfo() {
    }

    public String getBdata() {
        return bdata;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public Long getId() {
        return id;
    }

    public Long getLaunchId() {
        return launchId;
    }

    public String getLogType() {
        return logType;
    }

    public String getLver() {
        return lver;
    }

    public String getOs() {
        return os;
    }

    public String getPhoneModel() {
        return phoneModel;
    }

    public Integer getPriority() {
        return priority;
    }

    public String getTech() {
        return tech;
    }

    public String getUid() {
        return uid;
    }

    public String getUmEventId() {
        return umEventId;
    }

    public String getUtmCnt() {
        return utmCnt;
    }

    public String getUtmCnt_a() {
        return utmCnt_a;
    }

    public String getUuid() {
        return uuid;
    }

    public void setBdata(String bdata) {
        this.bdata = bdata;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setLaunchId(Long launchId) {
        this.launchId = launchId;
    }

    public void setLogType(String logType) {
        this.logType = logType;
    }

    public void setLver(String lver) {
        this.lver = lver;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public void setPhoneModel(String phoneModel) {
        this.phoneModel = phoneModel;
    }

    public void setPriority(Integer priority) {
        this.priority = priority;
    }

    public void setTech(String tech) {
        this.tech = tech;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUmEventId(String umEventId) {
        this.umEventId = umEventId;
    }

    public void setUtmCnt(String utmCnt) {
        this.utmCnt = utmCnt;
    }

    public void setUtmCnt_a(String utmCnt_a) {
        this.utmCnt_a = utmCnt_a;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * Sets only id; the other fourteen fields stay null.
     */
    public ExitInfo(Long id) {
        this.id = id;
    }

    /**
     * The parameters follow the field declaration order, from id to utmCnt_a. Several neighbouring
     * parameters share a type (for example uuid and uid, or utmCnt and umEventId), so putting two
     * of them in the wrong order still compiles and quietly stores values in the wrong fields.
     */
    public ExitInfo(Long id, String logType, String uuid, String uid, Long launchId, String utmCnt, String umEventId,
            Integer priority, String bdata, String tech, Long createTime, String lver, String os, String phoneModel,
            String utmCnt_a) {
        this.id = id;
        this.logType = logType;
        this.uuid = uuid;
        this.uid = uid;
        this.launchId = launchId;
        this.utmCnt = utmCnt;
        this.umEventId = umEventId;
        this.priority = priority;
        this.bdata = bdata;
        this.tech = tech;
        this.createTime = createTime;
        this.lver = lver;
        this.os = os;
        this.phoneModel = phoneModel;
        this.utmCnt_a = utmCnt_a;
    }
}
