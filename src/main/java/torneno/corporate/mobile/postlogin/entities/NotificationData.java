package torneno.corporate.mobile.postlogin.entities;

/**
 * One received push notification as kept in the preferences list. expiredTime is the time in
 * milliseconds after which ShowNotificationActivity drops it.
 */
public class NotificationData {

    private String title;

    private String data;

    private Long expiredTime;

    private String type;

    public NotificationData(String title, String data, long expiredTime, String type) {
        this.title = title;
        this.data = data;
        this.expiredTime = expiredTime;
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public String getData() {
        return data;
    }

    public Long getExpiredTime() {
        return expiredTime;
    }

    public String getType() {
        return type;
    }
}
