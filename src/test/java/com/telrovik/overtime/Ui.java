/*
 * Test helpers that act on screens as a user does. Every action ends with idle(), so work the app
 * posts to the main looper runs before the test reads a result. Robolectric does not launch
 * started screens by itself: next takes the Intent from the starting activity's shadow and builds
 * that activity. Views are found by exact text, dialogs through ShadowDialog's latest and toasts
 * through ShadowToast.
 */
package com.telrovik.overtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Drives screens in tests as a user does: taps, typed text, the screens that open. */
final class Ui {
    /**
     * Runs the tasks queued on the main looper that are due now.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static <T extends Activity> T open(Class<T> cls, Intent intent) {
        // setup() drives the activity through create, start, resume and visible, so its views are
        // attached and laid out.
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        return activity;
    }

    /** The screen that from started last, opened. */
    static <T extends Activity> T next(Activity from, Class<T> cls) {
        // getNextStartedActivity removes the Intent it returns, so a second next from the same
        // activity sees the next start or null.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started from " + from, intent);
        // The class is checked before building, so a wrong screen fails with both class names.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return open(cls, intent);
    }

    static void click(View view) {
        view.performClick();
        idle();
    }

    static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    /** Taps the top bar's right button (确定, 保存 or 完成). */
    static void confirm(Activity activity) {
        View topBar = activity.findViewById(R.id.topBar);
        // The texts are tried in this order and the first match is tapped. find returns null on a
        // missing topBar, which ends in the AssertionError.
        for (String text : new String[]{"确定", "保存", "完成"}) {
            View button = find(topBar, text);
            if (button != null) {
                click(button);
                return;
            }
        }
        throw new AssertionError("no right button on " + activity);
    }

    /**
     * setText fires the view's TextWatchers synchronously with no key events, which is how the
     * wage screens' recomputation is triggered.
     */
    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
        idle();
    }

    /** The row at position of the list with this id under root, laid out. */
    static View row(View root, int listId, int position) {
        RecyclerView list = root.findViewById(listId);
        // Without a layout pass, findViewHolderForAdapterPosition returns null. Width is exactly
        // 1080 px and height at most 4000 px, so a position outside the laid-out rows still gives
        // null, and .itemView throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static void clickRow(View root, int listId, int position) {
        click(row(root, listId, position));
    }

    static int rows(View root, int listId) {
        // Counts the adapter's data, not laid-out children, so rows off screen count too. A list
        // whose adapter is not a BaseQuickAdapter throws ClassCastException.
        return ((BaseQuickAdapter<?, ?>) ((RecyclerView) root.findViewById(listId)).getAdapter()).getData().size();
    }

    /** Picks a date (month 1-12) in the date picker that the view with this id opens. */
    static void pickDate(Activity activity, int id, int year, int month, int day) {
        click(activity, id);
        DatePickerDialog picker = (DatePickerDialog) dialog();
        // DatePickerDialog takes a 0-based month: month 5 becomes updateDate(year, 4, day). The
        // positive button then delivers the date to the dialog's listener.
        picker.updateDate(year, month - 1, day);
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The text of the latest toast; ToastUtils shows it in a view of its own. */
    static String toast() {
        idle();
        Toast toast = ShadowToast.getLatestToast();
        assertNotNull("no toast", toast);
        CharSequence text = ShadowToast.getTextOfLatestToast();
        // getTextOfLatestToast is null for a toast built with a custom view, and then the first
        // TextView in that view is used.
        return text != null ? text.toString() : firstText(toast.getView());
    }

    /**
     * Depth-first and pre-order; gives null when no TextView is found.
     */
    private static String firstText(View root) {
        if (root instanceof TextView) return ((TextView) root).getText().toString();
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                String text = firstText(((ViewGroup) root).getChildAt(i));
                if (text != null) return text;
            }
        }
        return null;
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Taps the view that shows this text in the latest dialog. */
    static void clickInDialog(String text) {
        // Looks only in the latest dialog, so an older dialog still showing is not searched.
        View view = find(dialog().getWindow().getDecorView(), text);
        assertNotNull("no " + text + " in the dialog", view);
        click(view);
    }

    /**
     * Depth-first and pre-order, matching the whole text exactly. The first match wins, and null
     * comes back when there is none or root is null.
     */
    static View find(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
