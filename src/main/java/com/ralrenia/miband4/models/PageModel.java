/*
 * Plain mutable holder for one page-strip entry. Index, title and selected start as 0, null and
 * false until the setters fill them.
 */
package com.ralrenia.miband4.models;

/**
 * One entry of the page strip: its index, its title and whether it is the page shown.
 */
public class PageModel {
    private int index;
    private String title;
    private boolean selected;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
