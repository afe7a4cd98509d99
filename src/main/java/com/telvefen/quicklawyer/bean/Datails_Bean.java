/*
 * Holds one lawyer's full profile: identity, photo, firm, experience, three specialty slots, an
 * intro, three counts and a collect flag.
 */
package com.telvefen.quicklawyer.bean;

public class Datails_Bean {
    /**
     * Kept as a string, like the lawyerId in Lawyer_Bean and DatailsData.
     */
    private String lawyerId;
    private String name;
    private String avatar;
    /**
     * Work years and the three counts below are held as strings, so any arithmetic or comparison
     * needs them parsed first.
     */
    private String workYear;
    private String company;
    private String helpCount;
    private String collectCount;
    private String heartCount;
    /**
     * Three fixed specialty slots rather than a list; an unset slot stays null.
     */
    private String specialty1;
    private String specialty2;
    private String specialty3;
    private String intro;
    /**
     * The only int field; it stays 0 until setIsCollect runs.
     */
    private int isCollect;

    public String getLawyerId() {
        return lawyerId;
    }

    public void setLawyerId(String lawyerId) {
        this.lawyerId = lawyerId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getWorkYear() {
        return workYear;
    }

    public void setWorkYear(String workYear) {
        this.workYear = workYear;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getHelpCount() {
        return helpCount;
    }

    public void setHelpCount(String helpCount) {
        this.helpCount = helpCount;
    }

    public String getCollectCount() {
        return collectCount;
    }

    public void setCollectCount(String collectCount) {
        this.collectCount = collectCount;
    }

    public String getHeartCount() {
        return heartCount;
    }

    public void setHeartCount(String heartCount) {
        this.heartCount = heartCount;
    }

    public String getSpecialty1() {
        return specialty1;
    }

    public void setSpecialty1(String specialty1) {
        this.specialty1 = specialty1;
    }

    public String getSpecialty2() {
        return specialty2;
    }

    public void setSpecialty2(String specialty2) {
        this.specialty2 = specialty2;
    }

    public String getSpecialty3() {
        return specialty3;
    }

    public void setSpecialty3(String specialty3) {
        this.specialty3 = specialty3;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public int getIsCollect() {
        return isCollect;
    }

    public void setIsCollect(int isCollect) {
        this.isCollect = isCollect;
    }
}
