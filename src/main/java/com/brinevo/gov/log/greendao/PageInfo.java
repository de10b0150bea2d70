/*
 * Holds one page record as plain nullable fields with getters and setters and no logic of its own.
 * Every field uses a wrapper type, so null can mean a value that was never set. Many field names
 * match InitInfoDao's properties, such as logType, uuid, launchId and createTime, while utmCnt_b,
 * utmUrl, utmCnt_e and pageName are not among them.
 */
package com.brinevo.gov.log.greendao;

public class PageInfo {

    /**
     * Stays null until it is assigned through setId or a constructor.
     */
    private Long id;
    private String utmCnt_b;
    private String utmCnt_a;
    private String uuid;
    private String utmUrl;
    private String logType;
    private Long launchId;
    /**
     * Unlike the String fields utmCnt_a and utmCnt_b, this one is a Long.
     */
    private Long utmCnt_e;
    private String umEventId;
    private String pageName;
    /**
     * Integer rather than int, so a missing priority is null instead of 0.
     */
    private Integer priority;
    private String bdata;
    private String tech;
    private Long createTime;
    private String lver;
    private String os;
    private String phoneModel;
    private String uid;

    /**
     * Leaves all 18 fields null.
     */
    public PageInfo() {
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

    public String getPageName() {
        return pageName;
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

    public String getUtmCnt_a() {
        return utmCnt_a;
    }

    public String getUtmCnt_b() {
        return utmCnt_b;
    }

    public Long getUtmCnt_e() {
        return utmCnt_e;
    }

    public String getUtmUrl() {
        return utmUrl;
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

    public void setPageName(String pageName) {
        this.pageName = pageName;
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

    public void setUtmCnt_a(String utmCnt_a) {
        this.utmCnt_a = utmCnt_a;
    }

    public void setUtmCnt_b(String utmCnt_b) {
        this.utmCnt_b = utmCnt_b;
    }

    public void setUtmCnt_e(Long utmCnt_e) {
        this.utmCnt_e = utmCnt_e;
    }

    public void setUtmUrl(String utmUrl) {
        this.utmUrl = utmUrl;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * Sets only id; the other 17 fields stay null.
     */
    public PageInfo(Long id) {
        this.id = id;
    }

    /**
     * Parameters follow the field declaration order exactly, with utmCnt_b before utmCnt_a.
     * Positional callers must keep that order, because several neighbouring parameters are all
     * Strings and swapping two of them would still compile.
     */
    public PageInfo(Long id, String utmCnt_b, String utmCnt_a, String uuid, String utmUrl, String logType, Long launchId, Long utmCnt_e, String umEventId, String pageName, Integer priority, String bdata, String tech, Long createTime, String lver, String os, String phoneModel, String uid) {
        this.id = id;
        this.utmCnt_b = utmCnt_b;
        this.utmCnt_a = utmCnt_a;
        this.uuid = uuid;
        this.utmUrl = utmUrl;
        this.logType = logType;
        this.launchId = launchId;
        this.utmCnt_e = utmCnt_e;
        this.umEventId = umEventId;
        this.pageName = pageName;
        this.priority = priority;
        this.bdata = bdata;
        this.tech = tech;
        this.createTime = createTime;
        this.lver = lver;
        this.os = os;
        this.phoneModel = phoneModel;
        this.uid = uid;
    }

}
