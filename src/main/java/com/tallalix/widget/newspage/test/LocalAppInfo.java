package com.tallalix.widget.newspage.test;

/** One local app entry of the hot apps list that JsonWirter writes (raw/newspage_default_app). */
public class LocalAppInfo {
    /**
     * Every field reads null until it is set, and the getters return the stored strings unchanged.
     */
    private String iconName;
    private String title;
    /**
     * The package and class name together name the app's launch component.
     */
    private String packageName;
    private String className;

    public String getIconName() {
        return iconName;
    }

    public void setIconName(String iconName) {
        this.iconName = iconName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }
}
