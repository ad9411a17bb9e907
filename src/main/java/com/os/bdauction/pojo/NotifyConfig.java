package com.os.bdauction.pojo;

/**
 * The texts of the reminder notifications (getPushConfig). JSON fields: startReminderContent,
 * endReminderContent. DEFAULT is used until a config has loaded.
 */
public class NotifyConfig {
    public static final NotifyConfig DEFAULT = new NotifyConfig();

    private String startReminderContent = "您关注的拍品即将开始竞拍";
    private String endReminderContent = "您关注的拍品即将结束竞拍";

    public CharSequence getStartReminderContent() {
        return startReminderContent;
    }

    public void setStartReminderContent(String startReminderContent) {
        this.startReminderContent = startReminderContent;
    }

    public CharSequence getEndReminderContent() {
        return endReminderContent;
    }

    public void setEndReminderContent(String endReminderContent) {
        this.endReminderContent = endReminderContent;
    }
}
