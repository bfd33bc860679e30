package cn.beldarix.diss.bean.bean2;

/** Device account from auto-register: the new user id and its token. */
public class AutoRegisterBean {
    private int id;
    private String token;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
