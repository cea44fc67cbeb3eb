/*
 * Holds the text of a recommended activity: its description, how to carry it out, points to watch,
 * and its ID. Each is a private String behind a plain getter and setter.
 */
package com.briviren.merchantsmobile.bean.crmnew;

public class ShopRecommentDescBean {

    private String actvitiyDesc; //	string	活动描述
    private String methodDesc; //	string	执行方式
    private String attentionDesc; //	string	注意事项
    private String actvitiyId; //	string	活动ID

    public String getActvitiyDesc() {
        return actvitiyDesc;
    }

    public void setActvitiyDesc(String actvitiyDesc) {
        this.actvitiyDesc = actvitiyDesc;
    }

    public String getMethodDesc() {
        return methodDesc;
    }

    public void setMethodDesc(String methodDesc) {
        this.methodDesc = methodDesc;
    }

    public String getAttentionDesc() {
        return attentionDesc;
    }

    public void setAttentionDesc(String attentionDesc) {
        this.attentionDesc = attentionDesc;
    }

    /**
     * The accessor names keep the field's spelling, so renaming either one changes the property
     * name that the getter and setter expose.
     */
    public String getActvitiyId() {
        return actvitiyId;
    }

    public void setActvitiyId(String actvitiyId) {
        this.actvitiyId = actvitiyId;
    }
}
