/*
 * Holds one DNS domain entry as a name, a URL and a backup flag, each read and written through
 * plain accessors, with toString printing all three fields.
 */
package com.v2.clsdk.model;

public class DnsDomain {

    private String name;

    private String url;

    /**
     * Starts false until setBackup is called, as any unset boolean field does.
     */
    private boolean backup;

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public boolean isBackup() {
        return backup;
    }

    public void setBackup(boolean backup) {
        this.backup = backup;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return "DnsDomain{" +
                "name='" + name + '\'' +
                ", url='" + url + '\'' +
                ", backup=" + backup +
                '}';
    }
}
