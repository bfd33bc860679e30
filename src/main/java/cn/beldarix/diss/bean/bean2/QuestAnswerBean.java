/*
 * Stores one question and its answer as plain strings; both start null and change only through
 * their setters.
 */
package cn.beldarix.diss.bean.bean2;

/** One FAQ entry: question and answer. */
public class QuestAnswerBean {
    private String quest;
    private String answer;

    public String getQuest() {
        return quest;
    }

    public void setQuest(String quest) {
        this.quest = quest;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }
}
