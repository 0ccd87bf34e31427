/*
 * Makes AndEngine sprites and two-image buttons from files under assets, loading each file into a
 * texture only the first time its path is asked for and reusing the cached region after that. One
 * instance lives in a static field; each getInstance call points it at the given activity, whose
 * managers all later loads use. resetAllTexture unloads every cached texture and empties the
 * cache, so the next request for any path loads the file again.
 */
package jp.gr.teammoko.game.adv.imocho;

import java.util.HashMap;

import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.TextureRegion;

/**
 * Makes sprites from the images under assets/; each image is loaded once and kept by its path
 * until resetAllTexture.
 */
public class ResourceUtil {

	private static ResourceUtil self;
	private MultiSceneActivity gameActivity;
	private final HashMap<String, TextureRegion> textureRegionPool = new HashMap<String, TextureRegion>();

	private ResourceUtil() {
	}

	public static ResourceUtil getInstance(MultiSceneActivity gameActivity) {
		if (self == null) {
			self = new ResourceUtil();
		}
		// 作り直されたアクティビティに付け替える
		self.gameActivity = gameActivity;
		return self;
	}

	public Sprite getSprite(String fileName) {
		// Placed at 0, 0; the caller positions it, e.g. with the KeyListenScene centering helpers.
		return new Sprite(0, 0, getTextureRegion(fileName),
				gameActivity.getVertexBufferObjectManager());
	}

	public ButtonSprite getButtonSprite(String normal, String pressed) {
		return new ButtonSprite(0, 0, getTextureRegion(normal), getTextureRegion(pressed),
				gameActivity.getVertexBufferObjectManager());
	}

	private TextureRegion getTextureRegion(String fileName) {
		TextureRegion region = textureRegionPool.get(fileName);
		if (region == null) {
			// Each file gets its own 1024 x 1024 atlas with the image at its top-left corner.
			BitmapTextureAtlas bta = new BitmapTextureAtlas(gameActivity.getTextureManager(),
					1024, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(bta, gameActivity,
					fileName, 0, 0);
			gameActivity.getTextureManager().loadTexture(bta);
			textureRegionPool.put(fileName, region);
		}
		return region;
	}

	// 読み込んだテクスチャをすべて解放する
	public void resetAllTexture() {
		for (TextureRegion region : textureRegionPool.values()) {
			region.getTexture().unload();
		}
		textureRegionPool.clear();
	}
}
