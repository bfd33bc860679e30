/*
 * Holds the details of one egg as plain fields with accessors, with no validation and no defaults
 * beyond Java's zero and null.
 */
package cn.beldarix.diss.bean.bean2;

/** One bought or given egg of a number: dates, state, days left and source. */
public class CaidanDetailInfoBean {
    private int id;
    /**
     * The number is a String, so leading zeros and non-digit characters survive as received.
     */
    private String number;
    private String createTime;
    /**
     * createTime and endDate are text; day is a separate int and is not computed from them here,
     * so all three must be set together.
     */
    private String endDate;
    private int state;
    private int day;
    private int type;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
