/*
 * Holds the display values of one card with plain accessors and no validation. The image and both
 * colours are ints, while the name, amount and text are Strings.
 */
package cn.beldarix.diss.bean;

/** One VIP card: image and colours are resource ids. */
public class CardItemVipBean {
    private int resource;
    private String name;
    /**
     * The amount is text and is returned as stored, so any arithmetic or formatting happens
     * elsewhere.
     */
    private String money;
    private String content;
    /**
     * Both colours default to 0 until set.
     */
    private int color;
    private int colorBot;

    public int getResource() {
        return resource;
    }

    public void setResource(int resource) {
        this.resource = resource;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getColorBot() {
        return colorBot;
    }

    public void setColorBot(int colorBot) {
        this.colorBot = colorBot;
    }
}
