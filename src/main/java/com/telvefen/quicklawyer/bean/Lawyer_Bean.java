/*
 * Holds the short form of a lawyer used in list rows: id, name, photo, firm, work years and help
 * count, all as strings.
 */
package com.telvefen.quicklawyer.bean;

public class Lawyer_Bean {
    /**
     * CollectActivity passes this value as the lawyerId extra when a row is tapped.
     */
    private String lawyerId;
    private String name;
    private String avatar;
    private String company;
    private String workYear;
    /**
     * Every field starts null and stays null until its setter runs.
     */
    private String helpCount;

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

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getWorkYear() {
        return workYear;
    }

    public void setWorkYear(String workYear) {
        this.workYear = workYear;
    }

    public String getHelpCount() {
        return helpCount;
    }

    public void setHelpCount(String helpCount) {
        this.helpCount = helpCount;
    }
}
