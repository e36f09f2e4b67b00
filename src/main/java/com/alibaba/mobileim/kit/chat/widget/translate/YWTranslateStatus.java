/*
 * Holds one translation status code as a public int, with named int constants for the possible
 * states; the constructor sets the starting value.
 */
package com.alibaba.mobileim.kit.chat.widget.translate;

public class YWTranslateStatus {
    public static final int Status_FetchFailed = 4;
    public static final int Status_FetchStopped = 6;
    public static final int Status_FetchStopping = 5;
    public static final int Status_FetchSuccess = 3;
    public static final int Status_Fetching = 2;
    public static final int Status_Init = 1;
    public static final int Status_PreFetch = 5;
    public int status = 1;

    public YWTranslateStatus(int status) {
        this.status = status;
    }
}
