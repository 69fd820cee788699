/*
 * Holds result codes 10 to 13 for nickname, brief, all-fields and location edits.
 */
package com.qualator.global.briretix.ui.manager;

public class HomePageSettingManager {
    public static final int ACTIVITY_RESULT_CODE_NICKNAME = 10;
    public static final int ACTIVITY_RESULT_CODE_BRIEF = 11;
    public static final int ACTIVITY_RESULT_CODE_ALL = 12;
    public static final int ACTIVITY_RESULT_LOCATION = 13;
}
