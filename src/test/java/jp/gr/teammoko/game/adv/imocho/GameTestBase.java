/*
 * Helpers that play the game like a user under Robolectric: start builds and sets up MainActivity,
 * tap turns a camera point into a touch on the render view, and the query methods read the running
 * scene's direct children. Each action is followed by idling the main looper for a fixed time, so
 * work posted there runs before the next check. backView remembers which view the last arrow left,
 * so arrow taps the matching corner.
 */
package jp.gr.teammoko.game.adv.imocho;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.andengine.entity.Entity;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Plays the game as a user does: taps on the engine's render view, in camera coordinates. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
	/**
	 * Camera points of the title buttons, the yes/no choice and an empty spot that advances text.
	 */
	static final float[] START = {240, 480}, SHARE = {240, 540}, APPS = {240, 600}, HINT = {240, 660},
			PRIVACY = {170, 140}, YES = {160, 400}, NO = {360, 400}, NOWHERE = {300, 150};

	ActivityController<MainActivity> controller;
	MainActivity activity;
	private boolean backView;

	void start() {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		idle(0.5);
	}

	void restart() {
		controller.pause().stop().destroy();
		start();
	}

	void idle(double seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
	}

	void tap(float... point) {
		View view = activity.findViewById(R.id.renderview);
		// Camera to view pixels: on a 720 x 1200 view, START 240, 480 becomes 360, 720.
		float x = point[0] * view.getWidth() / 480, y = point[1] * view.getHeight() / 800;
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
		idle(1.3);
	}

	Scene scene() {
		return activity.getEngine().getScene();
	}

	boolean shows(String assetPath) {
		for (Entity entity : scene().getChildren()) {
			// Only direct children of the scene are searched, so a sprite attached under another
			// entity is not found.
			if (entity instanceof Sprite && ((Sprite) entity).getTextureRegion().getAssetPath().equals(assetPath)) {
				return true;
			}
		}
		return false;
	}

	/** The sprites on screen whose image path starts so. */
	List<Sprite> sprites(String pathStart) {
		List<Sprite> sprites = new ArrayList<Sprite>();
		for (Entity entity : scene().getChildren()) {
			if (entity instanceof Sprite && ((Sprite) entity).getTextureRegion().getAssetPath().startsWith(pathStart)) {
				sprites.add((Sprite) entity);
			}
		}
		return sprites;
	}

	/** The texts on screen, one a line. */
	String texts() {
		StringBuilder texts = new StringBuilder();
		for (Entity entity : scene().getChildren()) {
			if (entity instanceof Text) {
				texts.append(((Text) entity).getText()).append('\n');
			}
		}
		return texts.toString();
	}

	private boolean talking() {
		for (Entity entity : scene().getChildren()) {
			if (entity instanceof Rectangle) {
				// A rectangle counts as an open text panel, but not while the yes button shows,
				// since then a question waits.
				return !shows("stage/b_yes.png");
			}
		}
		return false;
	}

	/** Taps through the open conversation until it closes or asks yes or no. */
	void finish() {
		// At most 20 taps, so a conversation that never closes stops the loop instead of hanging
		// the test.
		for (int i = 0; i < 20 && talking(); i++) {
			tap(NOWHERE);
		}
	}

	void talk(float x, float y) {
		tap(x, y);
		finish();
	}

	void answer(boolean yes) {
		tap(yes ? YES : NO);
		finish();
	}

	void arrow() {
		// The arrow sits at 432, 72 in the front view and at 62, 72 in the back view; each call
		// flips backView, so every view swap must go through here.
		tap(backView ? 62 : 432, 72);
		backView = !backView;
	}

	/** From the title: the stage's button, its opening lines and its help image. */
	void startStage(int stage) {
		tap(START);
		// Stage n's button is at y = 150 + 130 n: 280, 410 and 540 for stages 1 to 3.
		tap(240, 150 + 130 * stage);
		tap(NOWHERE);
		finish();
		tap(NOWHERE);
	}

	int highScore() {
		return SPUtil.getInstance(activity).getHighScore();
	}
}
