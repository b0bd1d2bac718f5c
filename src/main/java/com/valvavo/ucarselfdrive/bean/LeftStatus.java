/*
 * Holds seven status strings, all read with getters. Six of them also have setters, so a flag can
 * be overwritten after it is received. Each flag is compared with "1" by its callers, and a flag
 * the reply leaves out stays null.
 */
package com.valvavo.ucarselfdrive.bean;

/**
 * What is new for the user in each item of the side menu, "1" when new: licence check, coupons,
 * traffic violations, messages, notices, feedback replies.
 */
public class LeftStatus {

    private String auditStatus;
    private String couponStatus;
    private String peccancyStatus;
    private String messageStatus;
    private String noticeStatus;
    private String feedbackStatus;
    /**
     * Unlike the other six, this one has no setter, so no method of this class writes it.
     */
    private String couplebackStatus;

    public String getAuditStatus() {
        return auditStatus;
    }

    public void setAuditStatus(String auditStatus) {
        this.auditStatus = auditStatus;
    }

    public String getCouponStatus() {
        return couponStatus;
    }

    public void setCouponStatus(String couponStatus) {
        this.couponStatus = couponStatus;
    }

    public String getPeccancyStatus() {
        return peccancyStatus;
    }

    public void setPeccancyStatus(String peccancyStatus) {
        this.peccancyStatus = peccancyStatus;
    }

    public String getMessageStatus() {
        return messageStatus;
    }

    public void setMessageStatus(String messageStatus) {
        this.messageStatus = messageStatus;
    }

    public String getNoticeStatus() {
        return noticeStatus;
    }

    public void setNoticeStatus(String noticeStatus) {
        this.noticeStatus = noticeStatus;
    }

    public String getFeedbackStatus() {
        return feedbackStatus;
    }

    public void setFeedbackStatus(String feedbackStatus) {
        this.feedbackStatus = feedbackStatus;
    }

    public String getCouplebackStatus() {
        return couplebackStatus;
    }
}
