// Stand-in for JPush's JPushMessage: the result of an alias operation.
package cn.jpush.android.api;

public class JPushMessage {
    private final int sequence;
    private final int errorCode;

    public JPushMessage(int sequence, int errorCode) {
        this.sequence = sequence;
        this.errorCode = errorCode;
    }

    public int getSequence() {
        return sequence;
    }

    /** 0 means success. */
    public int getErrorCode() {
        return errorCode;
    }
}
