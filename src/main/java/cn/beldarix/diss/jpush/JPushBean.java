/*
 * Carries one push message as a type code, a string payload, a spare integer and an id, each with
 * a plain getter and setter.
 */
package cn.beldarix.diss.jpush;

public class JPushBean {
    /**
     * A bare int code; no constants for its values are defined here.
     */
    private int type;
    private String mstString;
    private int msgInt;//预留字段
    private int id;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getMstString() {
        return mstString;
    }

    public void setMstString(String mstString) {
        this.mstString = mstString;
    }

    public int getMsgInt() {
        return msgInt;
    }

    public void setMsgInt(int msgInt) {
        this.msgInt = msgInt;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
