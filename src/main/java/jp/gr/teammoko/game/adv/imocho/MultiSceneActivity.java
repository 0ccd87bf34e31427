package jp.gr.teammoko.game.adv.imocho;

import org.andengine.ui.activity.SimpleLayoutGameActivity;

/**
 * Activity that switches between several KeyListenScenes and gives them the shared resources.
 */
public abstract class MultiSceneActivity extends SimpleLayoutGameActivity {

	/**
	 * Every call returns the one shared ResourceUtil, pointed at this activity.
	 */
	public ResourceUtil getResourceUtil() {
		return ResourceUtil.getInstance(this);
	}

	// シーンを追加する
	public abstract void appendScene(KeyListenScene scene);

	// 最初のシーンに戻る
	public abstract void backToInitial();

	// アプリ一覧・プライバシーポリシーを開く
	public abstract void webViewOpen();
}
