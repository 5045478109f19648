package com.valvato.smartplugcronus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.brilavel.smartknorns.home.model.ShortCutManager;
import com.brilavel.smartknorns.util.StatusBarUtil;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import hosts.Devices;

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

    /**
     * How many of the commands the stand-in devices have been handed so far hold that text (the stand-in keeps each
     * one, in order). A screen that sends one act's commands on threads of their own can have one land after the next
     * act; a test waits for the count the act sends before it acts again.
     */
    public static int handed(String text) {
        synchronized (Devices.RECEIVED) {
            return (int) Devices.RECEIVED.stream().filter(command -> command.contains(text)).count();
        }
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

    /**
     * A finger's tap: a touch down and up at the control's centre, dispatched through its window's root view, so that
     * whatever lies there takes it; then the main looper runs. The centre must lie in the part of the window that the
     * status bar leaves free.
     */
    public static void tap(View control) {
        Rect at = box(control);
        if (!window(control).contains(at.centerX(), at.centerY())) {
            fail("no finger reaches " + control + " at " + at + ": off the window or under the status bar");
        }
        touch(control.getRootView(), MotionEvent.ACTION_DOWN, at.centerX(), at.centerY());
        touch(control.getRootView(), MotionEvent.ACTION_UP, at.centerX(), at.centerY());
        ShadowLooper.idleMainLooper();
    }

    /** One touch event at that point of the window, dispatched through the window's root view as the system does. */
    public static void touch(View root, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        root.getRootView().dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * The tile of the named device on the home screen, once it shows on the page shown: the same device's tile may also
     * stand on a room's page that lies beside it, out of the window.
     */
    public static View tile(Activity home, String name) {
        View[] tile = new View[1];
        runUntil("the tile of " + name, () -> (tile[0] = shownItem(home.getWindow().getDecorView(), name)) != null);
        return tile[0];
    }

    /** The list item under the view that holds a shown TextView with that text and that the window shows, or null. */
    private static View shownItem(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            View item = item(view);
            return item != null && item.getGlobalVisibleRect(new Rect()) ? item : null;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = shownItem(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Taps the named device's home tile by finger and returns the intent of the screen it starts, which must be of that
     * class. The home refills its tiles' list on a thread of its own at each refresh, and a tap that ends while it
     * refills opens the device then at that place, or nothing where the list is shorter (a device also lets no tap
     * through within 1 s of opening its screen): such a screen is left unopened, and the tile tapped again (tapTile).
     */
    public static Intent fromTile(Activity home, String name, Class<? extends Activity> screen) {
        Intent[] next = new Intent[1];
        tapTile(home, name, "the screen of " + name, () -> {
            next[0] = Shadows.shadowOf(home).getNextStartedActivity();
            if (next[0] != null && !screen.getName().equals(next[0].getComponent().getClassName())) {
                next[0] = null;
            }
            return next[0] != null;
        });
        return next[0];
    }

    /**
     * Taps the named device's home tile by finger until what the tap leads to holds. The tile reports the position it
     * was bound at once its 200 ms press animation ends; a tap that came to nothing is made again 1 s of the main
     * looper's clock after it, when in that while no shortcut loading (that a tap waits out, trying again every 500 ms)
     * and no dialog (a loading or offline one) was seen. So two taps are never under way at once.
     */
    public static void tapTile(Activity home, String name, String what, BooleanSupplier done) {
        tap(tile(home, name));
        long[] quiet = {SystemClock.uptimeMillis()};
        runUntil(what, () -> {
            if (done.getAsBoolean()) {
                return true;
            }
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (ShortCutManager.getInstance().isLoadingData() || dialog != null && dialog.isShowing()) {
                quiet[0] = SystemClock.uptimeMillis();
            } else if (SystemClock.uptimeMillis() - quiet[0] >= 1000) {
                tap(tile(home, name));
                quiet[0] = SystemClock.uptimeMillis();
            }
            return false;
        });
    }

    /**
     * Taps by finger the row holding that title in the popup menu shown last, once the row shows. Each row stands on an
     * opaque colour (the first background behind its word) that its word reads on at 4.5:1 or more, is at least 48 dp
     * high, with its icon beside its word; no control of the menu is out of a finger's reach.
     */
    public static void menuRow(Activity screen, int title) {
        View menu = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        String row = screen.getString(title);
        runUntil("the menu's " + row, () -> text(menu, row) != null && item(text(menu, row)).getHeight() > 0);
        RecyclerView list = menu.findViewById(R.id.menu_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View item = list.getChildAt(i);
            TextView word = item.findViewById(R.id.text_menu);
            Rect icon = box(item.findViewById(R.id.ic_menu)), text = box(word);
            Drawable ground = ground(word);
            assertTrue(word.getText() + " stands on " + ground, ground instanceof ColorDrawable && ((ColorDrawable) ground).getAlpha() == 255);
            double contrast = ColorUtils.calculateContrast(word.getCurrentTextColor(), ((ColorDrawable) ground).getColor());
            assertTrue(word.getText() + " reads at " + contrast + ":1", contrast >= 4.5);
            assertTrue(word.getText() + ": a row " + item.getHeight() + " px high", item.getHeight() >= 48 * screen.getResources().getDisplayMetrics().density);
            assertTrue(word.getText() + ": its icon at " + icon + ", not beside the word at " + text,
                    icon.right <= text.left && icon.centerY() > text.top && icon.centerY() < text.bottom);
        }
        assertEquals(List.of(), unseenControls(menu));
        tap(item(text(menu, row)));
    }

    /** The first background behind the view: its own, else its nearest parent's; null where none has one. */
    public static Drawable ground(View view) {
        while (view.getBackground() == null && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        return view.getBackground();
    }

    /**
     * Closes by finger the pop-up shown last, once it shows and holds the first of the keys: no control on it is out of a
     * finger's reach, and each key shows its word and is tapped in turn, the last closing it. Returns the pop-up.
     */
    public static PopupWindow closePopup(String what, int... keys) {
        PopupWindow[] pop = new PopupWindow[1];
        runUntil(what, () -> (pop[0] = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()) != null
                && pop[0].isShowing() && pop[0].getContentView().findViewById(keys[0]) != null);
        assertEquals(List.of(), unseenControls(pop[0].getContentView()));
        for (int key : keys) {
            TextView shown = pop[0].getContentView().findViewById(key);
            assertTrue(what + ": a key with no word", shown.getText().length() > 0);
            tap(shown);
        }
        assertFalse(what + " still shows", pop[0].isShowing());
        return pop[0];
    }

    /** The value of the object's field of that name, declared in its class or a superclass. */
    public static Object field(Object owner, String name) throws Exception {
        for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(owner);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }

    /**
     * What a finger can't reach or an eye can't read under the root, named by id: the shown views that take a click but
     * measure 0x0; show no word, image or background; lie wholly or partly outside the window or under the status bar
     * that the window lays its views under, or are clipped away by a parent, in no scrolling parent that the window
     * shows; whose shown part's centre lies under the status bar; or whose shown part's centre lies under another shown
     * view that takes a click, drawn later, that is neither their parent nor their child. Also the shown buttons, texts
     * and image buttons that take a click and show no word and no art of their own; the shown texts with a word laid
     * out 0 px wide or high; the lists whose adapter holds items and that lay out none.
     */
    public static List<String> unseenControls(View root) {
        List<View> drawn = new ArrayList<>();
        drawOrder(root.getRootView(), drawn);
        List<String> unseen = new ArrayList<>();
        for (View view : drawn) {
            if (isInside(view, root) && unseen(view, drawn)) {
                unseen.add(view.getId() == View.NO_ID ? view.getClass().getSimpleName()
                        : view.getResources().getResourceEntryName(view.getId()));
            }
        }
        return unseen;
    }

    private static boolean unseen(View view, List<View> drawn) {
        if (view instanceof TextView && ((TextView) view).getText().length() > 0 && (view.getWidth() == 0 || view.getHeight() == 0)) {
            return true;
        }
        if (view instanceof RecyclerView) {
            RecyclerView.Adapter<?> adapter = ((RecyclerView) view).getAdapter();
            return adapter != null && adapter.getItemCount() > 0 && laysOutNone((ViewGroup) view);
        }
        if (view instanceof AdapterView) {
            Adapter adapter = ((AdapterView<?>) view).getAdapter();
            return adapter != null && adapter.getCount() > 0 && laysOutNone((ViewGroup) view);
        }
        if (!takesClick(view)) {
            return false;
        }
        if (view.getWidth() == 0 || view.getHeight() == 0 || !shows(view) || wordless(view)) {
            return true;
        }
        Rect shown = new Rect();
        boolean seen = view.getGlobalVisibleRect(shown);
        if (!scrolled(view) && (!seen || !window(view).contains(box(view))) || seen && !window(view).contains(shown.centerX(), shown.centerY())) {
            return true;
        }
        Rect over = new Rect();
        for (int i = drawn.indexOf(view) + 1; seen && i < drawn.size(); i++) {
            View later = drawn.get(i);
            if (takesClick(later) && !isInside(later, view) && !isInside(view, later) && later.getGlobalVisibleRect(over)
                    && over.contains(shown.centerX(), shown.centerY())) {
                return true;
            }
        }
        return false;
    }

    /** The shown views under the view, in the order they are drawn (a parent before its children, a child before the next). */
    private static void drawOrder(View view, List<View> drawn) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        drawn.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                drawOrder(((ViewGroup) view).getChildAt(i), drawn);
            }
        }
    }

    private static boolean takesClick(View view) {
        return view.hasOnClickListeners() || view instanceof CompoundButton && view.isClickable();
    }

    private static boolean laysOutNone(ViewGroup list) {
        return list.getChildCount() == 0 || list.getWidth() == 0 || list.getHeight() == 0;
    }

    /** Whether the view is the given one or lies inside it. */
    private static boolean isInside(View view, View outer) {
        for (Object at = view; at instanceof View; at = ((View) at).getParent()) {
            if (at == outer) {
                return true;
            }
        }
        return false;
    }

    /** Whether a scrolling parent that shows in the window holds the view. */
    private static boolean scrolled(View view) {
        for (Object at = view.getParent(); at instanceof View; at = ((View) at).getParent()) {
            if ((at instanceof ScrollView || at instanceof HorizontalScrollView || at instanceof NestedScrollView
                    || at instanceof AbsListView || at instanceof RecyclerView || at instanceof ViewPager)
                    && Rect.intersects(box((View) at), window(view))) {
                return true;
            }
        }
        return false;
    }

    /**
     * The box of the view's window that a finger reaches: less the status bar at its top where the window lays its
     * views out under it (as a phone draws it; Robolectric has no status bar view that could cover them), unless a
     * view of the screen's own that fits the system windows pads the view below it, as a phone's does.
     */
    private static Rect window(View view) {
        View root = view.getRootView();
        for (Object at = view; at instanceof View && ((View) at).getId() != android.R.id.content; at = ((View) at).getParent()) {
            if (((View) at).getFitsSystemWindows()) {
                return new Rect(0, 0, root.getWidth(), root.getHeight());
            }
        }
        boolean under = (root.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) != 0
                || root.getLayoutParams() instanceof WindowManager.LayoutParams && (((WindowManager.LayoutParams) root.getLayoutParams()).flags
                & (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)) != 0;
        return new Rect(0, under ? StatusBarUtil.getStatusBarHeight(root.getContext()) : 0, root.getWidth(), root.getHeight());
    }

    /** The view's box in its window. */
    private static Rect box(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    /**
     * Whether the view is a button, text or image button that shows no word (neither a text nor a hint) and no art of
     * its own: no image, no icon beside its text, and no background but a colour or the theme's plain grey button.
     */
    private static boolean wordless(View view) {
        if (view instanceof ImageView) {
            return ((ImageView) view).getDrawable() == null && plain(view.getBackground(), new ImageButton(view.getContext()));
        }
        if (!(view instanceof TextView) || view instanceof CompoundButton && ((CompoundButton) view).getButtonDrawable() != null) {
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
        return plain(view.getBackground(), new Button(view.getContext()));
    }

    /** Whether the background is none, a colour, or the one the theme gives a new button of that kind. */
    private static boolean plain(Drawable background, View button) {
        return background == null || background instanceof ColorDrawable
                || Shadows.shadowOf(background).getCreatedFromResId() == Shadows.shadowOf(button.getBackground()).getCreatedFromResId();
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
