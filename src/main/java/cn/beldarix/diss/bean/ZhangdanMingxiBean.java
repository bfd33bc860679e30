/*
 * Pairs the wallet balance with one page of ledger entries. The nested page records whether it is
 * the last one, so callers can stop requesting more.
 */
package cn.beldarix.diss.bean;

import java.util.List;

/** Wallet balance with a page of its entries. */
public class ZhangdanMingxiBean {
    /**
     * An int, like each entry's change, so amounts are whole units with no fraction.
     */
    private int balance;
    private DetailBean detail;

    public int getBalance() {
        return balance;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

    public DetailBean getDetail() {
        return detail;
    }

    public void setDetail(DetailBean detail) {
        this.detail = detail;
    }

    /** A page of wallet entries. */
    public static class DetailBean {
        private boolean isLastPage;
        private List<ListBean> list;

        /**
         * Named isIsLastPage because the boolean field is itself called isLastPage, which gives
         * the bean property the name isLastPage; renaming either breaks that match.
         */
        public boolean isIsLastPage() {
            return isLastPage;
        }

        public void setIsLastPage(boolean isLastPage) {
            this.isLastPage = isLastPage;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /** Wallet entry: change is signed. */
        public static class ListBean {
            /**
             * Held as received; the spelling reson must stay as it is, since the getter and setter
             * names follow it.
             */
            private String reson;
            private String createtime;
            private int change;

            public String getReson() {
                return reson;
            }

            public void setReson(String reson) {
                this.reson = reson;
            }

            public String getCreatetime() {
                return createtime;
            }

            public void setCreatetime(String createtime) {
                this.createtime = createtime;
            }

            public int getChange() {
                return change;
            }

            public void setChange(int change) {
                this.change = change;
            }
        }
    }
}
