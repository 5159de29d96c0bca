package com.welsania.gulf.view;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.DefaultLwjgl3Input;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Graphics;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Window;
import com.badlogic.gdx.math.Vector3;
import com.welsania.gulf.Gulf;
import com.welsania.gulf.desktop.DesktopActionResolver;
import com.welsania.gulf.desktop.DesktopLauncher;
import com.welsania.gulf.model.MovingElement;
import com.welsania.gulf.model.StaticElement;
import com.welsania.gulf.screens.GameScreen;
import com.welsania.gulf.screens.StartScreen;
import org.lwjgl.glfw.GLFW;
import org.lwjgl.glfw.GLFWKeyCallback;

import java.io.File;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;

/**
 * Runs the real game once per test JVM, as DesktopLauncher starts it (preferences in a folder of
 * the tests' own), and lets tests act on its render thread. The mouse is driven through the X
 * server and keys through the backend's own GLFW key callback, so input reaches the screens as a
 * user's would.
 */
public final class GameHarness {

    /**
     * Shared by every test in the JVM; the first start() sets it and later calls reuse it.
     */
    public static Gulf game;
    /** Every line printed since the game started; the ad stand-in prints its calls here. */
    public static final List<String> printed = Collections.synchronizedList(new ArrayList<String>());
    /**
     * Set by the game thread if the application throws, so onGl fails at once instead of waiting.
     */
    private static volatile Throwable crash;
    private static Thread loop;

    private GameHarness() {
    }

