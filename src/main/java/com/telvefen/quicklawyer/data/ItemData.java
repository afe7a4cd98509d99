package com.telvefen.quicklawyer.data;

/**
 * A row of the home tab's staggered list.
 */
public class ItemData {
    private String textData;
    private String url;

    public String getTextData() {
        return textData;
    }

    public String getUrl() {
        return url;
    }
}
