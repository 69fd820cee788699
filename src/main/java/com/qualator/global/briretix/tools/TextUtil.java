/*
 * Static string helpers: an underscore-word check, resource lookup through the application
 * context, and line-break flattening.
 */
package com.qualator.global.briretix.tools;

import android.text.TextUtils;

import com.qualator.global.briretix.BrireTixApplication;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextUtil {

    /**
     * Needs at least one character, so "" fails; a null str throws from matcher.
     */
    public static boolean checkNumericAndLetter(String str) {
        //只能是字母、数字或下划线
        String regex = "^[A-Za-z0-9_]+$";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(str);
        return matcher.matches();
    }

    public static String getString(int id) {
        return BrireTixApplication.getContext().getString(id);
    }

    public static String getString(int id, Object... formatArgs) {
        return BrireTixApplication.getContext().getString(id, formatArgs);
    }

    /**
     * Null or empty gives ""; otherwise the text is trimmed and each \n becomes a space, for
     * example " a\nb " gives "a b".
     */
    public static String replaceLineBreak(String text) {
        return !TextUtils.isEmpty(text) ? text.trim().replace("\n", " ") : "";
    }
}
