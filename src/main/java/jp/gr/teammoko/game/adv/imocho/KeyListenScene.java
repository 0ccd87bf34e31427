/*
 * Base class for every game screen: it keeps the activity it was built with, makes each screen
 * supply its own setup, music control and key handling, and offers helpers that move a sprite to
 * the middle of the camera on one or both axes. The helpers read the camera size from the
 * activity's engine on each call and return the sprite they were given.
 */
package jp.gr.teammoko.game.adv.imocho;

import android.view.KeyEvent;

import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;

/**
 * Base of the game's scenes: keeps the activity, hands key events and music control to each
 * scene, and places sprites on the camera.
 */
public abstract class KeyListenScene extends Scene {

	private MultiSceneActivity baseActivity;

	public KeyListenScene(MultiSceneActivity baseActivity) {
		super();
		this.baseActivity = baseActivity;
	}

	public MultiSceneActivity getBaseActivity() {
		return baseActivity;
	}

	public abstract void init();

	public abstract void prepareSoundAndMusic();

	public abstract void restartMusic();

	public abstract void stopMusic();

	public abstract boolean dispatchKeyEvent(KeyEvent e);

	// 画面の中央に配置
	public Sprite placeToCenter(Sprite sp) {
		// Half the camera minus half the sprite: a 100 x 50 sprite on the 480 x 800 camera goes to
		// 190, 375.
		sp.setPosition(getCameraWidth() / 2.0f - sp.getWidth() / 2.0f,
				getCameraHeight() / 2.0f - sp.getHeight() / 2.0f);
		return sp;
	}

	// 横方向の中央、縦はyに配置
	public Sprite placeToCenterX(Sprite sp, float y) {
		sp.setPosition(getCameraWidth() / 2.0f - sp.getWidth() / 2.0f, y);
		return sp;
	}

	// 縦方向の中央、横はxに配置
	public Sprite placeToCenterY(Sprite sp, float x) {
		sp.setPosition(x, getCameraHeight() / 2.0f - sp.getHeight() / 2.0f);
		return sp;
	}

	private float getCameraWidth() {
		return baseActivity.getEngine().getCamera().getWidth();
	}

	private float getCameraHeight() {
		return baseActivity.getEngine().getCamera().getHeight();
	}
}
