package cn.beldarix.diss.bean.bean2;

/** VIP price list entry (only named by the unused vipList call). */
public class VipListInfoBean {
}
