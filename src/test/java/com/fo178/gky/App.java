/*
 * Hosts the app inside Robolectric tests. Activities are built through ActivityController, the
 * main looper and its clock are driven in 100 ms steps, and the host's own duties are simulated:
 * destroying finished screens and delivering startActivityForResult results. Tests chain start,
 * next and open. The app records each intent it starts, next drains that queue until one matches,
 * and start builds and resumes the matching activity with that intent. Every controller is kept in
 * one static map so destroyFinished can later pause, stop and destroy any screen that called
 * finish. texts lays a screen out at display size before reading it, so that rows and other views
 * built during layout exist.
 */
package com.fo178.gky;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Drives the app as its host does: the main looper, the clock, the activities it starts. */
public class App {

	/** Runs the main looper (and the clock) until the condition holds, for at most 15 s. */
	public static void runUntil(BooleanSupplier condition) {
		// The limit is measured in real time, while the app's clock moves 100 ms on every pass, so
		// within it the app sees many seconds of its posted delays elapse.
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			// Runs every task due within the next 100 ms of the paused main-looper clock and
			// advances that clock, so delayed posts and timers fire.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			// Screens that finished during those tasks are torn down before the condition is
			// tested again, as a host would do between frames.
			destroyFinished();
			try {
				// The real pause gives other threads time to run and post their results to the
				// main looper before the next idle pass.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** The next activity the app started, of the given class (others started before it are skipped). */
	public static Intent next(Class<? extends Activity> type) {
		// Matches on the component's class name, so an intent with no explicit component (an
		// action or a URI only) never matches here and is skipped.
		return next(i -> i.getComponent() != null && i.getComponent().getClassName().equals(type.getName()));
	}

	/** The next intent the app started that matches (others started before it are skipped). */
	public static Intent next(java.util.function.Predicate<Intent> match) {
		// A one-element array, because the lambda can only capture effectively final locals; it
		// carries the match out of runUntil.
		final Intent[] found = new Intent[1];
		runUntil(() -> {
			Intent i;
			// getNextStartedActivity removes each intent it returns, so intents passed over here
			// are consumed and later calls to next cannot see them.
			while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
				if (match.test(i)) {
					found[0] = i;
					return true;
				}
			}
			// The queue is empty without a match, so the loop keeps idling to let the app start
			// more activities.
			return false;
		});
		return found[0];
	}

	/**
	 * Maps each started activity to the controller that built it; destroyFinished walks it to
	 * finish a screen's lifecycle and prunes entries left from other tests.
	 */
	private static final java.util.Map<Activity, org.robolectric.android.controller.ActivityController<?>> controllers =
			new java.util.WeakHashMap<Activity, org.robolectric.android.controller.ActivityController<?>>();

	/**
	 * Builds the activity, runs setup (create, start, resume, visible) with the given intent,
	 * registers its controller and returns the activity; a screen that finished during setup is
	 * left unlaid for destroyFinished.
	 */
	public static <T extends Activity> T start(Class<T> type, Intent intent) {
		org.robolectric.android.controller.ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
		controllers.put(c.get(), c);
		if (!c.get().isFinishing()) {
			texts(c.get()); // laid out at once, as a device lays out a resumed screen before answers arrive
		}
		return c.get();
	}

	/** Leaves the screen as the back key does: paused, stopped, destroyed. */
	public static void close(Activity activity) {
		activity.finish();
		// finish only marks the activity; this runs pause, stop and destroy at once instead of
		// waiting for the next runUntil pass.
		destroyFinished();
	}

	/** The host's part: a screen that has finished is paused, stopped and destroyed. */
	private static void destroyFinished() {
		// Iterates over a copy because entries are removed from the map inside the loop.
		for (org.robolectric.android.controller.ActivityController<?> c : new java.util.ArrayList<org.robolectric.android.controller.ActivityController<?>>(controllers.values())) {
			// Each test gets a fresh Application, so a controller whose activity belongs to
			// another one is from an earlier test; it is dropped without driving its lifecycle.
			if (c.get().getApplication() != RuntimeEnvironment.getApplication()) {
				controllers.remove(c.get()); // an earlier test's screen
			} else if (c.get().isFinishing() && !c.get().isDestroyed()) {
				// The isDestroyed check keeps a screen from being destroyed twice across repeated
				// calls.
				c.pause().stop().destroy();
			}
		}
	}

	/** The host's part: storage is mounted, and binding PService connects to a running instance of it, as on a device. */
	public static void hostServices() {
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		android.app.Application app = RuntimeEnvironment.getApplication();
		// setupService creates the service and runs onCreate; its onBind binder is then returned
		// for every bindService to PService, so binding reaches this live instance.
		com.fo178.gky.service.PService service = Robolectric.setupService(com.fo178.gky.service.PService.class);
		shadowOf(app).setComponentNameAndServiceForBindService(
				new android.content.ComponentName(app, com.fo178.gky.service.PService.class), service.onBind(new Intent()));
	}

	/** Starts the app from its splash, through the start-up ad, and returns the main screen it reaches. */
	public static com.fo178.gky.activity.FOActivityGroup launch() {
		Backend.server().reset();
		hostServices();
		// Only the splash is started directly; each later screen is taken from the intent the
		// previous one started, so the chain times out if a screen forwards elsewhere.
		start(com.fo178.gky.activity.SplashyActivity.class, new Intent());
		start(com.fo178.gky.activity.AdActActivity.class, next(com.fo178.gky.activity.AdActActivity.class));
		return start(com.fo178.gky.activity.FOActivityGroup.class, next(com.fo178.gky.activity.FOActivityGroup.class));
	}

	/** The texts a screen shows, in order, after a layout pass at the screen's size. */
	public static String texts(Activity activity) {
		View root = activity.getWindow().getDecorView();
		android.util.DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		// EXACTLY specs at the display size followed by layout at the origin do what the window
		// manager would do, so lists create their row views before anything is read.
		root.measure(View.MeasureSpec.makeMeasureSpec(dm.widthPixels, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(dm.heightPixels, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, dm.widthPixels, dm.heightPixels);
		return texts(root);
	}

	/**
	 * Walks the tree depth first. A view that is INVISIBLE or GONE adds nothing for itself or its
	 * children. Each TextView with text (buttons and EditTexts included) adds that text and a
	 * newline, before the texts of its children.
	 */
	public static String texts(View v) {
		StringBuilder sb = new StringBuilder();
		if (v.getVisibility() != View.VISIBLE) {
			return "";
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			sb.append(((TextView) v).getText()).append('\n');
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				sb.append(texts(((ViewGroup) v).getChildAt(i)));
			}
		}
		return sb.toString();
	}

	/** Puts each shown SurfaceView's last frame where the view stands, as a device composites it. */
	private static void drawSurfaces(View v, Canvas canvas) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof android.view.SurfaceView) {
			// The cast relies on SurfaceView being shadowed by ShadowDrawingSurfaceView; a view
			// that has posted no frame returns null and is skipped.
			Bitmap frame = ((com.fo178.gky.shadows.ShadowDrawingSurfaceView) org.robolectric.shadow.api.Shadow.extract(v)).getFrame();
			if (frame != null) {
				int[] at = new int[2];
				// Window coordinates match the bitmap's, because the decor view is laid out at (0,
				// 0) and drawn from there.
				v.getLocationInWindow(at);
				canvas.drawBitmap(frame, at[0], at[1], null);
			}
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				drawSurfaces(((ViewGroup) v).getChildAt(i), canvas);
			}
		}
	}

	/** Writes a PNG of the screen to target/screens/name.png. */
	public static void screenshot(Activity activity, String name) throws Exception {
		// Called for its layout pass, so the decor view has a size before it is drawn.
		texts(activity);
		View root = activity.getWindow().getDecorView();
		// Math.max(1, ...) because createBitmap rejects a zero width or height.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		root.draw(canvas);
		// The view tree is drawn first and the surface frames over it, since SurfaceView content
		// is not drawn by the normal draw pass.
		drawSurfaces(root, canvas);
		// The path is relative to the working directory; mkdirs returns false when the directory
		// already exists, and that result is ignored.
		new File("target/screens").mkdirs();
		FileOutputStream out = new FileOutputStream("target/screens/" + name + ".png");
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}

	/** Starts the activity the app started next, of the given class. */
	public static <T extends Activity> T open(Class<T> type) {
		return start(type, next(type));
	}

	/** Types into an EditText. */
	public static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	public static void click(Activity a, int id) {
		// performClick runs the click listener directly, with no touch events; an id missing from
		// the layout ends in a NullPointerException.
		a.findViewById(id).performClick();
	}

	/** Waits for a toast with this text. */
	public static void toast(String text) {
		try {
			// Only the latest toast is compared, so a toast replaced by a newer one between passes
			// is never seen.
			runUntil(() -> text.equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
		} catch (AssertionError e) {
			// Replaces the bare time-out with the text that was actually showing (null if no toast
			// appeared).
			throw new AssertionError("toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		}
	}

	/** The latest dialog, once one shows. */
	public static android.app.AlertDialog dialog() {
		// ProgressDialog extends AlertDialog, so a spinner shown while a request runs is skipped;
		// the wait goes on until a real alert is showing.
		runUntil(() -> org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog() != null
				&& org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().isShowing()
				&& !(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog() instanceof android.app.ProgressDialog));
		return org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Logs in the seeded account through the log in screen, as the drawer opens it. */
	public static com.fo178.gky.activity.FOActivityGroup launchLoggedIn() {
		com.fo178.gky.activity.FOActivityGroup main = launch();
		// ll_layout on the main screen starts LoginActivity, whose intent open then picks up.
		click(main, com.fo178.gky.aclient.R.id.ll_layout);
		Activity login = open(com.fo178.gky.activity.LoginActivity.class);
		type(login, com.fo178.gky.aclient.R.id.edt_username, stub.BackendServer.SEED_USER);
		type(login, com.fo178.gky.aclient.R.id.edt_password, stub.BackendServer.SEED_PASSWORD);
		click(login, com.fo178.gky.aclient.R.id.btn_login);
		// Login counts as done once the application object returns a user from getUser_2; the main
		// screen returned is the one from launch.
		runUntil(() -> ((com.fo178.gky.app.FOApp) login.getApplication()).getUser_2() != null);
		return main;
	}

	/**
	 * The host's part for startActivityForResult: runs the activity the requester started until
	 * it finishes, then hands its result to the requester, and returns the activity.
	 */
	public static <T extends Activity> T forResult(Activity requester, int requestCode, Class<T> type) {
		T started = open(type);
		runUntil(started::isFinishing);
		org.robolectric.shadows.ShadowActivity s = shadowOf(started);
		// The result code and data come from the finished activity's shadow and go to the
		// requester's protected onActivityResult by reflection; requestCode is whatever the caller
		// passes.
		org.robolectric.util.ReflectionHelpers.callInstanceMethod(Activity.class, requester, "onActivityResult",
				org.robolectric.util.ReflectionHelpers.ClassParameter.from(int.class, requestCode),
				org.robolectric.util.ReflectionHelpers.ClassParameter.from(int.class, s.getResultCode()),
				org.robolectric.util.ReflectionHelpers.ClassParameter.from(Intent.class, s.getResultIntent()));
		return started;
	}
}
