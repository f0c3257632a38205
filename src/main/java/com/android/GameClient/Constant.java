/*
 * Integer codes that the activity's Handler switches on, plus the app id and key passed to the
 * SDK.
 */
package com.android.GameClient;

public class Constant {
    public static final int HANDLE_MESSAGE_SET_INPUT_MAX_LENGTH = 1;
    public static final int HANDLE_MESSAGE_LOGIN_PLATFORM = 2;
    public static final int HANDLE_MESSAGE_UNCOMPRESSCOMPLETED = 3;

    public static final int APPID = 0;
    public static final String APP_KEY = "YOUR_APP_KEY";
}
