/*
 * Holds one carousel entry: two image strings and the target id, type and name it leads to, each
 * stored as given. sort has a setter but no getter in this class.
 */
package app.model;

import java.io.Serializable;

/**
 * Description: 首页轮播图
 */
public class BannerImage implements Serializable {

    /**
     * Fixed explicitly, so Java does not compute an ID from the class shape, which would change
     * whenever the fields change.
     */
    private static final long serialVersionUID = 1L;

    private String sort;
    private String imgLink;
    private String loopImg;
    private String targetId;
    private String targetType;
    private String targetName;

    public String getImgLink() {
        return imgLink;
    }

    public String getLoopImg() {
        return loopImg;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getTargetType() {
        return targetType;
    }

    public String getTargetName() {
        return targetName;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public void setImgLink(String imgLink) {
        this.imgLink = imgLink;
    }

    public void setLoopImg(String loopImg) {
        this.loopImg = loopImg;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public void setTargetType(String targetType) {
        this.targetType = targetType;
    }

    public void setTargetName(String targetName) {
        this.targetName = targetName;
    }
}
