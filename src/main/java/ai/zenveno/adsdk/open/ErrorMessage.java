/*
 * Fixed error texts; getMsg returns the string each constant was built with, such as "no fill."
 * for ERROR_NO_FILL.
 */
package ai.zenveno.adsdk.open;

public enum ErrorMessage {
    ERROR_LOADING("Job is handling, do not repeat."),
    ERROR_NO_FILL("no fill."),
    ERROR_INTERNAL_ERROR_0("internal error(code : 0)."),
    ERROR_INTERNAL_ERROR_1("internal error(code : 1).")
    ;
    String msg;

    ErrorMessage(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
