/*
 * Holds small UI helpers. Pixel sizes are read from the application context's display metrics.
 * Inflation, dialogs and short toasts use a Context that the caller supplies. The methods without
 * a Context argument need the application context to be available first.
 */
package com.qualator.global.briretix.tools;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.qualator.global.briretix.BrireTixApplication;

public class BrireTixUIs {

	private static DisplayMetrics getDisplayMetrics() {
		return BrireTixApplication.getContext().getResources().getDisplayMetrics();
	}

	public static int dipToPx(float dp) {
		// Adding 0.5 before truncating rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5
		// + 0.5 = 5 px rather than 4.
		return (int) (dp * getDisplayMetrics().density + 0.5f);
	}

	public static int getScreenHeight() {
		return getDisplayMetrics().heightPixels;
	}

	public static int getScreenWidth() {
		return getDisplayMetrics().widthPixels;
	}

	public static int getStatusBarHeight(Context context) {
		// getIdentifier returns 0 when the system has no such dimen, and that falls through to a
		// height of 0.
		int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
	}

	public static View inflate(Context context, int layoutRes, ViewGroup root, boolean attachToRoot) {
		return LayoutInflater.from(context).inflate(layoutRes, root, attachToRoot);
	}

	/**
	 * titleRes -1 shows no title.
	 */
	public static void showDialog(Context context, int titleRes, int messageRes, int positiveRes, int negativeRes,
			DialogInterface.OnClickListener positive, DialogInterface.OnClickListener negative) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context).setMessage(messageRes)
				.setPositiveButton(positiveRes, positive).setNegativeButton(negativeRes, negative);
		// -1 skips setTitle, which leaves a dialog with only a message and two buttons.
		if (titleRes != -1) {
			builder.setTitle(titleRes);
		}
		builder.show();
	}

	public static void showToast(Context context, int stringRes) {
		Toast.makeText(context, stringRes, Toast.LENGTH_SHORT).show();
	}
}
