/*
 * One process-wide holder of the device, user, district and server address that the log SDK
 * reports with. The settable values stay null until their setters run.
 */
package unnamed;

/**
 * Who the log SDK reports as, and where it sends its logs.
 */
public final class StatisticsConfig {
    private static final StatisticsConfig INSTANCE = new StatisticsConfig();
    /**
     * These fields are volatile, so a value set on one thread is seen by any thread that reads it
     * afterwards.
     */
    private volatile String deviceId;
    private volatile String userId;
    private volatile String districtCode;
    private volatile String serverUrl;
    private String appKey;
    private String appType;

    public static StatisticsConfig getInstance() {
        return INSTANCE;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setDistrictCode(String districtCode) {
        this.districtCode = districtCode;
    }

    public String getDistrictCode() {
        return districtCode;
    }

    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    /** The log server's address, as setServerUrl gave it. */
    public String getBaseUrl() {
        return serverUrl;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getAppType() {
        return appType;
    }
}