    /**
     * synchronized so that concurrent first calls build only one game.
     */
    public static synchronized Gulf start() throws Exception {
        if (game != null)
            return game;
        // Each JVM run starts with empty preferences in the folder set on the config below.
        deleteTree(new File("target/test-prefs"));
        final PrintStream console = System.out;
        // Echoes everything to the real console; each newline adds the line so far to printed, and
        // an unfinished line is held back.
        System.setOut(new PrintStream(new OutputStream() {
            final StringBuilder line = new StringBuilder();

            @Override
            public synchronized void write(int b) {
                console.write(b);
                if (b == '\n') {
                    printed.add(line.toString());
                    line.setLength(0);
                } else
                    line.append((char) b);
            }
        }, true));
        final Lwjgl3ApplicationConfiguration config = DesktopLauncher.configuration();
        config.setPreferencesConfig("target/test-prefs/", Files.FileType.Local);
        game = new Gulf(new DesktopActionResolver());
        // Lwjgl3Application's constructor runs the render loop and returns only when it ends, so
        // it gets its own thread.
        loop = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    new Lwjgl3Application(game, config);
                } catch (Throwable t) {
                    crash = t;
                    t.printStackTrace();
                }
            }
        }, "game");
        // A daemon thread, so the JVM can exit when the tests end without closing the window.
        loop.setDaemon(true);
        loop.start();
        // Gdx.app is set once the application starts; a crash ends the wait instead.
        while (Gdx.app == null && crash == null)
            Thread.sleep(20);
        // The splash runs first and ends on the start screen.
        awaitScreen(StartScreen.class, 600);
        return game;
    }

    /** Runs the task on the render thread, between two frames, and returns its result. */
    public static <T> T onGl(final Callable<T> task) throws Exception {
        final CompletableFuture<T> result = new CompletableFuture<T>();
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                try {
                    // Failures are carried back to the test thread instead of being thrown on the
                    // render thread.
                    result.complete(task.call());
                } catch (Throwable t) {
                    result.completeExceptionally(t);
                }
            }
        });
        // Waits two minutes at most, and stops early if the game thread has died.
        long end = System.currentTimeMillis() + 120000;
        while (!result.isDone()) {
            if (crash != null || !loop.isAlive())
                throw new IllegalStateException("the game stopped", crash);
            if (System.currentTimeMillis() > end)
                throw new IllegalStateException("the render thread did not answer");
            Thread.sleep(5);
        }
        try {
            return result.get();
        } catch (java.util.concurrent.ExecutionException e) {
            // Unwrapped, so tests see the original exception or assertion error.
            if (e.getCause() instanceof Exception)
                throw (Exception) e.getCause();
            throw (Error) e.getCause();
        }
    }

    public static void run(final Runnable task) throws Exception {
        onGl(new Callable<Object>() {
            @Override
            public Object call() {
                task.run();
                return null;
            }
        });
    }

    /**
     * Each empty task is posted and awaited in turn, so each one waits for the render loop to come
     * round again.
     */
    public static void frames(int count) throws Exception {
        for (int i = 0; i < count; i++)
            run(new Runnable() {
                @Override
                public void run() {
                }
            });
    }

    /** Renders frames until the condition holds on the render thread; fails after maxFrames. */
    public static void until(Callable<Boolean> condition, int maxFrames) throws Exception {
        // The condition is checked once per posted task, so maxFrames bounds the number of checks.
        for (int i = 0; i < maxFrames; i++) {
            if (onGl(condition))
                return;
        }
        throw new AssertionError("condition not reached in " + maxFrames + " frames");
    }

    public static <S> S awaitScreen(final Class<S> type, int maxFrames) throws Exception {
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return type.isInstance(game.getScreen());
            }
        }, maxFrames);
        return type.cast(game.getScreen());
    }

    /** Starts a game with a vehicle of that gun type, as BuildScreen3 does, and returns its world. */
    public static WorldView play(final int gunType) throws Exception {
        start();
        WorldView view = onGl(new Callable<WorldView>() {
            @Override
            public WorldView call() throws Exception {
                MovingElement vehicle = new MovingElement();
                vehicle.setGunType(gunType);
                game.setScreen(new GameScreen(game, 1, 1, vehicle, null));
                return view();
            }
        });
        // Five frames let the new world settle before tests act.
        frames(5);
        return view;
    }

    public static StaticElement enemyBase() throws Exception {
        return view().enemyBase;
    }

    public static StaticElement homeBase() throws Exception {
        return view().homeBase;
    }

    public static MovingElement vehicle() throws Exception {
        // The view is read as a WorldUpdate to reach its tractor field.
        return ((WorldUpdate) view()).tractor;
    }

    /** The world of the GameScreen on show. */
    public static WorldView view() throws Exception {
        // GameScreen keeps its world in a private field named render, read here by reflection.
        // This fails if the screen on show is not a GameScreen.
        Field render = GameScreen.class.getDeclaredField("render");
        render.setAccessible(true);
        return (WorldView) render.get(game.getScreen());
    }

    private static Object callback(String name) throws Exception {
        // The backend's callbacks are private fields of its input, fetched by name.
        Field field = DefaultLwjgl3Input.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(Gdx.input);
    }

    private static long window() {
        return ((Lwjgl3Graphics) Gdx.graphics).getWindow().getWindowHandle();
    }

    /**
     * Presses the mouse at window pixel (x, y), y counted from the top, through the X server
     * (xdotool), so that GLFW sees a real button as the backend polls it.
     */
    public static void press(final float x, final float y) throws Exception {
        int[] origin = onGl(new Callable<int[]>() {
            @Override
            public int[] call() {
                Lwjgl3Window window = ((Lwjgl3Graphics) Gdx.graphics).getWindow();
                return new int[] {window.getPositionX(), window.getPositionY()};
            }
        });
        // The window position plus the pixel gives the desktop point. Button 1 stays held until
        // release().
        xdotool("mousemove", String.valueOf(origin[0] + Math.round(x)), String.valueOf(origin[1] + Math.round(y)), "mousedown", "1");
    }

    public static void release() throws Exception {
        xdotool("mouseup", "1");
    }

    private static void xdotool(String... args) throws Exception {
        List<String> command = new ArrayList<String>();
        command.add("xdotool");
        Collections.addAll(command, args);
        // xdotool writes to the JVM's own console, not into printed. A non-zero exit fails the
        // step.
        Process process = new ProcessBuilder(command).inheritIO().start();
        if (process.waitFor() != 0)
            throw new IllegalStateException("xdotool failed: " + command);
    }

    /** A touch held for two frames at a point of the 1280x720 screen, y counted from the bottom. */
    public static void tap(float x, float y) throws Exception {
        // Flips y to the window's top-down pixels. The window is 1280x720, so screen units and
        // pixels match.
        press(x, 720 - y);
        // Held for two frames so the backend polls the button as down before it is let go.
        frames(2);
        release();
        frames(1);
    }

    /** Taps the point of the world that the view's camera shows at world (x, y). */
    public static void tapWorld(final float x, final float y) throws Exception {
        Vector3 screen = onGl(new Callable<Vector3>() {
            @Override
            public Vector3 call() throws Exception {
                // project returns screen coordinates with y counted from the bottom, which is what
                // tap takes.
                return view().camera.project(new Vector3(x, y, 0));
            }
        });
        tap(screen.x, screen.y);
    }

    public static void key(final int glfwKey, final boolean down) throws Exception {
        run(new Runnable() {
            @Override
            public void run() {
                // Called on the render thread with scancode and modifiers 0, as GLFW would deliver
                // a key event.
                try {
                    ((GLFWKeyCallback) callback("keyCallback")).invoke(window(), glfwKey, 0, down ? GLFW.GLFW_PRESS : GLFW.GLFW_RELEASE, 0);
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }
        });
    }

    private static void deleteTree(File file) {
        // listFiles returns null for plain files and missing paths, which ends the recursion;
        // delete failures are ignored.
        File[] children = file.listFiles();
        if (children != null)
            for (File child : children)
                deleteTree(child);
        file.delete();
    }
}
