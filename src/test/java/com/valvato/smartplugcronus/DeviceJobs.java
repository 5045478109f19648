package com.valvato.smartplugcronus;

import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** Test helpers for the device jobs: the main looper run with its clock moving (animations, polls), views found by text. */
public final class DeviceJobs {

    private DeviceJobs() {
    }

    /** Runs the main looper, its clock moving 50 ms a step, until the condition holds (45 s of real time). */
    public static void runUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 45000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
        }
        fail("timed out waiting for " + what);
    }

    /** The intent of the screen the given one starts next, once it has started one. */
    public static Intent next(Activity from) {
        Intent[] next = new Intent[1];
        runUntil("the screen after " + from.getClass().getSimpleName(), () -> (next[0] = Shadows.shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The visible TextView under the view showing exactly that text, or null. */
    public static TextView text(View view, String text) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = text(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The screen's visible TextView showing that text, or null. */
    public static TextView text(Activity activity, String text) {
        return text(activity.getWindow().getDecorView(), text);
    }

    /** The list item (a RecyclerView's child) that holds the view. */
    public static View item(View view) {
        while (view != null && !(view.getParent() instanceof RecyclerView)) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        return view;
    }

    /** The tile of the named device on the home screen, once it shows. */
    public static View tile(Activity home, String name) {
        View[] tile = new View[1];
        runUntil("the tile of " + name, () -> (tile[0] = item(text(home, name))) != null);
        return tile[0];
    }

    /** Taps the row holding that title in the popup menu shown last, once the row shows. */
    public static void menuRow(Activity screen, int title) {
        View menu = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        String row = screen.getString(title);
        runUntil("the menu's " + row, () -> text(menu, row) != null);
        item(text(menu, row)).performClick();
    }

    /**
     * The shown views under the root that take a click but measure 0x0 or show no word, image or background, and the
     * shown buttons and texts that take a click and show no word and no art of their own (named by id).
     */
    public static List<String> unseenControls(View root) {
        List<String> unseen = new ArrayList<>();
        collectUnseen(root, unseen);
        return unseen;
    }

    private static void collectUnseen(View view, List<String> unseen) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view.hasOnClickListeners() && (view.getWidth() == 0 || view.getHeight() == 0 || !shows(view) || wordless(view))) {
            unseen.add(view.getId() == View.NO_ID ? view.getClass().getSimpleName()
                    : view.getResources().getResourceEntryName(view.getId()));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectUnseen(((ViewGroup) view).getChildAt(i), unseen);
            }
        }
    }

    /**
     * Whether the view is a button or text that shows no word (neither a text nor a hint) and no art of its own: no
     * icon beside its text, and no background but a colour or the theme's plain grey button.
     */
    private static boolean wordless(View view) {
        if (!(view instanceof TextView)) {
            return false;
        }
        TextView text = (TextView) view;
        if (text.getText().length() > 0 || text.getHint() != null && text.getHint().length() > 0) {
            return false;
        }
        for (Drawable icon : text.getCompoundDrawables()) {
            if (icon != null) {
                return false;
            }
        }
        Drawable background = view.getBackground();
        return background == null || background instanceof ColorDrawable || Shadows.shadowOf(background).getCreatedFromResId()
                == Shadows.shadowOf(new Button(view.getContext()).getBackground()).getCreatedFromResId();
    }

    /** Whether the view, or a shown view inside it, has a word, an image or a background. */
    private static boolean shows(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view.getBackground() != null
                || view instanceof TextView && ((TextView) view).getText().length() > 0
                || view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }
}
