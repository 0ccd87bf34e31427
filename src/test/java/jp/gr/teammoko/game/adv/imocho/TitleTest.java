/*
 * Checks the title screen's buttons and what the app fetches at start: the reward overlay and its
 * hint, the share text, the app list and privacy pages, and the new-apps flag and banner served by
 * AppServer. serve stops any running server before starting a new one, and stopServer also runs
 * after each test, so each start can bind the port again. serverFiles writes a temporary folder
 * with the two XML files the app reads.
 */
package jp.gr.teammoko.game.adv.imocho;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.webkit.WebView;
import android.widget.ImageView;

import appserver.AppServer;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

public class TitleTest extends GameTestBase {
	/**
	 * Camera points of the reward overlay's close mark and watch button.
	 */
	static final float[] CLOSE = {50, 210}, WATCH = {270, 370};

	private AppServer server;

	@After
	public void stopServer() {
		if (server != null) {
			server.stop();
		}
	}

	private void serve(Path root) throws Exception {
		stopServer();
		server = AppServer.start(root);
	}

	private Path serverFiles(String date, String banners) throws Exception {
		Path root = Files.createTempDirectory("app-server");
		Files.createDirectories(root.resolve("flgs"));
		// The date decides the new-apps flag; an empty banners string gives a list with no image.
		Files.writeString(root.resolve("flgs/android_new.xml"), "<new><date>" + date + "</date></new>");
		Files.writeString(root.resolve("flgs/android_private_banner.xml"), "<banner>" + banners + "</banner>");
		return root;
	}

	@Test
	public void hintAdOpensTheHintOfTheStageReached() {
		start();
		tap(HINT);
		assertTrue(shows("reward.png"));
		tap(WATCH);
		assertTrue(scene() instanceof MainScene);
		// The test expects hint[0] to name the background image and the part of hint[1] before @
		// to be the first text shown.
		String[] hint = activity.getString(R.string.hint1_serif).split(";");
		assertTrue(shows("back/" + hint[0] + ".jpg"));
		tap(NOWHERE);
		assertTrue(texts().contains(hint[1].split("@")[0]));
		finish();
		assertTrue(scene() instanceof InitialScene);
		assertEquals(1, highScore());
		tap(HINT);
		tap(WATCH);
		assertTrue("a new ad was loaded after the close", scene() instanceof MainScene);
	}

	@Test
	public void rewardOverlayBlocksTheTitleButtonsUntilClosed() {
		start();
		tap(HINT);
		tap(START);
		assertTrue(scene() instanceof InitialScene);
		tap(CLOSE);
		assertFalse(shows("reward.png"));
		tap(WATCH);
		assertTrue("the watch zone is dead once closed", scene() instanceof InitialScene);
		tap(START);
		assertTrue(scene() instanceof MainScene);
	}

	@Test
	public void shareTextTellsTheStageReached() {
		start();
		SPUtil.getInstance(activity).setHighScore(2);
		tap(SHARE);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, intent.getAction());
		// The share text begins with the stage reached, here 2; at 4 it begins with the
		// all-cleared line.
		assertTrue(intent.getStringExtra(Intent.EXTRA_TEXT).startsWith("ステージ2まで到達！"));
		SPUtil.getInstance(activity).setHighScore(4);
		tap(SHARE);
		assertTrue(shadowOf(activity).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT)
				.startsWith("全ステージクリア！！"));
	}

	@Test
	public void appListAndPrivacyButtonsOpenTheirPages() {
		start();
		tap(PRIVACY);
		// WebViewActivity is built from the started intent to read the address it actually loads.
		assertEquals(CommonUtil.getMyPrivacyUrl(), loadedUrl(shadowOf(activity).getNextStartedActivity()));
		tap(APPS);
		assertEquals(CommonUtil.getMyAppUrl(), loadedUrl(shadowOf(activity).getNextStartedActivity()));
	}

	private String loadedUrl(Intent intent) {
		WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
		return shadowOf((WebView) web.findViewById(R.id.webViewMain)).getLastLoadedUrl();
	}

	@Test
	public void newAppsFlagAndBannerComeFromTheServer() throws Exception {
		serve(Paths.get(System.getProperty("app.server.root")));
		start();
		assertTrue(shows("button/top_app_new.png"));
		ImageView banner = activity.findViewById(R.id.privateBanner);
		int height = ((BitmapDrawable) banner.getDrawable()).getBitmap().getHeight();
		// The height tells which banner was shown: the images of the two other listed apps are 80
		// or 90 high.
		assertTrue("a banner of another app (own.png is 70 high)", height == 80 || height == 90);
		banner.performClick();
		Intent store = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertTrue(store.getDataString().matches("https://play.google.com/store/apps/details\\?id=example\\.(puzzle|quiz)"));

		// Opening the app list clears the new icon, and a restart with the same served date keeps
		// it cleared.
		tap(APPS);
		assertTrue(shows("button/top_app.png"));
		restart();
		assertTrue("same date: stays read", shows("button/top_app.png"));

		serve(serverFiles("2027-01-01", ""));
		restart();
		assertTrue("a new date", shows("button/top_app_new.png"));

		// With the server gone, both reads fail and the banner keeps the placeholder from the
		// resources.
		stopServer();
		server = null;
		restart();
		assertEquals(R.drawable.private_banner, shadowOf(
				((ImageView) activity.findViewById(R.id.privateBanner)).getDrawable()).getCreatedFromResId());
	}

	@Test
	public void bannerListNeverGivesThisAppAndDecodesEntities() throws Exception {
		String own = "<image><name>jp.gr.teammoko.game.adv.imocho</name><url>https://a/own.png</url></image>";
		// The XML parse turns &amp;amp; into &amp;, and the expected url shows one more decoding
		// step, giving &.
		serve(serverFiles("", own + "<image><name>x.y</name><url>https://a/b.png?c=1&amp;amp;d=2</url></image>"));
		start();
		// Ten calls, none of which may return this app's own entry.
		for (int i = 0; i < 10; i++) {
			HashMap<String, String> banner = CommonUtil.getXMLBanner(CommonUtil.getMyAdvertisement(), activity);
			assertEquals("x.y", banner.get("name"));
			assertEquals("https://a/b.png?c=1&d=2", banner.get("url"));
		}
		serve(serverFiles("", own));
		// With only this app listed, no banner is returned.
		assertNull("only this app is listed", CommonUtil.getXMLBanner(CommonUtil.getMyAdvertisement(), activity));
	}
}
