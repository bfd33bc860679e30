/*
 * Holds one payout account as a type code and an account number, with no validation.
 */
package cn.beldarix.diss.bean;

/** Payout account; account_type 1 is Alipay, others WeChat. */
public class ShoukuanzhanghaoListBean {
    private int account_type;
    /**
     * A string, so leading zeros and non-digit characters are kept as given.
     */
    private String account_num;

    public int getAccount_type() {
        return account_type;
    }

    public void setAccount_type(int account_type) {
        this.account_type = account_type;
    }

    public String getAccount_num() {
        return account_num;
    }

    public void setAccount_num(String account_num) {
        this.account_num = account_num;
    }
}
