package cn.beldarix.diss.bean;

import java.util.ArrayList;
import java.util.List;

/** EventBus event handing a link or vote options back to the publish screen. */
public class AddFabuEvent {
    private String lianjieContent;
    private List<String> toupiaoList = new ArrayList<>();

    public String getLianjieContent() {
        return lianjieContent;
    }

    public void setLianjieContent(String lianjieContent) {
        this.lianjieContent = lianjieContent;
    }

    public List<String> getToupiaoList() {
        return toupiaoList;
    }
}
