/*
 * Stores the notification switches as an ORMLite entity in the message_setting table, with one
 * boolean column per kind of message. ORMLite builds rows read from the table through the implicit
 * no-argument constructor, so adding a constructor with parameters also requires keeping a
 * no-argument one.
 */
package cn.beldarix.diss.bean;

import cn.beldarix.diss.db.BaseData;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/** The single row of message notification switches. */
@DatabaseTable(tableName = "message_setting")
public class MessageSettingTableBean implements BaseData {
    /**
     * The database assigns this id on insert and it is never exposed. Each create call adds a row,
     * so keeping a single row depends on callers updating the existing one.
     */
    @DatabaseField(generatedId = true) private int id;
    /**
     * Every switch defaults to false, so a freshly constructed bean has all notifications off
     * until each setter is called.
     */
    @DatabaseField private boolean person;
    @DatabaseField private boolean jigouhao;
    @DatabaseField private boolean wenti;
    @DatabaseField private boolean redian;
    @DatabaseField private boolean dianzan;
    @DatabaseField private boolean zhuanfa;
    @DatabaseField private boolean guanzhu;
    @DatabaseField private boolean sixin;
    @DatabaseField private boolean pinglun;

    public boolean isPerson() {
        return person;
    }

    public void setPerson(boolean person) {
        this.person = person;
    }

    public boolean isJigouhao() {
        return jigouhao;
    }

    public void setJigouhao(boolean jigouhao) {
        this.jigouhao = jigouhao;
    }

    public boolean isWenti() {
        return wenti;
    }

    public void setWenti(boolean wenti) {
        this.wenti = wenti;
    }

    public boolean isRedian() {
        return redian;
    }

    public void setRedian(boolean redian) {
        this.redian = redian;
    }

    public boolean isDianzan() {
        return dianzan;
    }

    public void setDianzan(boolean dianzan) {
        this.dianzan = dianzan;
    }

    public boolean isZhuanfa() {
        return zhuanfa;
    }

    public void setZhuanfa(boolean zhuanfa) {
        this.zhuanfa = zhuanfa;
    }

    public boolean isGuanzhu() {
        return guanzhu;
    }

    public void setGuanzhu(boolean guanzhu) {
        this.guanzhu = guanzhu;
    }

    public boolean isSixin() {
        return sixin;
    }

    public void setSixin(boolean sixin) {
        this.sixin = sixin;
    }

    public boolean isPinglun() {
        return pinglun;
    }

    public void setPinglun(boolean pinglun) {
        this.pinglun = pinglun;
    }
}
