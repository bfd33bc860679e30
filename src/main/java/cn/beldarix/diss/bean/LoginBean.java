/*
 * Holds the signed-in user's profile as a flat set of fields: account and session data (id,
 * username, token), profile text, region ids, and integer counters and flags. It has no logic;
 * each getter returns exactly what its setter last stored. Unset fields keep the Java defaults,
 * null for strings and 0 for ints, so a real 0 cannot be told apart from a missing value.
 */
package cn.beldarix.diss.bean;

/** Signed-in user, as StringUtil.saveLoginInfo stores it; username is the phone. */
public class LoginBean {
    /**
     * The numeric user id. It is 0 until set, which is the same value as an unset account.
     */
    private int id;
    private String username;
    /**
     * Null until set. Nothing here checks its format or whether it has expired.
     */
    private String token;
    private int type;
    private String name;
    private String url;
    /**
     * sex and birthday are free text with no format enforced.
     */
    private String sex;
    private String birthday;
    private String profession;
    private String introduction;
    /**
     * The region ids are strings, unlike the int id, so compare them with equals and not ==.
     */
    private String provinceId;
    private String cityId;
    /**
     * score, grade and prestige are plain ints with no range checks; negative values are accepted.
     */
    private int score;
    private int grade;
    /**
     * authenticate, identity and vip are int codes whose values this class does not interpret.
     */
    private int authenticate;
    private int prestige;
    private int identity;
    private int vip;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getProfession() {
        return profession;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getGrade() {
        return grade;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public int getAuthenticate() {
        return authenticate;
    }

    public void setAuthenticate(int authenticate) {
        this.authenticate = authenticate;
    }

    public int getPrestige() {
        return prestige;
    }

    public void setPrestige(int prestige) {
        this.prestige = prestige;
    }

    public int getIdentity() {
        return identity;
    }

    public void setIdentity(int identity) {
        this.identity = identity;
    }

    public int getVip() {
        return vip;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }
}
