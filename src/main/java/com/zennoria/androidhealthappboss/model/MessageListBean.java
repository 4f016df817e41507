/*
 * Mutable message row with one getter and setter per field; setters store values without checks.
 */
package com.zennoria.androidhealthappboss.model;

/**
 * One boss message; isReaded is 0 (unread) or 1 (read), type picks the icon.
 */
public class MessageListBean {
    private int id;
    private String content;
    /**
     * Creation time as a string, not parsed here.
     */
    private String createTime;
    /**
     * Kept as int rather than boolean, so setIsReaded accepts any value, not only 0 or 1.
     */
    private int isReaded;
    private String typeName;
    /**
     * Numeric type beside the typeName text; the two are set separately and nothing keeps them in
     * step.
     */
    private int type;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getIsReaded() {
        return isReaded;
    }

    public void setIsReaded(int isReaded) {
        this.isReaded = isReaded;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
