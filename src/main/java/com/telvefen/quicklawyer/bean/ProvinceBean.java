package com.telvefen.quicklawyer.bean;

import com.bigkoo.pickerview.model.IPickerViewData;

/**
 * A province of the city picker; its name is the text the picker shows.
 */
public class ProvinceBean implements IPickerViewData {
    private String name;

    public ProvinceBean(String name) {
        this.name = name;
    }

    @Override
    public String getPickerViewText() {
        return name;
    }
}
