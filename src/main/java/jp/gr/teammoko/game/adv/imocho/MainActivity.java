/*
 * Sets up the game activity: a portrait-fixed engine with a 480 x 800 camera, two kinds of ads,
 * the new-apps flag, another app's banner, and the title as the first scene. Every added scene is
 * recorded in sceneArray, and the last entry is treated as the running scene, which gets key
 * events, pause and resume. backToInitial empties that list, frees all textures and makes a fresh
 * title the only entry. AndEngine calls onCreateResources before onCreateScene, so the ads and
 * both network reads start before the title exists.
 */
package jp.gr.teammoko.game.adv.imocho;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.andengine.entity.scene.Scene;

/**
 * The launcher: a 480 x 800 portrait engine under the private banner, starting on the title.
 */
public class MainActivity extends MultiSceneActivity {

	private static final String TAG = "MainActivity";

	private static final int CAMERA_WIDTH = 480;
	private static final int CAMERA_HEIGHT = 800;

	/**
	 * The banner's name value, a package name, is appended to this to open that app's store page.
	 */
	private static final String STORE_URL = "https://play.google.com/store/apps/details?id=";

	// 追加したシーンの一覧（最後が実行中のシーン）
	private ArrayList<KeyListenScene> sceneArray = new ArrayList<KeyListenScene>();

	public RewardedAd rewardedAd;
	private InterstitialAd interstitialAd;

	@Override
	public EngineOptions onCreateEngineOptions() {
		final Camera camera = new Camera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);
		// true asks for full screen; the ratio policy scales the camera into the render view while
		// keeping 480:800.
		return new EngineOptions(true, ScreenOrientation.PORTRAIT_FIXED,
				new RatioResolutionPolicy(CAMERA_WIDTH, CAMERA_HEIGHT), camera);
	}

	@Override
	protected int getLayoutID() {
		return R.layout.activity_main;
	}

	@Override
	protected int getRenderSurfaceViewID() {
		return R.id.renderview;
	}

	@Override
	protected void onCreateResources() {
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
		interstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				// 閉じたら次の広告を読み込む
				interstitialAd.loadAd(new AdRequest.Builder().build());
			}
		});
		// The first request; until a load finishes, showInterstitial does nothing.
		interstitialAd.loadAd(new AdRequest.Builder().build());
		createAndLoadRewardedAd();

		// Each read catches its own exceptions and only logs them, so no network never stops
		// startup.
		readNewApps();
		readPrivateBanner();
	}

	/**
	 * A date in the "new apps" list that was not seen before turns the title's new icon on.
	 */
	private void readNewApps() {
		try {
			String date = CommonUtil.getXMLContents(CommonUtil.getMyNew());
			SPUtil sp = SPUtil.getInstance(this);
			// Only a date that differs from the saved one raises the flag, so the same date served
			// again leaves a flag the player has cleared off.
			if (!date.equals(sp.getAndroidNewDate())) {
				sp.setAndroidNewDate(date);
				sp.setAndroidNewOpen(1);
			}
		} catch (Exception e) {
			Log.e(TAG, "new apps error:" + e.toString());
		}
	}

	/**
	 * Shows one banner of another app; a tap opens its store page. Any failure keeps the
	 * placeholder.
	 */
	private void readPrivateBanner() {
		try {
			final HashMap<String, String> banner = CommonUtil.getXMLBanner(
					CommonUtil.getMyAdvertisement(), this);
			if (banner == null) return;
			// Views may be changed only on the UI thread, so the decoded bitmap is handed over
			// through runOnUiThread.
			InputStream stream = new URL(banner.get("url")).openStream();
			final Bitmap bitmap = BitmapFactory.decodeStream(stream);
			stream.close();
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					ImageView view = (ImageView) findViewById(R.id.privateBanner);
					view.setImageBitmap(bitmap);
					view.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							startActivity(new Intent(Intent.ACTION_VIEW,
									Uri.parse(STORE_URL + banner.get("name"))));
						}
					});
				}
			});
		} catch (Exception e) {
			Log.e(TAG, "banner error:" + e.toString());
		}
	}

	@Override
	protected Scene onCreateScene() {
		// The title is the first entry; backToInitial adds a title right after clearing, so the
		// list is empty only inside that method.
		InitialScene initialScene = new InitialScene(this);
		sceneArray.add(initialScene);
		return initialScene;
	}

	public void createAndLoadRewardedAd() {
		// Each call replaces the field with a new ad and starts its load; the callback only logs,
		// so success is not recorded here.
		rewardedAd = new RewardedAd(this, getString(R.string.rewarded_ad_unit_id));
		rewardedAd.loadAd(new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
			@Override
			public void onRewardedAdLoaded() {
				Log.d(TAG, "rewarded ad loaded");
			}
		});
	}

	public void showInterstitial() {
		if (interstitialAd.isLoaded()) {
			interstitialAd.show();
		}
	}

	@Override
	public void appendScene(KeyListenScene scene) {
		// Only records the scene; it is not set on the engine here.
		sceneArray.add(scene);
	}

	@Override
	public void backToInitial() {
		sceneArray.clear();
		// Unloads every cached texture, so the new title and later scenes load their images from
		// the assets again.
		ResourceUtil.getInstance(this).resetAllTexture();
		KeyListenScene scene = new InitialScene(this);
		sceneArray.add(scene);
		getEngine().setScene(scene);
	}

	@Override
	public void webViewOpen() {
		startActivity(new Intent(this, WebViewActivity.class));
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// 実行中のシーンが処理しなかったキーは通常どおり処理する
		if (sceneArray.get(sceneArray.size() - 1).dispatchKeyEvent(event)) {
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Only the running scene's music is stopped here and restarted in onResume; earlier scenes
		// in the list are not touched.
		sceneArray.get(sceneArray.size() - 1).stopMusic();
	}

	@Override
	protected void onResume() {
		super.onResume();
		sceneArray.get(sceneArray.size() - 1).restartMusic();
	}
}
