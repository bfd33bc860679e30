/*
 * Pairs one question with its answer lines and a mutable flag that the code can flip without
 * touching the data.
 */
package cn.beldarix.diss.bean;

import java.util.List;

/** A frequently asked question with its answers; zhankai is the expanded state. */
public class ChangjianwentiBean {
    private String problem;
    /**
     * Null until setAnswer is called; nothing here creates an empty list.
     */
    private List<AnswerBean> answer;
    /**
     * Defaults to false, so a new item starts collapsed.
     */
    private boolean zhankai;

    public String getProblem() {
        return problem;
    }

    public void setProblem(String problem) {
        this.problem = problem;
    }

    public List<AnswerBean> getAnswer() {
        return answer;
    }

    public void setAnswer(List<AnswerBean> answer) {
        this.answer = answer;
    }

    public boolean isZhankai() {
        return zhankai;
    }

    public void setZhankai(boolean zhankai) {
        this.zhankai = zhankai;
    }

    /** One answer line. */
    public static class AnswerBean {
        private String answer;

        public String getAnswer() {
            return answer;
        }

        public void setAnswer(String answer) {
            this.answer = answer;
        }
    }
}
