/*
 * Holds one specialty: a name, a numeric id and a selected flag that callers change with
 * setSelected.
 */
package com.telvefen.quicklawyer.bean;

public class SpeciaBean {
    private String name;
    /**
     * An int, of the same type as the specialty_id that MainActivity hands to Fragment_Lawyer.
     */
    private int id;
    private boolean selected;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
