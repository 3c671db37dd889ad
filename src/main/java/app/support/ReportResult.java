/*
 * A read-only Gson reply object whose fields Gson fills from the code and msg keys.
 */
package app.support;

import com.google.gson.annotations.SerializedName;

/** 应用服务器对任务记录上报的回复 */
public class ReportResult {

    @SerializedName("code")
    private int code;
    @SerializedName("msg")
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Code 0 means success; a reply with no code key also reads as 0.
     */
    public boolean isSuccess() {
        return code == 0;
    }
}
