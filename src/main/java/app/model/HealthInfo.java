package app.model;

import java.io.Serializable;

/**
 * Description: 健康信息（病情描述）
 */
public class HealthInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String createTime;
    private String description;

    public String getCreateTime() {
        return createTime;
    }

    public String getDescription() {
        return description;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
