/*
 * A Serializable holder for version-check data. Every field is kept as a String, so the version
 * code and the important flag need parsing by whoever reads them.
 */
package model;

import java.io.Serializable;

/**
 * Description: 版本更新信息 (the data of api-web/v35/version/check/update:
 * versionCode, versionName, description with lines joined by "|", isImportant "1"/"0", url)
 */
public class VersionModel implements Serializable {

    /**
     * A fixed serialVersionUID keeps stored instances readable after compatible field changes.
     */
    private static final long serialVersionUID = 3172503846517329721L;

    private String versionCode;
    private String versionName;
    private String description;
    private String isImportant;
    private String url;

    public String getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getDescription() {
        return description;
    }

    /**
     * The flag comes back as raw text, so callers compare it with "1" rather than reading a
     * boolean.
     */
    public String getIsImportant() {
        return isImportant;
    }

    /** The JSON key is "url". */
    public String getDownloadUrl() {
        return url;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setIsImportant(String isImportant) {
        this.isImportant = isImportant;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
