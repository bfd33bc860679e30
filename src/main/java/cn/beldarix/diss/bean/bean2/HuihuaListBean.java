package cn.beldarix.diss.bean.bean2;

/** Conversation list page (only named by the unused sixinList call). */
public class HuihuaListBean {
}
