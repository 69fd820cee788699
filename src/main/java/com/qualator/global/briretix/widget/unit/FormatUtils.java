/*
 * Turns face tokens in chat text, written as (baidu_bear:name) or (bo:name), into animated GIF
 * image spans loaded from the app's assets under face/baidu_bear/ or face/bo/. Each GIF is scaled
 * so its longer side is FACE_MAX_SIZE dp, keeping the aspect ratio. matchChatFace finds tokens by
 * regular expression and accepts any name, while matchChatFace2 looks only for the names listed in
 * the two constant arrays. getIconPath maps one flat index across those same arrays.
 */
package com.qualator.global.briretix.widget.unit;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;

import com.qualator.global.briretix.fun.manager.Console;
import com.qualator.global.briretix.tools.BrireTixConstant;
import com.qualator.global.briretix.tools.BrireTixUIs;
import com.qualator.global.briretix.widget.GifImageSpan;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import pl.droidsonroids.gif.GifDrawable;

public class FormatUtils {

    private final static String concat(String cmdfrom, String cmd) {
        return TextUtils.concat("(", cmdfrom, ":", cmd, ".gif").toString();
    }

    private static final int FACE_MAX_SIZE = 25;

    /**
     * Indexes run through the baidu_bear names first, then the bo names: with three baidu_bear
     * names, icon 4 gives face/bo/ plus FACE_BO_NAME_ARRAY[1]. An index past both arrays, or a
     * negative one, throws ArrayIndexOutOfBoundsException.
     */
    public static String getIconPath(int icon) {
        int baiduBear_size = BrireTixConstant.FACE_BAIDU_BEAR_NAME_ARRAY.length;
        String path = "face/baidu_bear/";
        if (baiduBear_size > icon) {
            path += BrireTixConstant.FACE_BAIDU_BEAR_NAME_ARRAY[icon] + ".gif";
        } else {
            path = "face/bo/" + BrireTixConstant.FACE_BO_NAME_ARRAY[icon - baiduBear_size] + ".gif";
        }

        return path;
    }

    public static CharSequence matchChatFace(Context context, String text) {
        if (!TextUtils.isEmpty(text)) {
            // lengtu and boy_girl_uncle tokens are removed outright, so span offsets below refer
            // to this shortened string, not the input. The [^()]* part keeps a match from spanning
            // nested or adjacent parentheses.
            String textStr = text.replaceAll("\\((lengtu|boy_girl_uncle):[^()]*\\)", "");
            final String regex = "\\((baidu_bear|bo):[^()]*\\)";
            Pattern pattern = Pattern.compile(regex);
            SpannableString spannableString = new SpannableString(textStr);
            Matcher matcher = pattern.matcher(textStr);
            while (matcher.find()) {
                String group = matcher.group();
                String path = null;
                if (group.indexOf("(baidu_bear:") != -1) {
                    // The name is the text between the prefix and the closing parenthesis, so
                    // (baidu_bear:smile) becomes face/baidu_bear/smile.gif.
                    path = "face/baidu_bear/" + group.substring("(baidu_bear:".length(), group.length() - 1) + ".gif";
                } else if (group.indexOf("(bo:") != -1) {
                    path = "face/bo/" + group.substring("(bo:".length(), group.length() - 1) + ".gif";
                }
                if (path != null) {
                    try {
                        // A name with no matching asset makes open throw an IOException, which is
                        // printed and leaves that token as plain text.
                        GifDrawable gifFromAssets = new GifDrawable(context.getAssets().open(path));
                        int face_width = gifFromAssets.getIntrinsicWidth();
                        int face_height = gifFromAssets.getIntrinsicHeight();

                        // Scale the longer side to FACE_MAX_SIZE dp, keeping the aspect ratio
                        if (face_width > face_height) {
                            // Integer math truncates: a 50 by 40 GIF gives 40 * 25 / 50 = 20, so
                            // bounds of 25 by 20 dp.
                            int height = face_height * FACE_MAX_SIZE / face_width;
                            gifFromAssets.setBounds(0, 0, BrireTixUIs.dipToPx(FACE_MAX_SIZE), BrireTixUIs.dipToPx(height));
                        } else {
                            int width = face_width * FACE_MAX_SIZE / face_height;
                            gifFromAssets.setBounds(0, 0, BrireTixUIs.dipToPx(width), BrireTixUIs.dipToPx(FACE_MAX_SIZE));
                        }
                        spannableString.setSpan(new GifImageSpan(gifFromAssets), matcher.start(), matcher.end(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
                return spannableString;

        } else {
            // Null or empty input yields an empty string rather than null.
            text = "";
        }
        return text;

    }

    public static CharSequence matchChatFace2(Context context, String text) {
        if (!TextUtils.isEmpty(text)) {
            SpannableString ss = new SpannableString(text);
            try {
                int baiduBear_size = BrireTixConstant.FACE_BAIDU_BEAR_NAME_ARRAY.length;
                int bo_size = BrireTixConstant.FACE_BO_NAME_ARRAY.length;
                for (int index = 0; index < baiduBear_size + bo_size; index++) {
                    final boolean baiduBear = index < baiduBear_size;
                    String flag = "(" + (baiduBear ? "baidu_bear" : "bo") + ":"
                            + (baiduBear ? BrireTixConstant.FACE_BAIDU_BEAR_NAME_ARRAY[index] : BrireTixConstant.FACE_BO_NAME_ARRAY[index - baiduBear_size])
                            + ")";
                    // Offsets here refer to the original text, since nothing is stripped in this
                    // variant.
                    int lastindex = text.indexOf(flag);
                    while (lastindex != -1) {
                        try {

                            int endindex = lastindex + flag.length();
                            String path = baiduBear ? "face/baidu_bear/" + BrireTixConstant.FACE_BAIDU_BEAR_NAME_ARRAY[index] + ".gif" :
                                    "face/bo/" + BrireTixConstant.FACE_BO_NAME_ARRAY[index - baiduBear_size] + ".gif";
                            GifDrawable gifFromAssets = new GifDrawable(context.getAssets().open(path));

                            int face_width = gifFromAssets.getIntrinsicWidth();
                            int face_height = gifFromAssets.getIntrinsicHeight();

                            if (face_width > face_height) {
                                int height = face_height * FACE_MAX_SIZE / face_width;

                                gifFromAssets.setBounds(0, 0, BrireTixUIs.dipToPx(FACE_MAX_SIZE), BrireTixUIs.dipToPx(height));
                            } else {
                                int width = face_width * FACE_MAX_SIZE / face_height;

                                gifFromAssets.setBounds(0, 0, BrireTixUIs.dipToPx(width), BrireTixUIs.dipToPx(FACE_MAX_SIZE));
                            }
                            ss.setSpan(new GifImageSpan(gifFromAssets), lastindex, endindex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                            // Searching from the end of the previous match finds each later,
                            // non-overlapping occurrence of the same token.
                            lastindex = text.indexOf(flag, endindex);
                        } catch (IOException e) {
                            e.printStackTrace();
                            // Advancing past the failed occurrence is needed here too. Without it
                            // indexOf would return the same position and the loop would never end.
                            lastindex = text.indexOf(flag, lastindex + flag.length());
                        }
                    }
                }

            } catch (Exception e) {
                // Any other failure is logged, and the spans set before it are still returned.
                Console.printThrowable(e);
            }
            return ss;
        } else {
            return "";
        }
    }

}
