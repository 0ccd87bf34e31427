/*
 * Stand-in for the phone's screen and touch: starts the app-server stand-in, lets Robolectric
 * (the host) create MainActivity, then reads commands from standard input and prints what the
 * screen holds after each. It only delivers input and prints.
 *   x y      a tap at that camera point (480 x 800)
 *   back     the back key
 *   wait N   the engine runs N seconds
 *   restart  MainActivity is created anew (saved state stays)
 *   quit     the end
 */
package phone;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.time.Duration;

import jp.gr.teammoko.game.adv.imocho.MainActivity;
import jp.gr.teammoko.game.adv.imocho.R;
import jp.gr.teammoko.game.adv.imocho.WebViewActivity;

import org.andengine.entity.Entity;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class Phone {
	private ActivityController<MainActivity> controller;

	public static void main(String[] args) {
		Result result = JUnitCore.runClasses(Phone.class);
		for (Failure failure : result.getFailures()) {
			System.err.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void play() throws Exception {
		appserver.AppServer.start(Paths.get(System.getProperty("app.server.root")));
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		run(0.5);
		print();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line; (line = in.readLine()) != null && !line.trim().equals("quit");) {
			String[] words = line.trim().split("\\s+");
			if (words[0].equals("back")) {
				key(KeyEvent.ACTION_DOWN);
				key(KeyEvent.ACTION_UP);
				run(0.2);
			} else if (words[0].equals("wait") && words.length == 2) {
				run(Double.parseDouble(words[1]));
			} else if (words[0].equals("restart")) {
				controller.pause().stop().destroy();
				controller = Robolectric.buildActivity(MainActivity.class).setup();
				run(0.5);
			} else if (words.length == 2 && words[0].matches("[0-9.]+") && words[1].matches("[0-9.]+")) {
				tap(Float.parseFloat(words[0]), Float.parseFloat(words[1]));
				run(1.5);
			} else {
				System.out.println("? x y | back | wait N | restart | quit");
				continue;
			}
			print();
		}
		System.exit(0);
	}

	private void run(double seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
	}

	private void key(int action) {
		controller.get().dispatchKeyEvent(new KeyEvent(action, KeyEvent.KEYCODE_BACK));
	}

	/** A finger on the window at the camera point: the banner takes it where it lies on top. */
	private void tap(float x, float y) {
		MainActivity activity = controller.get();
		View render = activity.findViewById(R.id.renderview);
		float viewX = x * render.getWidth() / activity.getEngine().getCamera().getWidth();
		float viewY = y * render.getHeight() / activity.getEngine().getCamera().getHeight();
		long now = SystemClock.uptimeMillis();
		// Down and up share one instant and point, with no move events between, unlike a finger on
		// a real screen, where a press lasts some milliseconds.
		for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
			MotionEvent event = MotionEvent.obtain(now, now, action, viewX, viewY, 0);
			activity.getWindow().getDecorView().dispatchTouchEvent(event);
			event.recycle();
		}
	}

	private void print() {
		MainActivity activity = controller.get();
		System.out.println("== " + activity.getEngine().getScene().getClass().getSimpleName());
		for (Entity entity : activity.getEngine().getScene().getChildren()) {
			System.out.println("  " + describe(entity) + " at (" + entity.getX() + ", " + entity.getY() + ")"
					+ (entity.getScale() != 1 ? " scale " + entity.getScale() : "")
					+ (entity.getAlpha() != 1 ? " alpha " + entity.getAlpha() : ""));
		}
		View banner = activity.findViewById(R.id.privateBanner);
		Drawable image = ((android.widget.ImageView) banner).getDrawable();
		System.out.println("  banner: " + (banner.getVisibility() == View.VISIBLE ? "visible" : "hidden") + ", "
				+ (shadowOf(image).getCreatedFromResId() == R.drawable.private_banner ? "placeholder"
						: "served image " + ((BitmapDrawable) image).getBitmap().getWidth() + "x"
								+ ((BitmapDrawable) image).getBitmap().getHeight()));
		for (Intent intent; (intent = shadowOf(activity).getNextStartedActivity()) != null;) {
			if (intent.getComponent() != null && intent.getComponent().getClassName().equals(WebViewActivity.class.getName())) {
				ActivityController<WebViewActivity> web = Robolectric.buildActivity(WebViewActivity.class, intent).setup();
				WebView view = (WebView) web.get().findViewById(R.id.webViewMain);
				System.out.println("  opened WebViewActivity: " + shadowOf(view).getLastLoadedUrl());
				web.pause().stop().destroy();
			} else if (Intent.ACTION_SEND.equals(intent.getAction())) {
				System.out.println("  share: " + intent.getStringExtra(Intent.EXTRA_TEXT));
			} else {
				System.out.println("  opened " + intent.getAction() + " " + intent.getData());
			}
		}
	}

	private static String describe(Entity entity) {
		if (entity instanceof ButtonSprite) {
			return "button " + ((Sprite) entity).getTextureRegion().getAssetPath();
		} else if (entity instanceof Sprite) {
			return "sprite " + ((Sprite) entity).getTextureRegion().getAssetPath();
		} else if (entity instanceof Text) {
			return "text \"" + ((Text) entity).getText().toString().replace("\n", "\\n") + "\"";
		} else if (entity instanceof Rectangle) {
			return "text panel " + entity.getWidth() + "x" + entity.getHeight();
		}
		return entity.getClass().getSimpleName();
	}
}
