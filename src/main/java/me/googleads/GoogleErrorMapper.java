/*
 * Turns the integer codes passed to Google load-failure callbacks into the messages the tasks hand
 * to onError, and adds one local code for a banner that cannot fit the screen.
 */
package me.googleads;

public final class GoogleErrorMapper {

    /**
     * Lies outside the 0 to 3 codes mapped below, so it cannot collide with them; GoogleBannerTask
     * passes it itself.
     */
    public static final int SPACE_ERROR_CODE = 10086;

    /**
     * Coverts standard AdMob error code into a human-readable string.
     *
     * @param errorCode AdMob error codes.
     * @return Human-readable error string.
     */
    public static String toErrorMessage(int errorCode) {
        String errorMessage;

        switch (errorCode) {
            case 0:
                errorMessage = "internal error";
                break;
            case 1:
                errorMessage = "invalid request";
                break;
            case 2:
                errorMessage = "network error";
                break;
            case 3:
                errorMessage = "no fill";
                break;
            case SPACE_ERROR_CODE:
                errorMessage = "not enough space to show.";
                break;
            // Any unmapped code, for example 4, yields "unknown error".
            default:
                errorMessage = "unknown error";
                break;
        }

        return errorMessage;
    }
}
