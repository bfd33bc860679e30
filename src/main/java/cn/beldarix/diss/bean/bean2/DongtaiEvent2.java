/*
 * Holds a position, a type code, a hot count and three row payloads of different bean types, each
 * set one by one through its own setter with nothing tying them together. Payloads that are never
 * set stay null, and type is the only field here that could tell which of info, infoDiss or
 * infoArticleGuiji is filled.
 */
package cn.beldarix.diss.bean.bean2;

/** EventBus event telling a list which row (position, type) changed, with the new row or heat. */
public class DongtaiEvent2 {
    /**
     * Starts at 0 until set, so an event sent without setPosition points at the first row.
     */
    private int position;
    private int type;
    private int hot;
    private BaoliaoMainBean.ListBean info;
    private MainPageBean.ArticleBean.ListBeanX infoDiss;
    private ArticleDetailMainBean.GuiListBean infoArticleGuiji;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getHot() {
        return hot;
    }

    public void setHot(int hot) {
        this.hot = hot;
    }

    public BaoliaoMainBean.ListBean getInfo() {
        return info;
    }

    public void setInfo(BaoliaoMainBean.ListBean info) {
        this.info = info;
    }

    public MainPageBean.ArticleBean.ListBeanX getInfoDiss() {
        return infoDiss;
    }

    public void setInfoDiss(MainPageBean.ArticleBean.ListBeanX infoDiss) {
        this.infoDiss = infoDiss;
    }

    public ArticleDetailMainBean.GuiListBean getInfoArticleGuiji() {
        return infoArticleGuiji;
    }

    public void setInfoArticleGuiji(ArticleDetailMainBean.GuiListBean infoArticleGuiji) {
        this.infoArticleGuiji = infoArticleGuiji;
    }
}
