/*
 * Builds the title screen of an AndEngine game from a background, a character, the title and five
 * buttons, each tagged with a constant that onClick switches on. The start button and a completed
 * rewarded ad both tear the scene down through destroy, reset textures and hand a new MainScene a
 * scene number. The app and privacy buttons store a page choice in SPUtil before opening the web
 * view. The hint button shows a reward panel and sets isReward, which makes onClick ignore buttons
 * and lets onSceneTouchEvent hit-test the panel until it closes.
 */
package jp.gr.teammoko.game.adv.imocho;

import android.content.Intent;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;

import java.io.IOException;

import org.andengine.audio.sound.Sound;
import org.andengine.audio.sound.SoundFactory;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;

public class InitialScene extends KeyListenScene implements IOnSceneTouchListener, ButtonSprite.OnClickListener {

	private static final String TAG = "InitialScene";
	
	/**
	 * Highest stage number; a stored high score above it counts as all stages cleared, both in the
	 * share message and when picking the scene after a reward.
	 */
	private static final int MAX_STAGE = 3; // 最大ステージ数    

    /**
     * Tags set on the buttons and matched in onClick; only their distinctness matters, not their
     * order or size.
     */
    private static final int INITIAL_START = 1;
    private static final int INITIAL_MYAPP = 4;
    private static final int INITIAL_TWEET = 3;
    private static final int INITIAL_HINT = 5;
    private static final int INITIAL_MYPRIVACY = 7;
     
    private Sprite bg;
    private Sprite girl;
    private Sprite titleSprite;

	private ButtonSprite btnStart;
	private ButtonSprite btnTweet;
	private ButtonSprite btnMyRecommend;
	private ButtonSprite btnRecommend;
	private ButtonSprite btnHint;
	private ButtonSprite btnPrivacy;
	private Sprite reward;

	private Sound btnPressedSound;

	/**
	 * True while the reward panel is shown: onClick returns at once and onSceneTouchEvent acts on
	 * touches; cleared when either panel region is hit.
	 */
	private boolean isReward;

	public InitialScene(final MultiSceneActivity pMultiSceneActivity) {
		super(pMultiSceneActivity);
		init();
	}

