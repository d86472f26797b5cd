/*
 * An immutable record of one listed app: the constructor sets each field once and getters only
 * read them, with no null checks.
 */
package com.ralrenia.miband4.data.model;

/**
 * One of the other apps: its Android package, its title and its image link (the columns
 * package_android, title_app and link_image).
 */
public class AppItem {
    private final String packageName;
    private final String title;
    private final String linkImage;

    /**
     * The arguments go in this order: package name, then title, then image link.
     */
    public AppItem(String packageName, String title, String linkImage) {
        this.packageName = packageName;
        this.title = title;
        this.linkImage = linkImage;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getTitle() {
        return title;
    }

    public String getLinkImage() {
        return linkImage;
    }
}
