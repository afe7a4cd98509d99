/*
 * Holds one information item: an id, a title, a content text and an html string.
 */
package com.telvefen.quicklawyer.bean;

public class Listinformation_Bean {
    private String informationId;
    /**
     * Title and content are the two lines InformationAdapter shows for each row.
     */
    private String title;
    private String content;
    private String html;

    public String getInformationId() {
        return informationId;
    }

    public void setInformationId(String informationId) {
        this.informationId = informationId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getHtml() {
        return html;
    }

    public void setHtml(String html) {
        this.html = html;
    }
}