	@Override
	public void init() {
		final MainActivity mc = (MainActivity) getBaseActivity();
		// View changes must happen on the Android UI thread, so the banner and interstitial calls
		// are posted there rather than run inline.
		getBaseActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// バナーを表示する
				ImageView map = (ImageView) mc.findViewById(R.id.privateBanner);
				map.setVisibility(View.VISIBLE);
				mc.showInterstitial();
			}
		});

		String myappIcon = "button/top_app.png";
		String myappIcon_p = "button/top_app_p.png";

		// A stored flag of 1 swaps in the variant app-button images; pressing that button later
		// resets the flag to 0.
		if(SPUtil.getInstance(getBaseActivity()).getAndroidNewOpen() == 1){
			myappIcon = "button/top_app_new.png";
			myappIcon_p = "button/top_app_new_p.png";
		}

		// Loads the click sound only once, so a repeated init keeps the existing sound.
		if(btnPressedSound == null) prepareSoundAndMusic();

		bg = getBaseActivity().getResourceUtil().getSprite
				("back/" + "rouka.jpg");
		placeToCenter(bg);	
        attachChild(bg);
        
        girl = getBaseActivity().getResourceUtil().getSprite
				("girl/" + "smile2.png");
		// y = camera height/2 + bg height/2 - girl height puts the sprite's bottom edge at the
		// bottom of a vertically centred background; e.g. camera 800, bg 600, girl 400 gives 400 +
		// 300 - 400 = 300, so the bottom sits at 700.
		placeToCenterX(girl, 
				getBaseActivity().getEngine().getCamera().getHeight() / 2 + bg.getHeight() / 2 - girl.getHeight());
        attachChild(girl);
		
		titleSprite = getBaseActivity().getResourceUtil().getSprite
				("initial_title.png");
		placeToCenterX(titleSprite, 150);
		attachChild(titleSprite);

        // Every button takes the same steps: scale, place, tag, listener, attach and touch area;
        // without registerTouchArea the sprite is drawn but never receives clicks.
        btnPrivacy = getBaseActivity().getResourceUtil().getButtonSprite
				("button/top_privacy.png"
						,"button/top_privacy_p.png");
        btnPrivacy.setScale(0.2f);
        btnPrivacy.setPosition(50,100);
        btnPrivacy.setTag(INITIAL_MYPRIVACY);
        btnPrivacy.setOnClickListener(this);
        attachChild(btnPrivacy);
        registerTouchArea(btnPrivacy);

		btnStart = getBaseActivity().getResourceUtil().getButtonSprite
				("button/top_start.png"
						,"button/top_start_p.png");
		btnStart.setScale(0.4f);
		placeToCenterX(btnStart, 420);
		btnStart.setTag(INITIAL_START);
		btnStart.setOnClickListener(this);
		attachChild(btnStart);
		registerTouchArea(btnStart);

        btnTweet = getBaseActivity().getResourceUtil().getButtonSprite
                ("button/top_sns.png"
                        ,"button/top_sns_p.png");
        btnTweet.setScale(0.4f);
        placeToCenterX(btnTweet, 480);
        btnTweet.setTag(INITIAL_TWEET);
        btnTweet.setOnClickListener(this);
        attachChild(btnTweet);
        registerTouchArea(btnTweet);

		setButtonMyRecommend(myappIcon
				,myappIcon_p);

		btnHint = getBaseActivity().getResourceUtil().getButtonSprite
				("button/top_hint.png"
						,"button/top_hint_p.png");
		btnHint.setScale(0.4f);
		placeToCenterX(btnHint, 600);
		btnHint.setTag(INITIAL_HINT);
		btnHint.setOnClickListener(this);
		attachChild(btnHint);
		registerTouchArea(btnHint);
	}

	/**
	 * Builds the app button at y 540 from the given images; onClick calls it again after disposing
	 * the old button to swap in the plain images.
	 */
	private void setButtonMyRecommend(String myappIcon,String myappIcon_p){
		btnMyRecommend = getBaseActivity().getResourceUtil().getButtonSprite
				(myappIcon
						,myappIcon_p);
		btnMyRecommend.setScale(0.4f);
		placeToCenterX(btnMyRecommend, 540);
		btnMyRecommend.setTag(INITIAL_MYAPP);
		btnMyRecommend.setOnClickListener(this);
		attachChild(btnMyRecommend);
		registerTouchArea(btnMyRecommend);
	}

	/**
	 * Shows the reward panel in the centre and sets isReward; the scene must already be its own
	 * touch listener, as the hint case arranges, for touches on the panel to be handled.
	 */
	public void showReword(){
	    isReward = true;
		reward = ResourceUtil.getInstance(getBaseActivity()).getSprite
				("reward.png");
		placeToCenter(reward);
		attachChild(reward);
		registerTouchArea(reward);
    }

	@Override
	public void prepareSoundAndMusic() {
		try {
			btnPressedSound = SoundFactory.createSoundFromAsset(
					getBaseActivity().getSoundManager(),
					getBaseActivity(),
					"switch.wav");
		} catch (final IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void restartMusic() {
	}

	@Override
	public void stopMusic() {
	}

	/**
	 * Detaches, disposes and nulls the sound and every sprite, each behind a null check so a
	 * repeated call does nothing; the work is queued to the engine's update thread rather than run
	 * inline.
	 */
	private void destroy(){
		try{
			getBaseActivity().runOnUpdateThread(new Runnable(){
				public void run(){
					if(btnPressedSound != null) {
						btnPressedSound.stop();
						btnPressedSound.release();
						btnPressedSound = null;
					}
					if(bg != null){
						bg.detachSelf();
						if(bg.isDisposed() == false){
							bg.dispose();
						}
						bg = null;
					}
					if(girl != null){
						girl.detachSelf();
						if(girl.isDisposed() == false){
							girl.dispose();
						}
						girl = null;
					}
					if(titleSprite != null){
						titleSprite.detachSelf();
						if(titleSprite.isDisposed() == false){
							titleSprite.dispose();
						}
						titleSprite = null;
					}
					if(btnStart != null){
						btnStart.detachSelf();
						if(btnStart.isDisposed() == false){
							btnStart.dispose();
						}
						btnStart = null;
					}
					if(btnTweet != null){
						btnTweet.detachSelf();
						if(btnTweet.isDisposed() == false){
							btnTweet.dispose();
						}
						btnTweet = null;
					}
					if(btnMyRecommend != null){
						btnMyRecommend.detachSelf();
						if(btnMyRecommend.isDisposed() == false){
							btnMyRecommend.dispose();
						}
						btnMyRecommend = null;
					}
					if(btnRecommend != null){
						btnRecommend.detachSelf();
						if(btnRecommend.isDisposed() == false){
							btnRecommend.dispose();
						}
						btnRecommend = null;
					}
					if(btnHint != null){
						btnHint.detachSelf();
						if(btnHint.isDisposed() == false){
							btnHint.dispose();
						}
						btnHint = null;
					}
                    if(btnPrivacy != null){
                        btnPrivacy.detachSelf();
                        if(btnPrivacy.isDisposed() == false){
                            btnPrivacy.dispose();
                        }
                        btnPrivacy = null;
                    }
					if(reward != null){
						reward.detachSelf();
						if(reward.isDisposed() == false){
							reward.dispose();
						}
						reward = null;
					}
				}
			});
			System.gc();
		}
		catch(Exception e){
			Log.e(TAG, "destroy error:" + e.toString());
		}
	}

	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
		// Touches matter only while the panel is up; the method returns true in every case, so
		// each touch is reported as handled.
		if(isReward) {
			float touchX = pSceneTouchEvent.getX();
			float touchY = pSceneTouchEvent.getY();

			// Close region: the 100 x 100 area at the panel's top-left corner dismisses the panel
			// without an ad.
			if (touchX > reward.getX() + 0
					&& touchX < reward.getX() + 100
					&& touchY > reward.getY() + 0
					&& touchY < reward.getY() + 100) {
				isReward = false;
				reward.detachSelf();
				unregisterTouchArea(reward);
				setOnSceneTouchListener(null);
			}

			// Ad region, relative to the panel origin, is x 180 to 360 and y 120 to 300; e.g.
			// panel at (60, 200) and touch at (300, 400) gives 240 < 300 < 420 and 320 < 400 <
			// 500, so the ad is requested.
			if (touchX > reward.getX() + 180
					&& touchX < reward.getX() + 360
					&& touchY > reward.getY() + 120
					&& touchY < reward.getY() + 300) {
				btnPressedSound.play();
				isReward = false;
				reward.detachSelf();
				unregisterTouchArea(reward);
				setOnSceneTouchListener(null);
				// リワードを読み込む
				final MainActivity mc = (MainActivity) getBaseActivity();
				// The rewarded ad is shown on the UI thread; if it has not loaded yet, the panel
				// is already closed and nothing else happens.
				getBaseActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (mc.rewardedAd.isLoaded()) {
							RewardedAdCallback adCallback = new RewardedAdCallback() {
								@Override
								public void onRewardedAdOpened() {
									// Ad opened.
								}

								@Override
								public void onRewardedAdClosed() {
									// Loads the next rewarded ad after each close, so a later hint
									// request has one ready.
									mc.createAndLoadRewardedAd();
								}

								@Override
								public void onUserEarnedReward(@NonNull RewardItem reward) {
									Log.d("RewardedAdCallback", "onUserEarnedReward: RewardType = " + reward.getType());
									Log.d("RewardedAdCallback", "onUserEarnedReward: RewardAmount = " + reward.getAmount());
                                    // Scene number from the high score: above MAX_STAGE gives 94,
                                    // equal gives 93, 2 gives 92, 1 gives 91, and any other value
                                    // such as 0 leaves 0, the number the start button uses.
                                    int score = SPUtil.getInstance(getBaseActivity()).getHighScore();
                                    int sno = 0;
                                    if(score > MAX_STAGE){
                                        sno = 94;
                                    }else if(score == MAX_STAGE) {
                                        sno = 93;
                                    }else if(score == 2) {
                                        sno = 92;
                                    }else if(score == 1) {
                                        sno = 91;
                                    }
									// Same teardown and scene switch as the start button, but to
									// the scene picked above.
									destroy();
									ResourceUtil.getInstance(getBaseActivity()).resetAllTexture();
									MainScene firstScene = new MainScene(getBaseActivity(), sno);
									getBaseActivity().getEngine().setScene(firstScene);
									getBaseActivity().appendScene(firstScene);
								}

								@Override
								public void onRewardedAdFailedToShow(int errorCode) {
									// Ad failed to display
								}
							};
							mc.rewardedAd.show(getBaseActivity(), adCallback);
						} else {
							Log.d("InitialScene", "The rewarded ad wasn't loaded yet.");
						}
					}
				});

			}
		}
		return true;
	}

	@Override
	public void onClick(ButtonSprite pButtonSprite,float pTouchAreaLocalX,
			float pTouchAreaLocalY) {
		// Buttons are ignored while the reward panel is up, so the panel must be closed first.
		if(isReward) return;
		btnPressedSound.play();
		final MainActivity mc = (MainActivity) getBaseActivity();
        int sno=0;
		switch(pButtonSprite.getTag()) {
			case INITIAL_START:
				destroy();
                sno = 0; // プロローグ
                ResourceUtil.getInstance(getBaseActivity()).resetAllTexture();
                MainScene mscene = new MainScene(getBaseActivity(),sno);
                getBaseActivity().getEngine().setScene(mscene);
                getBaseActivity().appendScene(mscene);
				break;
			case INITIAL_MYAPP:
				// 0 makes WebViewActivity load the app page; the privacy case stores 1 instead.
				SPUtil.getInstance(getBaseActivity()).setWebView(0);
				if(SPUtil.getInstance(getBaseActivity()).getAndroidNewOpen() == 1){
					// The old button is unregistered and disposed before setButtonMyRecommend
					// builds a new one in the same slot, and the flag is cleared so init uses the
					// plain images next time.
					unregisterTouchArea(btnMyRecommend);
					btnMyRecommend.detachSelf();
					if(btnMyRecommend.isDisposed() == false){
						btnMyRecommend.dispose();
					}
					btnMyRecommend = null;
					setButtonMyRecommend("button/top_app.png"
							,"button/top_app_p.png");
					SPUtil.getInstance(getBaseActivity()).setAndroidNewOpen(0);
				}

				SPUtil.getInstance(getBaseActivity()).setAndroidNewRead(1);
				getBaseActivity().webViewOpen();
				break;
            case INITIAL_TWEET:
                // The share text starts with the reached stage, e.g. a high score of 2 names stage
                // 2, or with the all-clear message once the score exceeds MAX_STAGE.
                int score = SPUtil.getInstance(getBaseActivity()).getHighScore();
                String msg = "ステージ" + score + "まで到達！ ";
                if(score > MAX_STAGE) msg = "全ステージクリア！！ ";

                // ACTION_SEND with text/plain hands the message to another app that accepts plain
                // text; the activity is started directly, without a chooser.
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, msg + " 最近、妹のようすがちょっとおかしいから、部屋を調べてみる"
                        + " https://play.google.com/store/apps/details?id=jp.gr.teammoko.game.adv.imocho"
                        + " #BluefinStudioGames #ゲーム #アプリ #萌え #ギャルゲー #脱出ゲー");
                getBaseActivity().startActivity(intent);
                break;
            case INITIAL_MYPRIVACY:
                SPUtil.getInstance(getBaseActivity()).setWebView(1);
                getBaseActivity().webViewOpen();
                break;
            case INITIAL_HINT:
                // The scene becomes its own touch listener before the panel appears;
                // onSceneTouchEvent removes the listener when the panel closes.
                setOnSceneTouchListener(this);showReword();
                break;
			default:
				break;
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {

		// Returns false so no key event is consumed here.
		return false;
	}
}
