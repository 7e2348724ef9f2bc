/*
 * Holds one article record: its text, pictures, author, counters, timestamps and several flag
 * fields, plus four attached lists. The lists hold related ICD entries, columns, other articles
 * and comments. The object is filled through setters and read through getters, with no checks or
 * conversions. The class can be serialized whole and copied with clone, which gives a shallow
 * copy.
 */
package app.model2;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Description: 资讯实体类
 */
public class Article implements Serializable, Cloneable {

    /**
     * Fixed so that instances serialized before a field change still match; changing this value
     * makes previously serialized articles fail to deserialize with an InvalidClassException.
     */
    private static final long serialVersionUID = 3256360883189640493L;

    private String articleId;
    private String title;
    private String desc;
    private String content;
    private String bigPicture;
    private String titlePicture;
    private String date;
    private String authorId;
    /**
     * Kept as a plain int; nothing in this class checks it against any set of allowed values.
     */
    private int authorType;
    private String authorName;
    private String avatar;
    /**
     * This counter, like storeCount, prideCount and commentCount, is only stored here and is never
     * recomputed from the attached lists, so it can differ from the size of commentList.
     */
    private int readCount;
    private String effectTime;
    private String price;
    private String storeTime;
    private int storeCount;
    private String orgName;
    private String updateTime;
    private String createTime;
    private int wordsCount;
    /**
     * This flag, like isPride, is stored as a raw int with no range check.
     */
    private int isStore;
    private int type;

    private int isPride;
    private int prideCount;
    private int commentCount;
    private String expand;

    private int status;

    /**
     * Held by reference and returned as is by the getter, so changes a caller makes to the
     * returned list show up in this article and in any clone of it; null until set.
     */
    private ArrayList<Icd> icdList;
    /**
     * Elements compare by both column id and column name, so contains and remove on this list
     * match only when both fields are equal.
     */
    private ArrayList<ArticleColumn> columnList;
    /**
     * Holds further Article objects of the same type. Serializing an article also serializes every
     * article in this list and their own lists in turn.
     */
    private ArrayList<Article> otherList;
    /**
     * Elements use the nested ArticleComment type, which is Serializable, so the whole article can
     * be serialized with its comments attached.
     */
    private ArrayList<ArticleComment> commentList;

    public String getArticleId() {
        return articleId;
    }

    public String getAuthorId() {
        return authorId;
    }

    public String getAuthorName() {
        return authorName;
    }

    public int getAuthorType() {
        return authorType;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getBigPicture() {
        return bigPicture;
    }

    public ArrayList<ArticleColumn> getColumnList() {
        return columnList;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public ArrayList<ArticleComment> getCommentList() {
        return commentList;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getDate() {
        return date;
    }

    public String getDesc() {
        return desc;
    }

    public String getEffectTime() {
        return effectTime;
    }

    public String getExpand() {
        return expand;
    }

    public ArrayList<Icd> getIcdList() {
        return icdList;
    }

    public int getIsPride() {
        return isPride;
    }

    public int getIsStore() {
        return isStore;
    }

    public String getOrgName() {
        return orgName;
    }

    public ArrayList<Article> getOtherList() {
        return otherList;
    }

    public String getPrice() {
        return price;
    }

    public int getPrideCount() {
        return prideCount;
    }

    public int getReadCount() {
        return readCount;
    }

    public int getStatus() {
        return status;
    }

    public int getStoreCount() {
        return storeCount;
    }

    public String getStoreTime() {
        return storeTime;
    }

    public String getTitle() {
        return title;
    }

    public String getTitlePicture() {
        return titlePicture;
    }

    public int getType() {
        return type;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public int getWordsCount() {
        return wordsCount;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public void setAuthorId(String authorId) {
        this.authorId = authorId;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public void setAuthorType(int authorType) {
        this.authorType = authorType;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBigPicture(String bigPicture) {
        this.bigPicture = bigPicture;
    }

    public void setColumnList(ArrayList<ArticleColumn> columnList) {
        this.columnList = columnList;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public void setCommentList(ArrayList<ArticleComment> commentList) {
        this.commentList = commentList;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setEffectTime(String effectTime) {
        this.effectTime = effectTime;
    }

    public void setExpand(String expand) {
        this.expand = expand;
    }

    public void setIcdList(ArrayList<Icd> icdList) {
        this.icdList = icdList;
    }

    public void setIsPride(int isPride) {
        this.isPride = isPride;
    }

    public void setIsStore(int isStore) {
        this.isStore = isStore;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public void setOtherList(ArrayList<Article> otherList) {
        this.otherList = otherList;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setPrideCount(int prideCount) {
        this.prideCount = prideCount;
    }

    public void setReadCount(int readCount) {
        this.readCount = readCount;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStoreCount(int storeCount) {
        this.storeCount = storeCount;
    }

    public void setStoreTime(String storeTime) {
        this.storeTime = storeTime;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitlePicture(String titlePicture) {
        this.titlePicture = titlePicture;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setWordsCount(int wordsCount) {
        this.wordsCount = wordsCount;
    }

    /**
     * One comment on an article. It is a static nested class, so it holds no reference to an
     * enclosing Article and can be built on its own. Unlike Article, it does not implement
     * Cloneable.
     */
    public static class ArticleComment implements Serializable {

        private static final long serialVersionUID = 5455311649137677035L;

        private String commentId;
        private String content;
        private String createTime;
        private String commentTime;
        private int prideCount;
        private int userType;
        private String userId;
        private String userName;
        private String avatar;

        public String getAvatar() {
            return avatar;
        }

        public String getCommentId() {
            return commentId;
        }

        public String getCommentTime() {
            return commentTime;
        }

        public String getContent() {
            return content;
        }

        public String getCreateTime() {
            return createTime;
        }

        public int getPrideCount() {
            return prideCount;
        }

        public String getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
        }

        public int getUserType() {
            return userType;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setCommentId(String commentId) {
            this.commentId = commentId;
        }

        public void setCommentTime(String commentTime) {
            this.commentTime = commentTime;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setPrideCount(int prideCount) {
            this.prideCount = prideCount;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public void setUserType(int userType) {
            this.userType = userType;
        }
    }

    /**
     * Returns a shallow copy made by Object.clone. The copy gets new fields of its own, but its
     * four lists are the same list objects as in the original, so adding to one copy's comment
     * list changes the other's too.
     */
    @Override
    public Article clone() {
        try {
            // Because Article implements Cloneable, Object.clone does not throw here, and this
            // line returns the copy cast to Article.
            return (Article) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        // Reached only when the catch runs; callers then get null instead of a copy.
        return null;
    }
}
