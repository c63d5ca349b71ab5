/*
 * Test plumbing shared by the tests in one sandbox: a lazily started StubServer, startGame, which
 * builds the example game and waits for init, and runUntil, which pumps the paused main looper
 * until a condition holds or 15 seconds pass. quickJoin and startNext chain these for a login.
 * answerAfter holds the server's monitor so its answers wait, letting a test act while requests
 * are in flight, then collects what the request threads throw.
 */
package com.pelritec.example;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.pelritec.game.SGGameProxy;
import com.pelritec.sdk.engine.PelriTecHttpClient;
import com.pelritec.sdk.utils.PelriTecResourceUtil;
import com.pelritec.sdk.view.activity.PelriTecMainActivity;
import com.pelritec.stub.StubServer;

import org.robolectric.Robolectric;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

/** What the host machine gives the game: the stand-in server (one per Robolectric sandbox) and a running main looper. */
public final class GameHost {

    /**
     * Static, so there is one instance per Robolectric sandbox class loader; nothing here stops
     * it.
     */
    private static StubServer server;

    private GameHost() {
    }

    /** Starts the stand-in server once and points the SDK's settings at it, before the SDK reads them. */
    public static synchronized StubServer server() {
        // synchronized on the class, so two callers cannot start two servers.
        if (server == null) {
            try {
                // Port 0 lets the OS pick any free port.
                server = new StubServer(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            server.applySettings();
        }
        return server;
    }

    /** Starts the example game against the stand-in server and waits until the SDK has told it the init result. */
    public static ExampleGameActivity startGame() {
        // Ensures the server exists and the settings are applied before the game's init reads
        // them.
        server();
        // Cleared before the activity is built, so an init entry from an earlier game cannot
        // satisfy the wait.
        ExampleGameActivity.heard.clear();
        ExampleGameActivity game = Robolectric.buildActivity(ExampleGameActivity.class).setup().get();
        runUntil(() -> heardStartingWith("init") != null);
        return game;
    }

    /** The first thing the game heard that starts with the prefix, or null. */
    public static String heardStartingWith(String prefix) {
        for (String s : ExampleGameActivity.heard) {
            if (s.startsWith(prefix)) {
                return s;
            }
        }
        return null;
    }

    /** Starts the activity the game was last asked to show, as Android would. */
    public static <T extends android.app.Activity> T startNext(android.app.Activity from, Class<T> type) {
        runUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent next = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** The game calls login and the player taps "快速游戏": a trial account logs in. Returns the SDK's screen. */
    public static PelriTecMainActivity quickJoin(ExampleGameActivity game) {
        // The login call only records an intent; startNext then builds the SDK activity from it.
        SGGameProxy.instance().login(game, null);
        PelriTecMainActivity sdk = startNext(game, PelriTecMainActivity.class);
        // performClick runs the handler at once; the reply lands only as runUntil pumps the
        // looper.
        sdk.findViewById(PelriTecResourceUtil.getId(sdk, "ly_btn_fast_join")).performClick();
        runUntil(() -> heardStartingWith("login") != null);
        return sdk;
    }

    /** Runs the main looper until the condition holds, as Android would while the SDK's requests come back. */
    public static void runUntil(BooleanSupplier condition) {
        // Each round idles queued main-looper tasks, then sleeps 10 ms so background threads can
        // post more; past 15000 ms it fails.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * Holds the stand-in server's answers while the step sends a request and the player leaves the screen, then lets
     * them through and waits until the SDK's request threads are done with them. Returns what those threads threw.
     */
    public static List<Throwable> answerAfter(Runnable step) {
        List<Throwable> thrown = new CopyOnWriteArrayList<>();
        List<Thread> waiting = new ArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // The default handler catches exceptions from any thread without its own handler, which
        // includes the request threads.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> thrown.add(e));
        try {
            // Holds the server object's monitor; the wait below counts the request as held once
            // some thread is BLOCKED inside StubServer code.
            synchronized (server()) {
                step.run();
                runUntil(() -> !requestThreads().isEmpty() && Thread.getAllStackTraces().entrySet().stream().anyMatch(
                        e -> e.getKey().getState() == Thread.State.BLOCKED && runs(e.getValue(), StubServer.class.getName())));
                // Request threads are captured while still held, so the later wait covers exactly
                // these.
                waiting.addAll(requestThreads());
            }
            // A pool thread back in ThreadPoolExecutor.getTask has finished its task and is idle,
            // so it counts as done, like a dead thread.
            runUntil(() -> waiting.stream().allMatch(t -> !t.isAlive() || runs(t.getStackTrace(), ThreadPoolExecutor.class.getName() + ".getTask")));
        } finally {
            // Restored even if a wait times out, so later tests get the usual handler.
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        return thrown;
    }

    /** Threads inside one of PelriTecHttpClient's asynchronous requests. */
    private static List<Thread> requestThreads() {
        // Walks the stacks of all live threads, so it sees pool threads that the SDK never
        // exposes.
        List<Thread> found = new ArrayList<>();
        Thread.getAllStackTraces().forEach((t, stack) -> {
            // The trailing $ matches nested or anonymous classes, e.g. PelriTecHttpClient$1.run,
            // but not the outer class's own methods.
            if (runs(stack, PelriTecHttpClient.class.getName() + "$")) {
                found.add(t);
            }
        });
        return found;
    }

    /**
     * Compares class.method, so a prefix may name a whole class or one method, as with
     * ThreadPoolExecutor.getTask.
     */
    private static boolean runs(StackTraceElement[] stack, String prefix) {
        return Arrays.stream(stack).anyMatch(f -> (f.getClassName() + "." + f.getMethodName()).startsWith(prefix));
    }
}
