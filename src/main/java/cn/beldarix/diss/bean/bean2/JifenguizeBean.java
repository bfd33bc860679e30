/*
 * A single question-and-anwser pair of strings; both are null until their setters run and are
 * returned as stored.
 */
package cn.beldarix.diss.bean.bean2;

/** One points-rule entry: question and answer. */
public class JifenguizeBean {
    private String question;
    private String anwser;

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getAnwser() {
        return anwser;
    }

    public void setAnwser(String anwser) {
        this.anwser = anwser;
    }
}
