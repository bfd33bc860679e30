package cn.beldarix.diss.bean.bean2;

/** Egg purchase screen: the user's points and the egg on offer. */
public class CaidanDetailBean {
    private int score;
    private EggBean egg;

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public EggBean getEgg() {
        return egg;
    }

    public void setEgg(EggBean egg) {
        this.egg = egg;
    }

    /** The egg on offer: its gift id and points price. */
    public static class EggBean {
        private int id;
        private int price;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getPrice() {
            return price;
        }

        public void setPrice(int price) {
            this.price = price;
        }
    }
}
