/*
 * Reads and writes the game's saved state in one private SharedPreferences file: each getter
 * returns the stored value or a default, and each setter writes one value with apply, which
 * updates memory at once and saves to disk in the background. getInstance builds a new wrapper on
 * every call, so state is shared through the preferences, not through the object.
 */
package jp.gr.teammoko.game.adv.imocho;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Saved state: the stage reached, the page WebViewActivity opens and the "new apps" flags.
 */
public class SPUtil {

	private static final String PREF_NAME = "imocho";
	private static final String HIGH_SCORE = "highScore";
	private static final String WEB_VIEW = "webView";
	private static final String ANDROID_NEW_OPEN = "androidNewOpen";
	private static final String ANDROID_NEW_READ = "androidNewRead";
	private static final String ANDROID_NEW_DATE = "androidNewDate";

	private final SharedPreferences settings;

	private SPUtil(Context context) {
		settings = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	public static SPUtil getInstance(Context context) {
		return new SPUtil(context);
	}

	// 1=ステージ1まで到達 2,3=ステージ2,3が解放 4=全ステージクリア
	public int getHighScore() {
		// Nothing saved yet gives 1, so a new player has only stage 1 open.
		return settings.getInt(HIGH_SCORE, 1);
	}

	public void setHighScore(int value) {
		settings.edit().putInt(HIGH_SCORE, value).apply();
	}

	// 0=アプリ一覧 1=プライバシーポリシー
	public int getWebView() {
		return settings.getInt(WEB_VIEW, 0);
	}

	public void setWebView(int value) {
		settings.edit().putInt(WEB_VIEW, value).apply();
	}

	// 1=新着アプリあり
	public int getAndroidNewOpen() {
		// 0 until MainActivity.readNewApps sees a new date and sets 1.
		return settings.getInt(ANDROID_NEW_OPEN, 0);
	}

	public void setAndroidNewOpen(int value) {
		settings.edit().putInt(ANDROID_NEW_OPEN, value).apply();
	}

	public void setAndroidNewRead(int value) {
		settings.edit().putInt(ANDROID_NEW_READ, value).apply();
	}

	// 最後に見た新着アプリの日付
	public String getAndroidNewDate() {
		return settings.getString(ANDROID_NEW_DATE, "");
	}

	public void setAndroidNewDate(String value) {
		settings.edit().putString(ANDROID_NEW_DATE, value).apply();
	}
}
