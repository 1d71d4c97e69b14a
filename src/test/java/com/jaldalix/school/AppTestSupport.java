package com.jaldalix.school;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.jaldalix.school.bean.UserInfoBean;
import com.jaldalix.school.utils.SPUtil;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Scanner;
import java.util.function.Consumer;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import backend.BackendServer;

/**
 * What the tests and the start command share: one backend stand-in per JVM, the app pointed at it,
 * waiting for answers on the main looper, a logged-in user, and the screen as text.
 */
public final class AppTestSupport {
    private static BackendServer server;

    private AppTestSupport() {
    }

    public static synchronized BackendServer backend() {
        if (server == null) {
            server = BackendServer.start(0);
            System.setProperty("api.host", server.url() + "/");
        }
        return server;
    }

    /**
     * Idles the main looper until the condition holds; fails after ten seconds.
     */
    public static void idleUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting on the main looper");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Lets requests in flight come back: idles for the given time.
     */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        idleUntil(() -> System.currentTimeMillis() > end);
    }

    /**
     * Signs a user in on the backend with an SMS code and stores the answer as the app's login
     * screen does.
     */
    public static UserInfoBean login(String phone) {
        UserInfoBean bean = new Gson().fromJson(other(phone), UserInfoBean.class);
        SPUtil.putObject(MyAppContext.instance(), "userInfo", bean);
        SPUtil.put(MyAppContext.instance(), "login", true);
        return bean;
    }

    /**
     * Another user's app signs in with an SMS code; answers the login's data (user and token).
     */
    public static JsonObject other(String phone) {
        post("/api/userLogin/sendSmsCode", "{\"phone\":\"" + phone + "\"}", null);
        return post("/api/userLogin/login", "{\"username\":\"" + phone + "\",\"password\":\""
                + backend().lastSmsCode(phone) + "\",\"bindType\":-1,\"type\":1}", null).getAsJsonObject("data");
    }

    /**
     * A request to the backend as another client would send it (the token may be null).
     */
    public static JsonObject post(String path, String json, String token) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(backend().url() + path).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            if (token != null) {
                c.setRequestProperty("token", token);
            }
            try (OutputStream out = c.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
                return new Gson().fromJson(s.hasNext() ? s.next() : "{}", JsonObject.class);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Starts the activity that the given one asked for last, as the system would.
     */
    @SuppressWarnings("unchecked")
    public static <A extends Activity> A follow(Activity from, Class<A> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // the system's permission dialog is no screen of the app's
        while (next != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction())) {
            next = shadowOf(from).getNextStartedActivity();
        }
        if (next == null || next.getComponent() == null || !expected.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + " to start, got " + next);
        }
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    /**
     * The screen that a forward(...) called from another screen starts; that screen then goes to
     * the back.
     */
    public static <A extends Activity> A open(Class<A> type, Consumer<Activity> forward) {
        ActivityController<Activity> from = Robolectric.buildActivity(Activity.class).setup();
        forward.accept(from.get());
        A opened = follow(from.get(), type);
        from.pause().stop();
        return opened;
    }

    /**
     * The screen's fragment of the given class.
     */
    public static <F extends Fragment> F fragment(FragmentActivity activity, Class<F> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * The view and all views under it.
     */
    public static List<View> all(View view) {
        List<View> out = new ArrayList<>();
        out.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(all(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    /** The add cell of a picture grid: permissions, 相册, the picker answering with one picture. */
    public static void addPicture(Activity screen) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        RecyclerView grid = screen.findViewById(R.id.mRecyclerView);
        idleUntil(() -> grid.getChildCount() >= 1);
        grid.getChildAt(grid.getChildCount() - 1).performClick();
        pickPicture(screen);
    }

    /** The open picture dialog's 相册, and the picker answering with one picture. */
    public static void pickPicture(Activity screen) throws Exception {
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        File png = File.createTempFile("pic", ".png");
        Files.write(png.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        LocalMedia media = new LocalMedia();
        media.setPath(png.getPath());
        media.setAndroidQToPath(png.getPath());
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media))));
    }

    /**
     * The list row that the test wants, scrolled into view; waits for it.
     */
    public static View row(RecyclerView list, Predicate<View> wanted) {
        View[] found = new View[1];
        idleUntil(() -> (found[0] = find(list, wanted)) != null);
        return found[0];
    }

    /**
     * The list row that the test wants now, scrolled into view, or null.
     */
    public static View find(RecyclerView list, Predicate<View> wanted) {
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(i);
            if (h != null && wanted.test(h.itemView)) {
                return h.itemView;
            }
        }
        return null;
    }

    /**
     * The texts of all text views under the view.
     */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        for (View v : all(view)) {
            if (v instanceof TextView) {
                out.add(((TextView) v).getText().toString());
            }
        }
        return out;
    }

    /**
     * The view tree as text: class, id name, bounds, visibility and text, one view a line.
     */
    public static String dump(View view) {
        StringBuilder out = new StringBuilder();
        dump(view, 0, out);
        return out.toString();
    }

    private static void dump(View view, int depth, StringBuilder out) {
        for (int i = 0; i < depth; i++) {
            out.append("  ");
        }
        out.append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID && (view.getId() >>> 24) != 0) {
            out.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
        }
        out.append(" [").append(view.getLeft()).append(',').append(view.getTop()).append(' ')
                .append(view.getWidth()).append('x').append(view.getHeight()).append(']');
        if (view.getVisibility() != View.VISIBLE) {
            out.append(view.getVisibility() == View.GONE ? " gone" : " invisible");
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(" \"").append(((TextView) view).getText()).append('"');
        }
        out.append('\n');
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                dump(group.getChildAt(i), depth + 1, out);
            }
        }
    }
}
