/*
 * A Gson data object with four fields, each written under the key named in its SerializedName. It
 * has plain getters and setters and checks no values.
 */
package app.support;

import com.google.gson.annotations.SerializedName;

/** 上报给应用服务器的一条任务记录 */
public class ReportRecord {

    /**
     * Gson uses these names instead of the field names, so renaming a field keeps the JSON key,
     * while editing an annotation changes it.
     */
    @SerializedName("timestamp")
    private long timestamp;
    @SerializedName("task_id")
    private int taskId;
    /**
     * Strings left unset stay null, and Gson by default leaves null fields out of the JSON; unset
     * numbers are written as 0.
     */
    @SerializedName("callback_token")
    private String callbackToken;
    @SerializedName("user_token")
    private String userToken;

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getTaskId() {
        return taskId;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public String getCallbackToken() {
        return callbackToken;
    }

    public void setCallbackToken(String callbackToken) {
        this.callbackToken = callbackToken;
    }

    public String getUserToken() {
        return userToken;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }
}
