/*
 * Carries one saved health description: its id, creation time and text, as HealthInfoListRequest
 * fills them from each "list" entry.
 */
package app.model;

import java.io.Serializable;

/**
 * Description: 健康信息（病情描述）
 */
public class HealthInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String createTime;
    private String description;

    public String getId() {
        return id;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getDescription() {
        return description;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
