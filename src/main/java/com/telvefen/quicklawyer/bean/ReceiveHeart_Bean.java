/*
 * Holds one received heart: a name and photo, an amount, a content text, a submit time and the
 * heart's id.
 */
package com.telvefen.quicklawyer.bean;

public class ReceiveHeart_Bean {
    private String name;
    private String sendHeartId;
    private String avatar;
    /**
     * The amount and the submit time are kept as strings, so totals or sorting need them parsed
     * first.
     */
    private String money;
    private String content;
    private String submitTime;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSendHeartId(String sendHeartId) {
        this.sendHeartId = sendHeartId;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSubmitTime() {
        return submitTime;
    }

    public void setSubmitTime(String submitTime) {
        this.submitTime = submitTime;
    }
}
