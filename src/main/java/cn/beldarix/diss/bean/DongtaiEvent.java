package cn.beldarix.diss.bean;

/** EventBus event replacing the post at position of the list of the given type. */
public class DongtaiEvent {
    private int type;
    private int position;
    private GuanzhuDongtaiBean.ListBean info;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public GuanzhuDongtaiBean.ListBean getInfo() {
        return info;
    }

    public void setInfo(GuanzhuDongtaiBean.ListBean info) {
        this.info = info;
    }
}
