/*
 * Runs the whole room-exploration adventure inside one AndEngine scene: a stage-select screen, an
 * intro conversation, tap-to-investigate play with YES/NO choices, a floating score change, and a
 * game-over or clear image before returning to the initial screen. Room taps go through
 * onSceneTouchEvent, which branches on the shared fields position (before, beforeSerifOnly, game,
 * after) and process (0 while lines remain, 1 once the last line is shown, 2 after game over),
 * while button taps arrive in onClick. Conversations come from getSerif as one string split on ';'
 * into fields and on '@' into lines and image names; getResourceText turns a touch point into a
 * getSerif key. getSerif also advances the per-stage flg fields and may set damage, which the next
 * tap applies to currentScore. Every path that calls backToInitial first runs free and then
 * destroy, which tear down handlers, entities, fonts and sounds.
 */
package jp.gr.teammoko.game.adv.imocho;

import android.graphics.Typeface;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import java.io.IOException;

import org.andengine.audio.music.Music;
import org.andengine.audio.music.MusicFactory;
import org.andengine.audio.sound.Sound;
import org.andengine.audio.sound.SoundFactory;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.FadeOutModifier;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.BitmapFont;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.texture.Texture;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.util.HorizontalAlign;
import org.andengine.util.color.Color;
import org.andengine.util.modifier.ease.EaseQuadOut;

/**
 * Serves both as the touch listener for room taps and as the click listener for the stage, YES/NO
 * and arrow buttons; both are registered with this same instance.
 */
public class MainScene extends KeyListenScene implements
		IOnSceneTouchListener, ButtonSprite.OnClickListener {
	private static final String TAG = "MainScene";

	/**
	 * Tags set on each live ButtonSprite and read back in onClick to tell the buttons apart;
	 * locked stage images get no tag and no listener.
	 */
	private static final int BUTTON_STAGE1 = 100;
	private static final int BUTTON_STAGE2 = 101;
	private static final int BUTTON_STAGE3 = 102;
	private static final int BUTTON_YES = 200;
	private static final int BUTTON_NO = 210;
	private static final int BUTTON_ARROW = 250;

	/**
	 * Number of playable stages; a saved hightScore above it (4) means all are cleared, which
	 * shows the congratulation image and skips saving in the isEnd branch.
	 */
	private static final int MAX_STAGE = 3;

	/**
	 * Z-order values applied before sortChildren: the shaded dialogue box and status texts at 30,
	 * dialogue text above them at 50, the arrow label at 80 and the floating score change at 150.
	 */
	private static final int ZINDEX_SERIF = 50;
	private static final int ZINDEX_TEXT = 30;
	private static final int ZINDEX_ARROW = 80;
	private static final int ZINDEX_DAMAGE = 150;

	/**
	 * Starting score for stage 2, assigned in onClick before init; when it reaches 0 the stage 2
	 * game-over conversation loads.
	 */
	private static final int MAX_SHINRAIDO = 12;
	/**
	 * Prefix of the stage 2 status text; the current score is appended, so a score of 12 renders
	 * the prefix followed by 12.
	 */
	private static final String NAME_SHINRAIDO = "妹の信頼度：";

	/**
	 * Starting countdown for stage 3; each damage of -1 lowers it, so five such taps from 5 reach
	 * 0 and load the game-over conversation.
	 */
	private static final int MAX_KIKENDO = 5;
	private static final String NAME_KIKENDO = "妹に見つかるまで：";
	/**
	 * Heading drawn by sisterStay in stage 3 above the countdown line.
	 */
	private static final String NAME_KIKENDO_TITLE = "妹、滞在中！";

	private boolean isHelp;// true=触ると消えるメッセージ画面がある
	private boolean isEnd;// true=触ると消えて、自分のマップに戻る

	/*
	 * 全画面共通で使う
	 */
	private Sprite background;// 背景
	/**
	 * false shows the front view and its hit areas, true the back view; toggled by the arrow
	 * button and read by getResourceText.
	 */
	private boolean scroll_next;// １画面と２画面を表す
	private BitmapFont bitmapFont; // ビットマップフォント
	private Sprite girl;// 女の子画像
	/**
	 * Index of the next line in serif and serif_girl; once it reaches serif.length, process
	 * becomes 1.
	 */
	private int touchCnt;// タッチ時のセリフカウンタ
	/**
	 * Lines of the active conversation; in the game position null means none is active, so the
	 * next tap hit-tests the room instead.
	 */
	private String[] serif;// セリフ文
	/**
	 * Image names paired one-to-one with serif; a name containing "event" loads a .jpg and others
	 * a .png, while "none" and "super" draw no girl during play.
	 */
	private String[] serif_girl;// 女の子表示
	/**
	 * getSerif keys for the follow-up conversation when YES or NO is pressed; they come from
	 * fields 3 and 4 of a conversation whose field 2 is "yesno".
	 */
	private String yesSerif;// YESの時のセリフ
	private String noSerif;// NOの時のセリフ
	private ButtonSprite arrow;// 次の画面へ移動する矢印
	/**
	 * Label drawn next to the arrow; setArrow replaces it together with the arrow.
	 */
	private Text textAllow;
	private Text textSerif;// セリフ文
	/**
	 * Stage 3 heading, shown while a stage 3 flag condition holds and removed again by the bear
	 * and wear steps in getSerif.
	 */
	private Text sisterStay;// 画面上ステータス表示
	private Text highScoreText;// ステージ上ステータステキスト
	private Sprite instructionSprite;// ヘルプ・ゲームオーバー・クリア画像
	/**
	 * Score for stages 2 and 3; only changed by applying damage and clamped so it never goes below
	 * 0.
	 */
	private int currentScore;// 今のスコア
	/**
	 * Saved progress read through SPUtil: 2 unlocks stage 2, 3 unlocks stage 3, 4 means all stages
	 * are cleared.
	 */
	private int hightScore;// 最高スコア
	/**
	 * True when the current conversation ends in a choice; at process 1 the next tap then shows
	 * the YES/NO buttons instead of closing the dialogue.
	 */
	private boolean yesno;// はい/いいえ処理があるかどうか
	private ButtonSprite yes, no;// はい/いいえ
	/**
	 * Gates only room taps in onSceneTouchEvent; the help and end image taps are handled before
	 * the check, and buttons reach onClick through their own registered touch areas.
	 */
	private boolean isTouchEnabled;// タッチできるようにするフラグtrue=タッチ可
	private int process;// 処理フェーズ（0=最初 1=選択後 2=ゲームオーバー）
	/**
	 * Set to before by the stage buttons and to beforeSerifOnly by the hint constructor; closing
	 * the intro changes it to game, and a clear changes it to after.
	 */
	private String position;// 今の状態（before, beforeSerifOnly, game, after）
	/**
	 * 1 to 3 for real stages, or the constructor's hint value (getSerif answers 91 to 94); selects
	 * strings, backgrounds and hit areas.
	 */
	private int selectStage;// 選択しているステージ
	private boolean isDamage;// true=damage中
	/**
	 * Tick counter 0 to 3 of startAttackHandler; the last tick resets it to 0 for the next float.
	 */
	private int timepassAttack;// ダメージ表示処理のための変数
	/**
	 * Glyph atlases for font, font2, font3 and font4 in that order, created in init and unloaded
	 * in destroy.
	 */
	private Texture texture;
	private Texture texture2;
	private Texture texture3;
	private Texture texture4;
	/**
	 * Red 18 pt bold, used for "super" lines and the YES/NO response; font2 is white for ordinary
	 * lines, font3 blue for arrow labels, font4 the stage 2 or 3 status font.
	 */
	private Font font;
	private Font font2;
	private Font font3;
	private Font font4;

	/**
	 * Pending score change set by getSerif while a conversation loads and applied on the tap after
	 * its last line; 0 means there is nothing to apply.
	 */
	private int damage;
	/**
	 * Floating number showing the applied change, animated and removed by startAttackHandler.
	 */
	private Text damageText;
	/**
	 * Shaded box behind the dialogue, built lazily by makeSerifArea.
	 */
	private Rectangle serifBg;// テキスト背景

	private Sound btnPressedSound;// クリック音
	private Sound getSound;// 適正アイテム取得音
	private Sound clearSound;// 画面クリア音
	private Sound gameoverSound;// お兄ちゃんゲームオーバー音

	/**
	 * Looped on the stage-select screen; showHelp stops and releases it and starts beginMusic
	 * instead.
	 */
	private Music mainMusic;// サウンドメイン
	private Music beginMusic;// 始めのサウンド

	/**
	 * 0 opens stage select; any other value becomes selectStage for a single intro conversation,
	 * and setHightScore skips saving whenever it is positive.
	 */
	private int hint = 0;

	// ダメージ表示を上に動かしてから消す
	public TimerHandler startAttackHandler = new TimerHandler(0.3F, true, new ITimerCallback() {
		// Fires every 0.3 s while registered by the damage branch: ticks 0 and 1 lift damageText
		// by 2 px each, tick 2 starts a 0.5 s fade, tick 3 removes it and unregisters, so the
		// number is up for about 1.2 s.
		@Override
		public void onTimePassed(TimerHandler arg0) {

			// Re-asserted on every tick so room taps stay blocked until the last tick restores
			// them.
			isTouchEnabled = false;
			if (timepassAttack == 0) {
				damageText.setY(damageText.getY() - 2);
				timepassAttack = timepassAttack + 1;
			} else if (timepassAttack == 1) {
				damageText.setY(damageText.getY() - 2);
				timepassAttack = timepassAttack + 1;
			} else if (timepassAttack == 2) {
				// The fade is started on tick 2 so it finishes before tick 3 detaches the text 0.3
				// s later.
				if (damageText != null)
					damageText.registerEntityModifier(new FadeOutModifier(
							0.5f));
				timepassAttack = timepassAttack + 1;
			} else if (timepassAttack == 3) {
				timepassAttack = 0;
				if (damageText != null)
					spriteDestroy(damageText);
				isDamage = false;
				// Shown YES/NO buttons keep the room's taps off until one is chosen.
				isTouchEnabled = !(yesno && process == 1);
				// Rewinding the elapsed time makes the next registerUpdateHandler start a fresh
				// 0.3 s interval from tick 0.
				startAttackHandler.reset();
				unregisterUpdateHandler(startAttackHandler);
			}

		}
	});

	/*
	 * ステージ選択関係
	 */
	private ButtonSprite stage1, stage2, stage3;// ステージ選択時のボタン
	private Sprite stageGirl;// ステージ選択時の女の子
	/**
	 * Congratulation image shown on stage select once all stages are cleared.
	 */
	private Sprite cong;// お祝い画像

	private boolean flg_end;// ゲーム終了処理
	/**
	 * Set by getSerif or the clear conversation; when the dialogue closes it moves play to the
	 * after position.
	 */
	private boolean flg_finish;// １ステージクリア
	/**
	 * Set by stage 2's talkyes and talkno keys; tells the damage branch to load the gameclear
	 * conversation.
	 */
	private boolean flg_finish_serif;// １ステージＥＮＤのセリフあり
	// フラグ（関係処理別にフラグわけ）
	private int flg1_value;
	/**
	 * Per-stage progress counters, read and advanced by getSerif and by the stage 3 status check;
	 * their meaning differs per stage and initDeclare zeroes them all.
	 */
	private int flg2_value;
	private int flg3_value;
	private int flg4_value;
	private int flg5_value;
	private int flg6_value;
	private int flg7_value;
	private int flg8_value;
	private int flg9_value;
	private int flg10_value;
	/**
	 * Marks stage 2, set in onClick before init so init builds font4 and showHelp the status text.
	 */
	private boolean stage_shinraido;// 妹の信頼度
	/**
	 * Marks stage 3, set in onClick before init for the same reason.
	 */
	private boolean stage_kikendo;// 妹への危険度
	/**
	 * True while the stage 3 status texts are attached, so they are not added a second time.
	 */
	private boolean now_kikendo;// 見つかるまでリアルタイム

	/**
	 * Normal play (hint 0) hides the banner view and shows stage select; any other hint skips
	 * selection and plays a single intro conversation for that value.
	 */
	public MainScene(MultiSceneActivity baseActivity, int hint_value) {

		super(baseActivity);
		this.hint = hint_value;

		if (hint == 0) {
			final MainActivity mc = ((MainActivity) getBaseActivity());
			// findViewById and setVisibility must run on the Android UI thread, not the engine
			// thread that builds the scene.
			getBaseActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					ImageView ad = (ImageView) mc.findViewById(R.id.privateBanner);
					ad.setVisibility(View.INVISIBLE);
				}
			});
			stageSelect();
		} else {
			// initDeclare resets selectStage to 1, so the hint value must be assigned after it;
			// beforeSerifOnly makes onSceneTouchEvent leave the scene after the intro.
			initDeclare();
			this.selectStage=hint;
			this.position="beforeSerifOnly";
			// Sounds must exist before init enables touch, because the first tap plays
			// btnPressedSound.
			prepareSoundAndMusic();
			init();
		}

	}

	/**
	 * ステージ選択画面表示
	 */
	private void stageSelect() {

		// Blurred room background for the menu; init destroys it before loading the stage's own
		// background.
		background = getBaseActivity()
				.getResourceUtil()
				.getSprite("back/imoutoheya_bokashi.jpg");
		placeToCenter(background);
		attachChild(background);

		stageGirl = getBaseActivity().getResourceUtil().getSprite("select/stagechar.png");
		placeToCenterX(stageGirl, 60);
		attachChild(stageGirl);

		// Saved progress decides which stage buttons are live; with a value of 2, stage 2 is
		// active and stage 3 shows its locked image.
		hightScore = SPUtil.getInstance(getBaseActivity()).getHighScore();

		stage1 = getBaseActivity().getResourceUtil().getButtonSprite("select/stage1.png",
				"select/stage1_p.png");
		placeToCenterX(stage1, 230);
		stage1.setTag(BUTTON_STAGE1);
		stage1.setOnClickListener(this);
		attachChild(stage1);
		registerTouchArea(stage1);

		if (hightScore >= 2) {
			stage2 = getBaseActivity().getResourceUtil().getButtonSprite(
					"select/stage2.png", "select/stage2_p.png");
			stage2.setTag(BUTTON_STAGE2);
			stage2.setOnClickListener(this);
			registerTouchArea(stage2);
		} else {
			// Locked stage: the same image for both states and no tag, listener or touch area, so
			// tapping it does nothing.
			stage2 = getBaseActivity().getResourceUtil().getButtonSprite(
					"select/stage2_none.png", "select/stage2_none.png");
		}
		placeToCenterX(stage2, 360);
		attachChild(stage2);

		if (hightScore >= 3) {
			stage3 = getBaseActivity().getResourceUtil().getButtonSprite(
					"select/stage3.png", "select/stage3_p.png");
			stage3.setTag(BUTTON_STAGE3);
			stage3.setOnClickListener(this);
			registerTouchArea(stage3);
		} else {
			stage3 = getBaseActivity().getResourceUtil().getButtonSprite(
					"select/stage3_none.png", "select/stage3_none.png");
		}
		placeToCenterX(stage3, 490);

		attachChild(stage3);

		// Only a saved value of 4, meaning all three stages cleared, exceeds MAX_STAGE.
		if (hightScore > MAX_STAGE) {
			cong = getBaseActivity().getResourceUtil().getSprite("cong.png");
			placeToCenterX(cong, 620);
			attachChild(cong);
		}
		// Sounds are created here if missing so mainMusic can start looping before a stage is
		// picked.
		if (mainMusic == null)
			prepareSoundAndMusic();
		if (mainMusic != null) {
			mainMusic.setLooping(true);
			mainMusic.play();
		}
		// Runs last so the scene listener is registered and every flag is at its start value
		// before a stage button calls init.
		initDeclare();
	}// stageSelect

	/**
	 * 変数の初期化
	 */

	public void initDeclare() {
		/*
		 * どっかから共通で使う
		 */
		this.isDamage = false;
		// Touch stays off until init has built the stage.
		this.isTouchEnabled=false;
		this.selectStage = 1;// 選択してるステージ
		this.timepassAttack = 0;
		this.isHelp=false;
		this.isEnd=false;
		this.damage = 0;
		this.touchCnt = 0;// serif配列のカウンタ
		this.process = 0;// フェーズ
		// An empty position matches no branch of onSceneTouchEvent, so room taps do nothing until
		// a stage button sets it.
		this.position = "";// 現在状態

		/*
		 * フラグ関係変数
		 */

		this.flg1_value = 0;
		this.flg2_value = 0;
		this.flg3_value = 0;
		this.flg4_value = 0;
		this.flg5_value = 0;
		this.flg6_value = 0;
		this.flg7_value = 0;
		this.flg8_value = 0;
		this.flg9_value = 0;
		this.flg10_value = 0;
		this.flg_end = false;
		this.flg_finish = false;
		this.flg_finish_serif = false;

		this.yesno = false;
		this.yesSerif = "";
		this.noSerif = "";

		// Every stage starts in the front view.
		scroll_next = false;

		// 信頼度ステージ
		this.stage_shinraido = false;
		this.stage_kikendo = false;
		this.now_kikendo = false;

		// Registers this scene for room taps; free later removes it again.
		setOnSceneTouchListener(this);
	}// initDeclare

	/**
	 * ステージセレクトで移ったものを消す
	 */
	public void destroyStageSelect() {

		// Each select-screen button is unhooked from its listener and touch area before disposal;
		// the fields stay non-null, so destroy passes the disposed objects through spriteDestroy a
		// second time.
		if (stageGirl != null)
			spriteDestroy(stageGirl);

		if (stage1 != null) {
			stage1.setOnClickListener(null);
			unregisterTouchArea(stage1);
			spriteDestroy(stage1);
		}
		if (stage2 != null) {
			stage2.setOnClickListener(null);
			unregisterTouchArea(stage2);
			spriteDestroy(stage2);
		}

		if (stage3 != null) {
			stage3.setOnClickListener(null);
			unregisterTouchArea(stage3);
			spriteDestroy(stage3);

		}
		if (cong != null)
			spriteDestroy(cong);
	}// destroyStageSelect

	/**
	 * 最初の初期化
	 */
	@Override
	public void init() {

		// Called by the stage buttons and by the hint constructor; removes the select screen
		// before building the stage.
		destroyStageSelect();

		// Three 512x512 atlases back the three fonts every stage needs; atlas and font must both
		// be loaded before any Text uses them.
		texture = new BitmapTextureAtlas(getBaseActivity()
				.getTextureManager(), 512, 512,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		texture2 = new BitmapTextureAtlas(getBaseActivity()
				.getTextureManager(), 512, 512,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		texture3 = new BitmapTextureAtlas(getBaseActivity()
				.getTextureManager(), 512, 512,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		font = new Font(getBaseActivity().getFontManager(), texture,
				Typeface.DEFAULT_BOLD, 18, true, Color.RED);
		font2 = new Font(getBaseActivity().getFontManager(), texture2,
				Typeface.DEFAULT_BOLD, 18, true, Color.WHITE);
		font3 = new Font(getBaseActivity().getFontManager(), texture3,
				Typeface.DEFAULT_BOLD, 16, true, Color.BLUE);

		getBaseActivity().getTextureManager().loadTexture(texture);
		getBaseActivity().getTextureManager().loadTexture(texture2);
		getBaseActivity().getTextureManager().loadTexture(texture3);

		getBaseActivity().getFontManager().loadFont(font);
		getBaseActivity().getFontManager().loadFont(font2);
		getBaseActivity().getFontManager().loadFont(font3);
		// stage_shinraido and stage_kikendo are set by onClick before init, so font4 exists only
		// for stages 2 and 3: yellow 20 pt for stage 2, red 18 pt for stage 3.
		if (stage_shinraido) {
			texture4 = new BitmapTextureAtlas(getBaseActivity()
					.getTextureManager(), 512, 512,
					TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			font4 = new Font(getBaseActivity().getFontManager(), texture4,
					Typeface.DEFAULT_BOLD, 20, true, Color.YELLOW);

			getBaseActivity().getTextureManager().loadTexture(texture4);
			getBaseActivity().getFontManager().loadFont(font4);
		}
		if (stage_kikendo) {
			texture4 = new BitmapTextureAtlas(getBaseActivity()
					.getTextureManager(), 512, 512,
					TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			font4 = new Font(getBaseActivity().getFontManager(), texture4,
					Typeface.DEFAULT_BOLD, 18, true, Color.RED);
			getBaseActivity().getTextureManager().loadTexture(texture4);
			getBaseActivity().getFontManager().loadFont(font4);
		}
		// 背景イメージ セリフの変数
		String[] result = getSerif("before", "").split(";");

		// The before string has three ';' fields: background name without extension, '@'-separated
		// lines and '@'-separated image names, so "a;L1@L2;g1@g2" gives two lines with one image
		// each.
		try {
			this.serif = result[1].split("@");
			this.serif_girl = result[2].split("@");
			if (serif == null || serif.length <= 0) {
				serif[0] = result[1];
				serif_girl[0] = result[2];
			}
		} catch (Exception e) {
			serif[0] = result[1];
			serif_girl[0] = result[2];
		}

		// 背景
		if (background != null)
			spriteDestroy(background);
		// Field 0 with back/ in front and .jpg after names the stage background.
		background = getBaseActivity().getResourceUtil().getSprite("back/"+result[0]+ ".jpg");
		placeToCenter(background);
		attachChild(background);

		// 女の子の画像
		String girl_suffix=".png";
		// Image names containing "event" are .jpg files; all others load as .png.
		if(serif_girl[0].indexOf("event")>=0){
			girl_suffix=".jpg";
		}
		girl = getBaseActivity()
				.getResourceUtil()
				.getSprite("girl/" + serif_girl[0]+ girl_suffix);
		// y = camera height / 2 + background height / 2 - girl height puts the girl's bottom on
		// the centred background's bottom edge; with camera 800, background 800 and girl 500, y is
		// 300.
		placeToCenterX(
				girl,
				getBaseActivity().getEngine().getCamera().getHeight()
						/ 2 + background.getHeight() / 2
						- girl.getHeight());
		attachChild(girl);
		// Re-sorts by z-index so entities attached later but with a lower z still draw underneath.
		sortChildren();
		isTouchEnabled = true;
	}// init

	/**
	 * セリフエリア
	 * 
	 */
	public void makeSerifArea() {
		// Built once and reused until delSerifArea clears it; its top sits 140 px above the
		// background's bottom and it extends a full camera height downward, and the dialogue text
		// sits 20 px lower at -120.
		if (serifBg == null) {
			serifBg = new Rectangle(0,
					getBaseActivity().getEngine().getCamera().getHeight()
							/ 2 + background.getHeight() / 2 - 140,
					getBaseActivity().getEngine().getCamera().getWidth(),
					getBaseActivity().getEngine().getCamera().getHeight(),
					getBaseActivity().getVertexBufferObjectManager());
			// Dark grey at 70 % opacity so the room stays visible behind the text.
			serifBg.setColor(.2f, .2f, .2f);
			serifBg.setAlpha(.7f);
			serifBg.setZIndex(ZINDEX_TEXT);
			attachChild(serifBg);
		}
	}

	/**
	 * セリフエリア削除
	 * 
	 */
	public void delSerifArea() {
		// Nulling the field lets the next makeSerifArea build a fresh rectangle.
		if (serifBg != null) {
			serifBg.detachSelf();

			if (!serifBg.isDisposed())
				serifBg.dispose();
			serifBg = null;
		}
	}

	/**
	 * 結果を保存
	 */
	public void setHightScore() {
		
		// Hint scenes never change saved progress.
		if(this.hint>0) return;//ヒントは実行しない
		
		// A clear raises progress only when that stage was the newest one unlocked, so replays
		// never lower it: clearing stage 1 with 3 saved keeps 3, clearing stage 2 with 2 saved
		// gives 3.
		if (selectStage == 1) {
			if (hightScore <= 1)
				hightScore = 2;
		}
		if (selectStage == 2) {
			if (hightScore == 2)
				hightScore = 3;
		}

		if (selectStage == 3) {
			if (hightScore == 3)
				hightScore = 4;
		}

		// Written back even when the value did not change.
		SPUtil.getInstance(getBaseActivity()).setHighScore(hightScore);
		
	}// setHightScore

	/**
	 * Overlay taps are checked before the isTouchEnabled gate so the help and end images can
	 * always be dismissed; every path returns true, so each tap counts as consumed.
	 */
	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {

		if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
			// The help image is up after the intro: this tap removes it and starts free play.
			if(isHelp){
				isHelp = false;// help消す
				instructionSprite.detachSelf();
				unregisterTouchArea(instructionSprite);
				isTouchEnabled = true;
				return true;
			}
			// The clear image is up: save progress unless already complete, tear everything down
			// and leave.
			if(isEnd){
				instructionSprite.detachSelf();
				unregisterTouchArea(instructionSprite);
				if (hightScore <= MAX_STAGE)
					setHightScore();
				free();
				destroy();
				getBaseActivity().backToInitial();
				return true;
			}
		}

		if (this.isTouchEnabled == false)
			return true;

		if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
			
			// Intro: each tap shows the next line until process is 1, then the following tap
			// closes it.
			if("before".equals(this.position) || "beforeSerifOnly".equals(this.position)) {
				btnPressedSound.play();
				if (process == 1) {
					spriteDestroy(textSerif);
					delSerifArea();
					spriteDestroy(girl);
					// ヒントの場合はbefore画面の後消す
					if ("beforeSerifOnly".equals(this.position)) {
						// A hint intro ends the scene here; setHightScore returns early for a
						// positive hint, so nothing is saved.
						setHightScore();
						serif = null;
						serif_girl = null;
						free();
						destroy();
						getBaseActivity().backToInitial();
						return true;
					}
					// Switch to play: clearing serif makes the next tap hit-test, and room taps
					// stay off until the help image is dismissed.
					this.position = "game";
					serif = null;
					serif_girl = null;// ゲーム画面の変数をnull初期化
					process = 0;
					touchCnt = 0;
					isTouchEnabled = false;
					isHelp = true;
					showHelp();
					return true;
				}else{
					// 女の子の表示
					spriteDestroy(girl);
					// touchCnt indexes the line about to be shown and starts at 0 from
					// initDeclare.
					String girl_value=serif_girl[touchCnt];
					String girl_suffix=".png";
					if(girl_value.indexOf("event")>=0){
						girl_suffix=".jpg";
					}
					girl = getBaseActivity()
							.getResourceUtil()
							.getSprite("girl/" + girl_value+ girl_suffix);
					placeToCenterX(
							girl,
							getBaseActivity().getEngine().getCamera().getHeight()
									/ 2 + background.getHeight() / 2
									- girl.getHeight());
					attachChild(girl);

					makeSerifArea();
					if (textSerif != null)
						spriteDestroy(textSerif);

					// Text capacity is the line length plus 2, enough for this fixed string.
					textSerif = new Text(20,
							getBaseActivity().getEngine().getCamera().getHeight()
									/ 2 + background.getHeight() / 2 - 120,
							font2, serif[touchCnt], serif[touchCnt].length() + 2,
							new TextOptions(HorizontalAlign.LEFT), getBaseActivity()
									.getVertexBufferObjectManager());
					textSerif.setZIndex(ZINDEX_SERIF);
					attachChild(textSerif);
					touchCnt++;
					// After the last line, e.g. the second of two, touchCnt is 2, process becomes
					// 1 and the next tap leaves the intro.
					if (touchCnt >= serif.length)
						process = 1;
					sortChildren();
				}
			}//before

			// Play: a tap with no conversation loaded hit-tests the room; with one loaded it
			// either shows the next line (process 0) or resolves the conversation's end (process
			// 1).
			if ("game".equals(this.position)) {
				if (serif == null) {

					String result_str = getResourceText(
							pSceneTouchEvent.getX(), pSceneTouchEvent.getY());
					// null or empty means the tap hit no area, the stage matched nothing, or a
					// stage 3 key returned null; the tap is then ignored.
					if (result_str == null || "".equals(result_str))
						return true;
					// Game strings: field 0 lines, field 1 image names, optional field 2 "yesno"
					// with the YES and NO follow-up keys in fields 3 and 4.
					String[] result = result_str.split(";");
					
					// セリフと女の子表示を分割
					try {
						this.serif = result[0].split("@");
						this.serif_girl = result[1].split("@");
						if (serif == null || serif.length <= 0) {
							serif[0] = result[0];
							serif_girl[0] = result[1];
						}
					} catch (Exception e) {
						serif[0] = result[0];
						serif_girl[0] = result[1];
					}
				
					// はい　いいえフラグ
					try {
						// A string without field 2 throws ArrayIndexOutOfBoundsException, and the
						// catch leaves yesno false.
						if ("yesno".equals(result[2])) {
							this.yesno = true;
							this.yesSerif = result[3];
							this.noSerif = result[4];
						}
					} catch (Exception e) {
						this.yesno = false;
					}

						
					// Start at the first line; process is still 0 here, so the branch below shows
					// it on this same tap.
					this.touchCnt = 0;
				}

				// The last line was shown on the previous tap; this tap applies any damage, then
				// shows the choice or closes the dialogue.
				if (process == 1) {
					btnPressedSound.play();

					// damage
					if (damage != 0) {
						// isDamage blocks a second float while one is animating; stage 1 never
						// sets damage, so this block runs only in stages 2 and 3.
						if (!isDamage) {
							isDamage = true;
							damageText = null;
							getSound.play();
							// Starts the 0.3 s animation timer; damageText is created right after,
							// before the first tick can run.
							registerUpdateHandler(startAttackHandler);
							damageText = new Text(0, 0, bitmapFont, Integer
									.toString(damage), 20, new TextOptions(
									HorizontalAlign.CENTER), getBaseActivity()
									.getVertexBufferObjectManager());

							// Centred horizontally and 80 px above screen centre, using the text's
							// own width and height.
							damageText.setPosition(
									getBaseActivity().getEngine().getCamera()
											.getWidth()
											/ 2
											- damageText.getWidth() / 2,
									getBaseActivity().getEngine().getCamera()
											.getHeight()
											/ 2
											- damageText.getHeight()
											/ 2
											- 80);

							damageText.setZIndex(ZINDEX_DAMAGE);
							// Negative and positive changes get different colours.
							if (damage < 0)
								damageText.setColor(1, .2f, 1.5f);
							else
								damageText.setColor(.1f, .1f, .9f);
							damageText.setScale(1.1f);
							attachChild(damageText);
							
							// Clamped at 0: a score of 1 with damage -3 becomes 0, which triggers
							// game over below.
							currentScore += damage;
							if (currentScore < 0)
								currentScore = 0;
							// Only the running stage's status text is updated.
							if (stage_shinraido)
								highScoreText.setText(NAME_SHINRAIDO
										+ currentScore);
							if (stage_kikendo)
								highScoreText.setText(NAME_KIKENDO
										+ currentScore);
							// Cleared so the amount is applied once.
							damage = 0;

							//////////////////////////////////////
							// ゲームオーバー処理
							//////////////////////////////////////
							if (currentScore == 0) {
								// Game over replaces the current conversation with the stage's
								// gameover conversation and returns at once; the floating number
								// keeps animating.
								String[] result = getSerif("gameover", "")
										.split(";");

								try {
									this.serif = result[0].split("@");
									this.serif_girl = result[1].split("@");
									if (serif == null || serif.length <= 0) {
										serif[0] = result[0];
										serif_girl[0] = result[1];
									}
								} catch (Exception e) {
									serif[0] = result[0];
									serif_girl[0] = result[1];
								}
								// はい　いいえフラグ
								try {
									if ("yesno".equals(result[2])) {
										this.yesno = true;
										this.yesSerif = result[3];
										this.noSerif = result[4];
									}
								} catch (Exception e) {
									this.yesno = false;
								}

								process = 0;
								this.touchCnt = 0;
								// Stage 2 shows the game-over image after that conversation; stage
								// 3 instead relies on the flags its gameoveryes and gameoverno
								// keys set in getSerif.
								if (stage_shinraido)
									flg_end = true;
								return true;
							}

							// Reached only on a tap that applied nonzero damage without ending the
							// game; loads the clear conversation, after which flg_finish moves
							// play to the after position.
							if (flg_finish_serif) {
								String[] result2 = getSerif("gameclear", "")
										.split(";");
								try {
									this.serif = result2[0].split("@");
									this.serif_girl = result2[1].split("@");
									if (serif == null || serif.length <= 0) {
										serif[0] = result2[0];
										serif_girl[0] = result2[1];
									}
								} catch (Exception e) {
									serif[0] = result2[0];
									serif_girl[0] = result2[1];
								}

								process = 0;
								this.touchCnt = 0;
								flg_finish = true;

								return true;

							}// flg_finish_serif

						}
					}

					// Show the choice: room taps stay off until a button is pressed, and onClick
					// loads the follow-up.
					if (this.yesno) {
						yes = getBaseActivity().getResourceUtil().getButtonSprite(
								"stage/b_yes.png", "stage/b_yes.png");
						yes.setTag(BUTTON_YES);
						yes.setOnClickListener(this);
						registerTouchArea(yes);
						placeToCenterY(yes, 100);
						attachChild(yes);

						no = getBaseActivity().getResourceUtil().getButtonSprite(
								"stage/b_no.png", "stage/b_no.png");
						no.setTag(BUTTON_NO);
						no.setOnClickListener(this);
						registerTouchArea(no);
						placeToCenterY(no, 300);
						attachChild(no);

						isTouchEnabled = false;

						this.touchCnt = 0;
						return true;
					} else {
						// No choice: close the dialogue, then decide by the flags getSerif set
						// while loading it.
						spriteDestroy(textSerif);
						delSerifArea();
						spriteDestroy(girl);
						process = 0;
						this.touchCnt = 0;
						// flg_end: play the game-over sound and slide the image horizontally to
						// the centre over 1 s after a 0.2 s delay; process 2 makes the next tap
						// leave.
						if (flg_end) {
							process = 2;

							gameoverSound.play();
							instructionSprite = ResourceUtil.getInstance(
									getBaseActivity()).getSprite(
									"gameover.png");
							placeToCenterY(instructionSprite,
									getBaseActivity().getEngine().getCamera()
											.getWidth()
											+ instructionSprite.getX() / 4);
							attachChild(instructionSprite);
							instructionSprite
									.registerEntityModifier(new SequenceEntityModifier(
											new DelayModifier(.2f),
											new MoveModifier(
													1f,
													instructionSprite.getX(),
													getBaseActivity()
															.getEngine()
															.getCamera()
															.getWidth()
															/ 2
															- instructionSprite
																	.getWidth()
															/ 2,
													instructionSprite.getY(),
													instructionSprite.getY(),
													EaseQuadOut.getInstance())));
						} else if (flg_finish) {
							// flg_finish: the next tap reaches the after branch and shows the
							// clear image.
							position = "after";
						} else {
							// Neither flag: clearing the conversation returns to hit-testing on
							// the next tap.
							serif = null;
							serif_girl = null;
						}
						return true;
					}
				}// process==1

				// Reached only once the game-over image is up; any tap leaves the scene.
				if (process == 2) {
					btnPressedSound.play();
					serif = null;
					serif_girl = null;

					free();
					destroy();
					getBaseActivity().backToInitial();
					return true;
				} else {
					// process 0: show line touchCnt with its image.
					btnPressedSound.play();

					// 女の子の表示
					spriteDestroy(girl);
					String girl_suffix;
					String girl_value=serif_girl[touchCnt];
					girl_suffix=".png";
					if(girl_value.indexOf("event")>=0){
						girl_suffix=".jpg";
					}
					// "none" and "super" draw no girl; "super" lines also use the red font and the
					// get sound below.
					if (!"none".equals(girl_value) && !"super".equals(girl_value)) {
						girl = getBaseActivity()
								.getResourceUtil()
								.getSprite("girl/" + girl_value+ girl_suffix);
						placeToCenterX(
								girl,
								getBaseActivity().getEngine().getCamera().getHeight()
										/ 2 + background.getHeight() / 2
										- girl.getHeight());
						attachChild(girl);
					}
					makeSerifArea();
					// Stage 3 status appears on the first line shown while flg1_value or
					// flg2_value lies between 1 and 9 or flg10_value is 1, the same condition most
					// stage 3 objects use for damage -1; now_kikendo keeps it from being added
					// twice.
					if (stage_kikendo && !now_kikendo && selectStage == 3
							&& ((flg1_value > 0 && flg1_value < 10)
							|| (flg2_value > 0 && flg2_value < 10)
							|| (flg10_value == 1))) {

						sisterStay = new Text(185, 20, font4,
								NAME_KIKENDO_TITLE, 30, new TextOptions(
										HorizontalAlign.LEFT), getBaseActivity()
										.getVertexBufferObjectManager());
						sisterStay.setZIndex(ZINDEX_TEXT);
						attachChild(sisterStay);

						highScoreText = new Text(
								150,
								50,
								font4,
								NAME_KIKENDO + currentScore,
								30,
								new TextOptions(HorizontalAlign.LEFT),
								getBaseActivity()
										.getVertexBufferObjectManager());
						highScoreText.setZIndex(ZINDEX_TEXT);
						attachChild(highScoreText);
						now_kikendo = true;
					}

					if (textSerif != null) {
						spriteDestroy(textSerif);
					}

					if ("super".equals(girl_value)) {
						getSound.play();
						textSerif = new Text(20,
								getBaseActivity().getEngine().getCamera().getHeight()
										/ 2 + background.getHeight() / 2 - 120,
								font, serif[touchCnt], serif[touchCnt].length() + 2,
								new TextOptions(HorizontalAlign.LEFT),
								getBaseActivity().getVertexBufferObjectManager());
					} else {
						textSerif = new Text(20,
								getBaseActivity().getEngine().getCamera().getHeight()
										/ 2 + background.getHeight() / 2 - 120,
								font2, serif[touchCnt], serif[touchCnt].length() + 2,
								new TextOptions(HorizontalAlign.LEFT),
								getBaseActivity().getVertexBufferObjectManager());
					}
					textSerif.setZIndex(ZINDEX_SERIF);
					attachChild(textSerif);
					touchCnt++;

					// Same rule as the intro: reaching serif.length sets process to 1 so the next
					// tap resolves the conversation's end.
					if (touchCnt >= serif.length)
						process = 1;
					sortChildren();
				}
			}
			// After a clear, this tap replaces the dialogue with the clear image and sets isEnd,
			// so the tap after it saves progress and exits.
			if ("after".equals(this.position)) {
				btnPressedSound.play();
				spriteDestroy(textSerif);
				delSerifArea();
				spriteDestroy(girl);

				this.isTouchEnabled = false;
				this.isEnd = true;

				clearSound.play();
				instructionSprite = ResourceUtil.getInstance(getBaseActivity())
						.getSprite(backImgText("clear"));
				placeToCenter(instructionSprite);
				attachChild(instructionSprite);
				registerTouchArea(instructionSprite);
			}

		}
		return true;
	}// onSceneTouchEvent

	/**
	 * サウンド・ミュージックの準備
	 */
	@Override
	public void prepareSoundAndMusic() {
		// A failing asset aborts the remaining loads and leaves those sounds null; the IOException
		// is only printed.
		try {

			btnPressedSound = SoundFactory.createSoundFromAsset(
					getBaseActivity().getSoundManager(), getBaseActivity(),
					"switch.wav");

			getSound = SoundFactory.createSoundFromAsset(getBaseActivity()
					.getSoundManager(), getBaseActivity(), "get.mp3");

			clearSound = SoundFactory.createSoundFromAsset(getBaseActivity()
					.getSoundManager(), getBaseActivity(), "clear.mp3");

			gameoverSound = SoundFactory.createSoundFromAsset(getBaseActivity()
					.getSoundManager(), getBaseActivity(), "gameover.mp3");

			mainMusic = MusicFactory.createMusicFromAsset(getBaseActivity()
					.getMusicManager(), getBaseActivity(), "main.mp3");

			beginMusic = MusicFactory.createMusicFromAsset(getBaseActivity()
					.getMusicManager(), getBaseActivity(), "main_play.mp3");

		} catch (final IOException e) {
			e.printStackTrace();
		}
	}// prepareSoundAndMusic
	/**
	 * 端末のバックキーを押したときの挙動を設定 戻るキーを押すとメイン画面に戻る
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent keyEvent) {
		// Back key on press tears the scene down and returns to the initial screen; any other key
		// returns false and is not consumed.
		if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
			switch (keyEvent.getKeyCode()) {
			case KeyEvent.KEYCODE_BACK:
				free();
				destroy();
				getBaseActivity().backToInitial();
				return true;
			}
		}

		return false;
	}// dispatchKeyEvent

	/**
	 * 
	 * ミュージック系の停止・スタート
	 */
	@Override
	public void stopMusic() {
		// Pauses both tracks if they exist; neither is released here.
		if (mainMusic != null) {
			mainMusic.pause();
		}

		if (beginMusic != null) {
			beginMusic.pause();
		}
	}// stopMusic

	@Override
	public void restartMusic() {
	}

	/**
	 * Spriteを破棄する
	 * 
	 * @param sprite
	 */
	public void spriteDestroy(Sprite sprite) {
		// Detach, then dispose only once; a null argument throws inside the try and is only
		// logged, so callers may pass fields that were never created.
		try {
			detachChild(sprite);
			if (!sprite.isDisposed())
				sprite.dispose();
			// Only a hint to the VM to collect garbage.
			System.gc();
		} catch (Exception e) {
			Log.e(TAG, " sprite destroy error:" + e.toString());
		}
	}// spriteDestroy

	/**
	 * 
	 * テキストを破棄する
	 * 
	 * @param txt
	 */
	public void spriteDestroy(Text txt) {
		// Text is not a Sprite in AndEngine, hence this overload with the same steps.
		try {
			detachChild(txt);
			if (!txt.isDisposed())
				txt.dispose();
			System.gc();
		} catch (Exception e) {
			Log.e(TAG, " sprite(txt) destroy error:" + e.toString());
		}
	}// spriteDestroy

	/**
	 * 
	 * 各自解放
	 */
	public void free() {
		// Stops the damage timer, drops the scene touch listener so no later tap is processed, and
		// clears modifiers and update handlers; every exit calls it before destroy.
		startAttackHandler.reset();
		unregisterUpdateHandler(startAttackHandler);
		setOnSceneTouchListener(null);// タッチ破棄
		clearEntityModifiers();
		clearUpdateHandlers();
	}

	/*
	 * 個別メモリ開放
	 */
	public void destroy() {
		try {
			// Detaching and disposing are posted to the engine's update thread so they do not run
			// while the scene is being updated or drawn; this method returns before that work
			// runs.
			getBaseActivity().runOnUpdateThread(new Runnable() {
				@Override
				public void run() {

					// Select-screen entities pass through spriteDestroy again here; its isDisposed
					// check skips the second dispose.
					destroyStageSelect();

					// bitmapFont exists only after showHelp has run in stage 2 or 3.
					if (bitmapFont != null) {
						bitmapFont.unload();
						bitmapFont.unloadTextures();
						bitmapFont = null;
					}
					if (texture != null) {
						texture.unload();
						texture = null;
					}
					if (texture2 != null) {
						texture2.unload();
						texture2 = null;
					}
					if (texture3 != null) {
						texture3.unload();
						texture3 = null;
					}
					if (texture4 != null) {
						texture4.unload();
						texture4 = null;
					}
					if (font != null) {
						font.unload();
						font = null;
					}
					if (font2 != null) {
						font2.unload();
						font2 = null;
					}
					if (font3 != null) {
						font3.unload();
						font3 = null;
					}
					if (font4 != null) {
						font4.unload();
						font4 = null;
					}

					if (serifBg != null) {
						serifBg.detachSelf();

						if (!serifBg.isDisposed())
							serifBg.dispose();
						serifBg = null;
					}

					if (background != null) {
						background.detachSelf();

						if (!background.isDisposed())
							background.dispose();
						background = null;
					}
					if (girl != null) {
						girl.detachSelf();

						if (!girl.isDisposed())
							girl.dispose();
						girl = null;
					}

					if (textSerif != null) {
						textSerif.detachSelf();

						if (!textSerif.isDisposed())
							textSerif.dispose();
						textSerif = null;
					}
					if (textAllow != null) {
						textAllow.detachSelf();

						if (!textAllow.isDisposed())
							textAllow.dispose();
						textAllow = null;
					}
					if (highScoreText != null) {
						highScoreText.detachSelf();

						if (!highScoreText.isDisposed())
							highScoreText.dispose();
						highScoreText = null;
					}
					// Sounds and music are stopped before release so nothing keeps playing on the
					// initial screen.
					if (btnPressedSound != null) {
						btnPressedSound.stop();
						btnPressedSound.release();
						btnPressedSound = null;
					}
					if (getSound != null) {
						getSound.stop();
						getSound.release();
						getSound = null;
					}
					if (clearSound != null) {
						clearSound.stop();
						clearSound.release();
						clearSound = null;
					}
					if (gameoverSound != null) {
						gameoverSound.stop();
						gameoverSound.release();
						gameoverSound = null;
					}
					if (mainMusic != null) {
						mainMusic.stop();
						mainMusic.release();
						mainMusic = null;
					}
					if (beginMusic != null) {
						beginMusic.stop();
						beginMusic.release();
						beginMusic = null;
					}
					if (instructionSprite != null) {
						instructionSprite.detachSelf();

						if (!instructionSprite.isDisposed())
							instructionSprite.dispose();
						instructionSprite = null;
					}
					// Buttons are unhooked from click listener and touch area before disposal, as
					// in destroyStageSelect.
					if (yes != null) {
						yes.setOnClickListener(null);// タッチ破棄
						unregisterTouchArea(yes);
						yes.detachSelf();

						if (!yes.isDisposed())
							yes.dispose();
						yes = null;
					}
					if (no != null) {
						no.setOnClickListener(null);// タッチ破棄
						unregisterTouchArea(no);
						no.detachSelf();

						if (!no.isDisposed())
							no.dispose();
						no = null;
					}
					if (arrow != null) {
						arrow.setOnClickListener(null);// タッチ破棄
						unregisterTouchArea(arrow);
						arrow.detachSelf();

						if (!arrow.isDisposed())
							arrow.dispose();
						arrow = null;
					}
					if (sisterStay != null) {
						sisterStay.detachSelf();

						if (!sisterStay.isDisposed())
							sisterStay.dispose();
						sisterStay = null;
					}

				}// run()
			});
			System.gc();
		} catch (Exception e) {
			Log.e(TAG, "back to menu error:" + e.toString());
		}
	}// destroy

	@Override
	public void onClick(ButtonSprite buttonSprite, float arg1, float arg2) {
		// While the help or clear image is up, button taps are ignored so only the image tap in
		// onSceneTouchEvent counts.
		if (isHelp || isEnd) {
			return;// ヘルプ・終了画面表示中は処理しない
		}
		btnPressedSound.play();
		switch (buttonSprite.getTag()) {
		case BUTTON_YES:
		case BUTTON_NO:
			String[] pagedetail = null;
			String responseText;

			// The stored key picks the follow-up conversation; for example a YES key of "bearyes"
			// in stage 1 makes getSerif set flg1_value to 1.
			if (buttonSprite.getTag() == BUTTON_YES) {
				pagedetail = getSerif("game", yesSerif).split(";");
				responseText = "【はい が選択されました】";
			} else {
				pagedetail = getSerif("game", noSerif).split(";");
				responseText = "【いいえ が選択されました】";
			}
			try {
				serif = pagedetail[0].split("@");
				serif_girl = pagedetail[1].split("@");
				if (serif == null || serif.length <= 0) {
					serif[0] = pagedetail[0];
					serif_girl[0] = pagedetail[1];
				}
			} catch (Exception e) {
				serif[0] = pagedetail[0];
				serif_girl[0] = pagedetail[1];
			}
			// The follow-up starts at process 0 with serif set, so the next room tap shows its
			// first line without hit-testing.
			yesno = false;
			process = 0;
			// Re-enables the room taps the choice branch turned off.
			isTouchEnabled = true;
			this.yesSerif = "";
			this.noSerif = "";

			yes.setOnClickListener(null);// タッチ破棄
			unregisterTouchArea(yes);
			spriteDestroy(yes);
			no.setOnClickListener(null);// タッチ破棄
			unregisterTouchArea(no);
			spriteDestroy(no);
			
			if (textSerif != null) {
				spriteDestroy(textSerif);
			}
			// The response line is drawn in the red font until the next tap replaces it.
			textSerif = new Text(20,
					getBaseActivity().getEngine().getCamera().getHeight()
							/ 2 + background.getHeight() / 2 - 120,
					font, responseText,
					responseText.length() + 2, new TextOptions(
							HorizontalAlign.LEFT), getBaseActivity()
							.getVertexBufferObjectManager());

			textSerif.setZIndex(ZINDEX_SERIF);
			attachChild(textSerif);
			// A follow-up that itself ends in a choice re-arms yesno with its own keys; without
			// field 2 the catch leaves yesno false.
			try {
				// はい　いいえフラグ
				if ("yesno".equals(pagedetail[2])) {
					this.yesno = true;
					this.yesSerif = pagedetail[3];
					this.noSerif = pagedetail[4];
				}
			} catch (Exception e) {
			}
			return;
		case BUTTON_ARROW:
			// Front to back: swap the background, set scroll_next and show the left arrow; the
			// other branch restores the front view and the right arrow.
			if (!scroll_next) {
				spriteDestroy(background);
				background = getBaseActivity().getResourceUtil().getSprite("back/"+backImgText("after"));
				placeToCenter(background);
				attachChild(background);
				scroll_next = true;
				setArrow("after");
			} else {
				spriteDestroy(background);
				background = getBaseActivity().getResourceUtil().getSprite("back/"+backImgText("before"));
				placeToCenter(background);
				attachChild(background);
				scroll_next = false;
				setArrow("before");
			}

			return;
		// Flags and starting score are set before init because init reads stage_shinraido and
		// stage_kikendo to build font4.
		case BUTTON_STAGE1:
			this.selectStage = 1;
			this.position = "before";
			init();
			break;

		case BUTTON_STAGE2:
			this.selectStage = 2;
			this.position = "before";
			stage_shinraido = true;
			this.currentScore = MAX_SHINRAIDO;
			init();
			break;

		case BUTTON_STAGE3:
			this.selectStage = 3;
			this.position = "before";
			stage_kikendo = true;
			this.currentScore = MAX_KIKENDO;
			init();
			break;
		}

	}// onClick

	/**
	 * 2画面回切り替え
	 * 
	 * @param ky
	 *            ;before or after
	 */
	public void setArrow(String ky) {
		// Removes the current arrow and its label before adding the new pair; a key other than
		// before or after only removes them.
		if (arrow != null) {
			arrow.setOnClickListener(null);// タッチ破棄
			unregisterTouchArea(arrow);
			spriteDestroy(arrow);
			spriteDestroy(textAllow);
		}
		if ("before".equals(ky)) {
			arrow = getBaseActivity().getResourceUtil().getButtonSprite("right.png",
					"right.png");
			arrow.setTag(BUTTON_ARROW);
			arrow.setOnClickListener(this);
			registerTouchArea(arrow);
			arrow.setPosition(400, 40);
			attachChild(arrow);

			// Capacity 6 fits this 4-character label; the after label's 7 fits its 5 characters.
			textAllow = new Text(390, 15, font3, "奥へ行く", 6, new TextOptions(
					HorizontalAlign.LEFT), getBaseActivity()
					.getVertexBufferObjectManager());
			textAllow.setZIndex(ZINDEX_ARROW);
			attachChild(textAllow);
		}
		if ("after".equals(ky)) {
			arrow = getBaseActivity().getResourceUtil().getButtonSprite("left.png",
					"left.png");
			arrow.setTag(BUTTON_ARROW);
			arrow.setOnClickListener(this);
			registerTouchArea(arrow);
			arrow.setPosition(30, 40);
			attachChild(arrow);

			textAllow = new Text(20, 15, font3, "手前に戻る", 7, new TextOptions(
					HorizontalAlign.LEFT), getBaseActivity()
					.getVertexBufferObjectManager());
			textAllow.setZIndex(ZINDEX_ARROW);
			attachChild(textAllow);

		}
		sortChildren();
	}//setArrow

	/**
	 * help画面表示
	 */
	public void showHelp() {
		// Switches from the looped menu music to the looped play music; mainMusic is released and
		// nulled here.
		mainMusic.stop();
		mainMusic.release();
		mainMusic=null;
		if (beginMusic == null)
			prepareSoundAndMusic();
		if (beginMusic != null) {
			beginMusic.setLooping(true);
			beginMusic.play();
		}

		// The help image sits over the front-view background as a touch area; isHelp, set by the
		// caller, makes the next tap remove it.
		instructionSprite = ResourceUtil.getInstance(getBaseActivity()).getSprite(
				backImgText("help"));
		spriteDestroy(background);
		background = getBaseActivity().getResourceUtil().getSprite("back/"+backImgText("before"));
		placeToCenter(background);
		attachChild(background);

		placeToCenter(instructionSprite);
		attachChild(instructionSprite);
		registerTouchArea(instructionSprite);

		// Play starts in the front view, so the arrow points to the back.
		setArrow("before");

		// Stages 2 and 3 load the bitmap font used by the floating damage number; stage 2 also
		// shows its score text now, while stage 3's appears later in onSceneTouchEvent.
		if (stage_shinraido) {
			bitmapFont = new BitmapFont(getBaseActivity().getTextureManager(),
					getBaseActivity().getAssets(), "font/score.fnt");
			bitmapFont.load();

			highScoreText = new Text(170, 20, font4,
					NAME_SHINRAIDO + currentScore, 30, new TextOptions(
							HorizontalAlign.LEFT), getBaseActivity()
							.getVertexBufferObjectManager());
			highScoreText.setZIndex(ZINDEX_TEXT);
			attachChild(highScoreText);

		}// if stage_shinraido

		if (stage_kikendo) {
			bitmapFont = new BitmapFont(getBaseActivity().getTextureManager(),
					getBaseActivity().getAssets(), "font/score.fnt");
			bitmapFont.load();
		}//if stage_kikendo

		sortChildren();
	}// showHelp

	/**
	 * Maps a view key to an image for the current stage: before and after come from string
	 * resources and are used after "back/" with no extension added, help and clear are fixed paths
	 * under stage/; a selectStage outside 1 to 3 gives an empty string.
	 */
	public String backImgText(String ky) {
		switch (selectStage) {
		case 1:
			if ("before".equals(ky)) {
				return getBaseActivity().getString(R.string.stage1_back_before);
			} else if ("after".equals(ky)) {
				return getBaseActivity().getString(R.string.stage1_back_after);
			}else if ("help".equals(ky)) {
				return "stage/help1.png";
			}else if ("clear".equals(ky)) {
				return "stage/clear1.png";
			}
		case 2:
			if ("before".equals(ky)) {
				return getBaseActivity().getString(R.string.stage2_back_before);
			} else if ("after".equals(ky)) {
				return getBaseActivity().getString(R.string.stage2_back_after);
			}else if ("help".equals(ky)) {
				return "stage/help2.png";
			}else if ("clear".equals(ky)) {
				return "stage/clear2.png";
			}
		case 3:
			if ("before".equals(ky)) {
				return getBaseActivity().getString(R.string.stage3_back_before);
			} else if ("after".equals(ky)) {
				return getBaseActivity().getString(R.string.stage3_back_after);
			}else if ("help".equals(ky)) {
				return "stage/help3.png";
			}else if ("clear".equals(ky)) {
				return "stage/clear3.png";
			}
		default:
			return "";
		}
	}// backImgText

	/**
	 * ステージリソースクリック時会話の内容を取得
	 * 
	 * @param touch_x
	 * @param touch_y
	 * @return
	 */
	public String getResourceText(float touch_x, float touch_y) {
		// Stays "" when selectStage matches no stage, which the caller treats like a miss.
		String ret = "";
		// Stages 1 and 3 share one room layout; stage 3 adds two areas in the back view. Bounds
		// are strict, so a touch exactly on an edge misses, and the first matching area wins.
		switch (selectStage) {
		case 1:
		case 3:
			// Front view: a touch at (100, 600) lies inside x 0 to 150 and y 500 to 750 and gives
			// the desk key.
			if (!scroll_next) {
				// デスク、クリック時
				if (touch_x > 0 && touch_x < 150 && touch_y > 500
						&& touch_y < 750) {
					ret = getSerif("game", "desk");
				}
				// 棚、クリック時
				else if (touch_x > 200 && touch_x < 270 && touch_y > 600
						&& touch_y < 670) {
					ret = getSerif("game", "cabinet");
				}
				// ベッド クリック時
				else if (touch_x > 280 && touch_x < 470 && touch_y > 450
						&& touch_y < 640) {
					ret = getSerif("game", "bed");
				}
				// ボード クリック時
				else if (touch_x > 330 && touch_x < 410 && touch_y > 190
						&& touch_y < 290) {
					ret = getSerif("game", "bord");
				}
				// くまさん クリック時
				else if (touch_x > 30 && touch_x < 130 && touch_y > 270
						&& touch_y < 340) {
					ret = getSerif("game", "bear");
				} else if (touch_x > 200 && touch_x < 270 && touch_y > 210
						&& touch_y < 280) {
					ret = getSerif("game", "mono");
				} else if (touch_x > 200 && touch_x < 270 && touch_y > 550
						&& touch_y < 590) {
					ret = getSerif("game", "redio");
				} else if (touch_x > 230 && touch_x < 315 && touch_y > 670
						&& touch_y < 760) {
					ret = getSerif("game", "trash");
				}else{
					return null;
				}
			}else{
				// Back view, reached after the arrow sets scroll_next.
				if (touch_x > 340 && touch_x < 450 && touch_y > 220
						&& touch_y < 410) {
					ret = getSerif("game", "wear");
				} else if (touch_x > 360 && touch_x < 410 && touch_y > 520
						&& touch_y < 590) {
					ret = getSerif("game", "bag");
				}
				else{
					if(selectStage==3){
						//ステージ3だけ
						if (touch_x > 330 && touch_x < 450 && touch_y > 90
								&& touch_y < 150) {
							ret = getSerif("game", "tana");
						}else if (touch_x > 10 && touch_x < 260 && touch_y > 350
								&& touch_y < 420) {
							ret = getSerif("game", "mado");
						}else{
							return null;
						}	
					}else{
						return null;
					}
				}
			}
			break;
		// Stage 2 has its own room, with five front areas and six back areas.
		case 2:
			if (!scroll_next) {
				// タッチ位置で対象を判定
				if (touch_x > 200 && touch_x < 280 && touch_y > 280
						&& touch_y < 330) {
					ret = getSerif("game", "tv");
				} else if (touch_x > 300 && touch_x < 470 && touch_y > 280
						&& touch_y < 380) {
					ret = getSerif("game", "bb1");
				} else if (touch_x > 30 && touch_x < 190 && touch_y > 485
						&& touch_y < 530) {
					ret = getSerif("game", "mydesk");
				} else if (touch_x > 10 && touch_x < 190 && touch_y > 620
						&& touch_y < 770) {
					ret = getSerif("game", "desk1");
				} else if (touch_x > 330 && touch_x < 470 && touch_y > 620
						&& touch_y < 770) {
					ret = getSerif("game", "desk2");
				}else{
					return null;
				}
			}else{
				// 奥の画面の処理
				if (touch_x > 390 && touch_x < 470 && touch_y > 300
						&& touch_y < 450) {
					ret = getSerif("game", "door");
				} else if (touch_x > 130 && touch_x < 200 && touch_y > 290
						&& touch_y < 390) {
					ret = getSerif("game", "bb2");
				} else if (touch_x > 5 && touch_x < 85 && touch_y > 400
						&& touch_y < 460) {
					ret = getSerif("game", "teach");
				} else if (touch_x > 150 && touch_x < 200 && touch_y > 230
						&& touch_y < 280) {
					ret = getSerif("game", "clock");
				} else if (touch_x > 10 && touch_x < 410 && touch_y > 590
						&& touch_y < 760) {
					ret = getSerif("game", "desk3");
				} else if (touch_x > 80 && touch_x < 230 && touch_y > 510
						&& touch_y < 570) {
					ret = getSerif("game", "desk4");
				}
				else{
					return null;
				}						
			}
			break;
		default:
			break;
		}

		return ret;

	}// getResourceText

	/**
	 * 
	 * @param position
	 * @param key
	 * @return
	 */
	public String getSerif(String position, String key) {
		// Returns a ';'-separated conversation for the stage, position and, in game, the object or
		// choice key; as a side effect it advances flg fields, sets flg_end, flg_finish or
		// flg_finish_serif, and in stages 2 and 3 sets damage. Unmatched keys fall through to a
		// fixed message whose image field is "none".
		switch (selectStage) {

		case 1:
			if ("before".equals(position)) {
				return getBaseActivity().getString(R.string.stage1_before);
			}

			else if ("game".equals(position)) {
				if ("desk".equals(key)) {
					// Repeated desk taps walk flg6_value 0, 1, 2, 3 through four lines; from the
					// fourth on it also sets flg_end, so closing that dialogue ends the game.
					if (flg6_value==0) {

						flg6_value = 1;
						return getBaseActivity().getString(R.string.stage1_desk_0);
					} else if (flg6_value==1) {
						flg6_value = 2;
						return getBaseActivity().getString(R.string.stage1_desk_1);
					}else if (flg6_value==2) {
						flg6_value = 3;
						return getBaseActivity().getString(R.string.stage1_desk_2);
					} else if (flg6_value>2) {						
						flg_end = true;
						return getBaseActivity().getString(R.string.stage1_desk_3);
					}					
				} else if ("cabinet".equals(key)) {
					// flg2_value is set by bagyes, which switches the cabinet line.
					if (flg2_value==0) {
						return getBaseActivity().getString(R.string.stage1_cabinet_0);
					} else{
						return getBaseActivity().getString(R.string.stage1_cabinet_1);
					}
				} else if ("cabinetyes".equals(key)) {
					return getBaseActivity().getString(R.string.stage1_cabinet_3);
				} else if ("cabinetno".equals(key)) {
					return getBaseActivity().getString(R.string.stage1_cabinet_2);
				} else if ("readyes".equals(key)) {
					return getBaseActivity().getString(R.string.stage1_cabinet_4);
				} else if ("readno".equals(key)) {
					// These choice keys set flg_end, so the game-over image follows once the line
					// is closed.
					flg_end = true;
					return getBaseActivity().getString(R.string.stage1_cabinet_5);
				} else if ("loveyes".equals(key)) {
					flg_end = true;
					return getBaseActivity().getString(R.string.stage1_cabinet_5);
				} else if ("loveno".equals(key)) {
					// loveno clears the stage only after bearyes has set flg1_value to 1;
					// otherwise it ends the game.
					if(flg1_value == 0){
						flg_end = true;
						return getBaseActivity().getString(R.string.stage1_cabinet_5);
					}else{
						flg_finish = true;
						return getBaseActivity().getString(R.string.stage1_cabinet_6);	
					}
					
				} else if ("bed".equals(key)) {
					return getBaseActivity().getString(R.string.stage1_bed_0);
				} else if ("bedyes".equals(key)) {
					flg_end = true;
					return getBaseActivity().getString(R.string.stage1_bed_1);
				} else if ("bedno".equals(key)) {
					return getBaseActivity().getString(R.string.stage1_bed_2);
				} else if ("bord".equals(key)) {
					if (flg2_value==0) {
						return getBaseActivity().getString(R.string.stage1_bord_0);
					} 
				} else if ("bear".equals(key)){		
					// flg7_value walks 0 to 3 over repeat visits; once bearyes has set flg1_value
					// to 1, the first line returns every time.
					if(flg7_value==0 || flg1_value==1 ){
						flg7_value=1;
						return getBaseActivity().getString(R.string.stage1_bear_0);
					}else if (flg7_value==1) {
						flg7_value=2;
						return getBaseActivity().getString(R.string.stage1_bear_1);
					}else if (flg7_value==2) {
							flg7_value=3;
							return getBaseActivity().getString(R.string.stage1_bear_2);
					}else if (flg7_value>2) {
						return getBaseActivity().getString(R.string.stage1_bear_3);
					}
				} else if ("bearyes".equals(key)){	
					flg1_value=1;
					return getBaseActivity().getString(R.string.stage1_bear_4);
				} else if ("bearno".equals(key)){	
					return getBaseActivity().getString(R.string.stage1_bear_5);
				} else if ("mono".equals(key)) {
					flg4_value = 1;
					return getBaseActivity().getString(R.string.stage1_mono_0);
				} else if ("redio".equals(key)) {
					return getBaseActivity().getString(R.string.stage1_redio_0);
				} else if ("trash".equals(key)) {
					if (flg5_value==0) {
						flg5_value = 1;
						return getBaseActivity().getString(R.string.stage1_trash_0);
					} else if (flg5_value==1) {
						flg5_value = 2;
						return getBaseActivity().getString(R.string.stage1_trash_1);
					} else if (flg5_value==2) {						
						return getBaseActivity().getString(R.string.stage1_trash_2);
					} 
				} else if ("trashyes".equals(key)) {
					flg_end = true;
					return getBaseActivity().getString(R.string.stage1_trash_3);
				} else if ("trashno".equals(key)) {
					return getBaseActivity().getString(R.string.stage1_trash_4);
				} else if ("wear".equals(key)) {
					flg3_value=1;
					return getBaseActivity().getString(R.string.stage1_wear_0);
				} else if ("bag".equals(key)) {
					// bag gives its second line only when wear (flg3_value) and mono (flg4_value)
					// were both seen and bagyes has not run: 1 + 1 = 2 with flg2_value 0 gives
					// bag_1.
					if ((flg3_value+flg4_value)<2 || flg2_value==1) {
						return getBaseActivity().getString(R.string.stage1_bag_0);
					}else{
						return getBaseActivity().getString(R.string.stage1_bag_1);
					}
				} else if ("bagyes".equals(key)) {
					flg2_value=1;
					return getBaseActivity().getString(R.string.stage1_bag_2);
				} else if ("bagno".equals(key)) {
					return getBaseActivity().getString(R.string.stage1_bag_3);
				}

			}

			// Fallback: one line and the image name "none", so play shows the message with no
			// girl.
			return "<<値が取得できませんでした。>>;" + "none";
		case 2:
			if ("before".equals(position)) {
				return getBaseActivity().getString(R.string.stage2_before);

			}

			else if ("game".equals(position)) {
				if ("tv".equals(key)) {
					// Stage 2 reads each damage from a string resource; it must hold a plain
					// integer or Integer.parseInt throws.
					damage=Integer.parseInt(getBaseActivity().getString(R.string.stage2_tv_0_damage));
					return getBaseActivity().getString(R.string.stage2_tv_0);
				} else if ("bb1".equals(key)) {
					damage=Integer.parseInt(getBaseActivity().getString(R.string.stage2_bb1_0_damage));
					return getBaseActivity().getString(R.string.stage2_bb1_0);
				} else if ("mydesk".equals(key)) {
					// mydesk walks flg1_value 0, 1, 2; after mybagyes sets flg4_value it keeps
					// returning the first line and its damage.
					if (flg1_value==0 || flg4_value == 1) {
						if (flg1_value==0)
							flg1_value = 1;
						damage=Integer.parseInt(getBaseActivity().getString(R.string.stage2_mydesk_0_damage));
						return getBaseActivity().getString(R.string.stage2_mydesk_0);
					} else if (flg1_value==1) {
						flg1_value = 2;
						damage=Integer.parseInt(getBaseActivity().getString(R.string.stage2_mydesk_1_damage));
						return getBaseActivity().getString(R.string.stage2_mydesk_1);
					} else if (flg1_value==2) {
						return getBaseActivity().getString(R.string.stage2_mydesk_2);
					}
				} else if ("mydeskyes".equals(key)) {
					damage=Integer.parseInt(getBaseActivity().getString(R.string.stage2_mydesk_3_damage));
					return getBaseActivity().getString(R.string.stage2_mydesk_3);
				} else if ("mydeskno".equals(key)) {
					if (flg2_value==0) {
						damage=Integer.parseInt(getBaseActivity().getString(R.string.stage2_common1_damage));
						return getBaseActivity().getString(R.string.stage2_common1);
					}else if (flg2_value==1) {
						return getBaseActivity().getString(R.string.stage2_mydesk_5);
					}
				} else if ("mybagyes".equals(key)) {
					flg4_value = 1;
					damage=Integer.parseInt(getBaseActivity().getString(R.string.stage2_mydesk_6_damage));
					return getBaseActivity().getString(R.string.stage2_mydesk_6);
				} else if ("mybagno".equals(key)) {
					damage=Integer.parseInt(getBaseActivity().getString(R.string.stage2_common1_damage));
					return getBaseActivity().getString(R.string.stage2_common1);
				} else if ("desk1".equals(key)) {
					// desk1 gives its own line only after mybagyes (flg4_value 1) and before
					// catchyes (flg6_value 1).
					if (flg4_value==0 || flg6_value == 1) {
						damage=Integer.parseInt(getBaseActivity().getString(R.string.stage2_common2_damage));
						return getBaseActivity().getString(R.string.stage2_common2);
					} else if (flg4_value==1) {
						return getBaseActivity().getString(R.string.stage2_desk1_1);
					}
				} else if ("catchyes".equals(key)) {
					flg6_value = 1;
					damage=Integer.parseInt(getBaseActivity().getString(R.string.stage2_desk1_2_damage));
					return getBaseActivity().getString(R.string.stage2_desk1_2);
				} else if ("catchno".equals(key)) {
					damage=Integer.parseInt(getBaseActivity().getString(R.string.stage2_common1_damage));
					return getBaseActivity().getString(R.string.stage2_common1);
				} else if ("desk2".equals(key)) {					
					damage=Integer.parseInt(getBaseActivity().getString(R.string.stage2_common2_damage));
					return getBaseActivity().getString(R.string.stage2_common2);
				} else if ("door".equals(key)) {
					// door gives its special line once, when matteyes (flg7_value) and sispicyes
					// (flg8_value) have both run; flg9_value then fixes it to door_2.
					if(flg7_value==1 && flg8_value == 1 && flg9_value==0){
						flg9_value=1;
						damage=Integer.parseInt(getBaseActivity().getString(R.string.stage2_door_1_damage));
						return getBaseActivity().getString(R.string.stage2_door_1);
					}else if(flg9_value==1){
						return getBaseActivity().getString(R.string.stage2_door_2);
					}else{
						damage=Integer.parseInt(getBaseActivity().getString(R.string.stage2_door_0_damage));
						return getBaseActivity().getString(R.string.stage2_door_0);
					}
				} else if ("talkyes".equals(key)) {
					// Both answers set flg_finish_serif, so the tap that applies this damage loads
					// the gameclear conversation.
					flg_finish_serif=true;
					damage=Integer.parseInt(getBaseActivity().getString(R.string.stage2_door_3_damage));
					return getBaseActivity().getString(R.string.stage2_door_3);
				} else if ("talkno".equals(key)) {
					flg_finish_serif=true;
					damage=Integer.parseInt(getBaseActivity().getString(R.string.stage2_door_4_damage));
					return getBaseActivity().getString(R.string.stage2_door_4);
				} else if ("bb2".equals(key)) {
					flg3_value=1;
					damage=Integer.parseInt(getBaseActivity().getString(R.string.stage2_bb2_0_damage));
					return getBaseActivity().getString(R.string.stage2_bb2_0);
				} else if ("teach".equals(key)) {
					if (flg3_value==0 || flg7_value == 1) {
						damage=Integer.parseInt(getBaseActivity().getString(R.string.stage2_teach_0_damage));
						return getBaseActivity().getString(R.string.stage2_teach_0);
					} else if (flg3_value==1) {
						return getBaseActivity().getString(R.string.stage2_teach_1);
					}
				} else if ("nisshiyes".equals(key)) {
					damage=Integer.parseInt(getBaseActivity().getString(R.string.stage2_teach_2_damage));
					return getBaseActivity().getString(R.string.stage2_teach_2);
				} else if ("nisshino".equals(key)) {
					return getBaseActivity().getString(R.string.stage2_teach_3);
				} else if ("matteyes".equals(key)) {
					if (flg6_value==0) {
						damage=Integer.parseInt(getBaseActivity().getString(R.string.stage2_teach_4_damage));
						return getBaseActivity().getString(R.string.stage2_teach_4);
					} else if (flg6_value==1) {
						// matteyes after catchyes (flg6_value 1) sets flg7_value, one of the door
						// conditions.
						flg7_value = 1;
						damage=Integer.parseInt(getBaseActivity().getString(R.string.stage2_teach_5_damage));
						return getBaseActivity().getString(R.string.stage2_teach_5);
					}
				} else if ("matteno".equals(key)) {
					// Damage equal to minus the score brings it to exactly 0, e.g. 9 - 9, forcing
					// the game-over conversation.
					damage=-currentScore;
					return getBaseActivity().getString(R.string.stage2_teach_6);
				} else if ("clock".equals(key)) {
					flg2_value=1;
					damage=Integer.parseInt(getBaseActivity().getString(R.string.stage2_clock_0_damage));
					return getBaseActivity().getString(R.string.stage2_clock_0);
				}else if ("desk3".equals(key)) {
					damage=Integer.parseInt(getBaseActivity().getString(R.string.stage2_common2_damage));
					return getBaseActivity().getString(R.string.stage2_common2);
				}else if ("desk4".equals(key)) {
					// After sispicyes (flg8_value 1) desk4 costs the common damage; before that
					// flg5_value walks 0, 1, 2 through three lines.
					if(flg8_value==1){
						damage=Integer.parseInt(getBaseActivity().getString(R.string.stage2_common2_damage));
						return getBaseActivity().getString(R.string.stage2_common2);
					}else{
						if (flg5_value==0) {
							flg5_value = 1;
							damage=Integer.parseInt(getBaseActivity().getString(R.string.stage2_desk4_0_damage));
							return getBaseActivity().getString(R.string.stage2_desk4_0);
						} else if (flg5_value==1) {
							flg5_value = 2;
							damage=Integer.parseInt(getBaseActivity().getString(R.string.stage2_desk4_1_damage));
							return getBaseActivity().getString(R.string.stage2_desk4_1);
						} else if (flg5_value==2) {
							return getBaseActivity().getString(R.string.stage2_desk4_2);
						}
					}
					
				} else if ("hisdeskyes".equals(key)) {
					return getBaseActivity().getString(R.string.stage2_desk4_3);
				} else if ("hisdeskno".equals(key)) {
					damage=Integer.parseInt(getBaseActivity().getString(R.string.stage2_common1_damage));
					return getBaseActivity().getString(R.string.stage2_common1);
				} else if ("sispicyes".equals(key)) {
					flg8_value=1;
					damage=Integer.parseInt(getBaseActivity().getString(R.string.stage2_desk4_4_damage));
					return getBaseActivity().getString(R.string.stage2_desk4_4);
				} else if ("sispicno".equals(key)) {
					return getBaseActivity().getString(R.string.stage2_desk4_5);
				} else if ("getyes".equals(key)) {
					damage=Integer.parseInt(getBaseActivity().getString(R.string.stage2_desk4_6_damage));
					return getBaseActivity().getString(R.string.stage2_desk4_6);
				} else if ("getno".equals(key)) {
					damage=Integer.parseInt(getBaseActivity().getString(R.string.stage2_common1_damage));
					return getBaseActivity().getString(R.string.stage2_common1);
				}

			}else if ("gameclear".equals(position)) {
				return getBaseActivity().getString(R.string.stage2_gameclear);

			} else if ("gameover".equals(position)) {
				return getBaseActivity().getString(R.string.stage2_gameover);
			}

			return "<<値が取得できませんでした。>>;" + "none";
		case 3:
			if ("before".equals(position)) {
				return getBaseActivity().getString(R.string.stage3_before);

			}

			else if ("game".equals(position)) {
				if ("desk".equals(key)) {
					// Stage 3: while flg1_value or flg2_value lies between 1 and 9, or flg10_value
					// is 1, most objects return the shared line with damage -1; each object leaves
					// out the one state its own step needs, here flg2_value 1.
					if(flg1_value>0 && flg1_value<10 ||(flg2_value>0 && flg2_value!=1  && flg2_value<10) || (flg10_value==1)){
						damage=-1;
						return getBaseActivity().getString(R.string.stage3_common1);

					}else{
						// flg2_value 1, set by trashhyes, moves to 2 here; wear later moves 2 to
						// 10.
						if (flg2_value== 1 ) {
							flg2_value= 2;
							return getBaseActivity().getString(R.string.stage3_desk_0);
						} else if (flg3_value== 1 ) {
							return getBaseActivity().getString(R.string.stage3_desk_1);
						} else if (flg3_value== 2){
							//受かって監禁中
							return getBaseActivity().getString(R.string.stage3_desk_4);
						}
						else{ 
							return getBaseActivity().getString(R.string.stage3_desk_common);
						}
					}
				} else if ("deskyes".equals(key)) {
					flg_end = true;
					return getBaseActivity().getString(R.string.stage3_common2);
				} else if ("deskno".equals(key)) {
					return getBaseActivity().getString(R.string.stage3_desk_2);
				} else if ("deskhyes".equals(key)) {
					// flg3_value 2 switches most objects to the shared common4 line and lets mado
					// react.
					flg3_value=2;
					return getBaseActivity().getString(R.string.stage3_desk_3);
				} else if ("deskhno".equals(key)) {
					flg_end = true;
					return getBaseActivity().getString(R.string.stage3_common2);
				} else if ("cabinet".equals(key)) {
					if(flg1_value>0 && flg1_value<10 ||(flg2_value>0 && flg2_value<10) || (flg10_value==1)){
						damage=-1;
						return getBaseActivity().getString(R.string.stage3_common1);
					}else{
						//受かって監禁中
						if (flg3_value == 2)
							return getBaseActivity().getString(R.string.stage3_common4);
						//監禁決定の場合
						if (flg3_value == 3)
							return getBaseActivity().getString(R.string.stage3_cabinet_0);
						return getBaseActivity().getString(R.string.stage3_cabinet_common);
					}
				} else if ("cabinetyes".equals(key)) {					
					flg3_value=4;
					return getBaseActivity().getString(R.string.stage3_cabinet_1);
				} else if ("cabinetno".equals(key)) {
					return getBaseActivity().getString(R.string.stage3_common3);
				} else if ("bed".equals(key)) {
					if(flg2_value>0 && flg2_value<10 || (flg10_value==1)){
						damage=-1;
						return getBaseActivity().getString(R.string.stage3_common1);
					}else if (flg1_value== 0 ) {
						return getBaseActivity().getString(R.string.stage3_bed_0);
					} else if (flg1_value== 1 ) {
						flg1_value= 2;
						return getBaseActivity().getString(R.string.stage3_bed_3);
					} else if (flg1_value== 2 ){
						damage=-1;
						return getBaseActivity().getString(R.string.stage3_common1);
					}
					else{ 
						//受かって監禁中
						if (flg3_value == 2)
							return getBaseActivity().getString(R.string.stage3_common4);
						return getBaseActivity().getString(R.string.stage3_bed_common);
					}					
				} else if ("bedyes".equals(key)) {
					return getBaseActivity().getString(R.string.stage3_bed_1);
				} else if ("bedno".equals(key)) {
					return getBaseActivity().getString(R.string.stage3_common3);
				} else if ("bedhyes".equals(key)) {
					flg1_value=1;
					return getBaseActivity().getString(R.string.stage3_bed_2);
				} else if ("bedhno".equals(key)) {
					flg_end = true;
					return getBaseActivity().getString(R.string.stage3_common2);
				} else if ("bord".equals(key)){
					if((flg1_value>0 && flg1_value<10) || flg2_value>0 && flg2_value<10 ||(flg10_value==1)){
						damage=-1;
						return getBaseActivity().getString(R.string.stage3_common1);
					}else if (flg3_value== 2 ){
						return getBaseActivity().getString(R.string.stage3_common4);
					} else{	
						return getBaseActivity().getString(R.string.stage3_bord_common);
					}
				} else if ("bear".equals(key)){	
					if((flg1_value>0 && flg1_value!=2 && flg1_value<10)||(flg2_value>0 && flg2_value<10) || (flg10_value==1)){
						damage=-1;
						return getBaseActivity().getString(R.string.stage3_common1);
					}else if (flg1_value== 2 ) {
						spriteDestroy(highScoreText);
						spriteDestroy(sisterStay);
						now_kikendo = false;
						flg1_value= 10;
						return getBaseActivity().getString(R.string.stage3_bear_0);
					} else if (flg1_value== 10 ) {
						return getBaseActivity().getString(R.string.stage3_bear_1);
					}
					else {						
						//受かって監禁中
						if (flg3_value == 2)
							return getBaseActivity().getString(R.string.stage3_common4);
						return getBaseActivity().getString(R.string.stage3_bear_common);
					}	
				} else if ("bearyes".equals(key)) {
					flg1_value=11;
					return getBaseActivity().getString(R.string.stage3_bear_2);
				} else if ("bearno".equals(key)) {
					return getBaseActivity().getString(R.string.stage3_common3);
				} else if ("mono".equals(key)){	
					if((flg1_value>0 && flg1_value<10) || flg2_value>0 && flg2_value<10 ||(flg10_value==1)){
						damage=-1;
						return getBaseActivity().getString(R.string.stage3_common1);
					}else{
						//受かって監禁中
						if (flg3_value == 2)
							return getBaseActivity().getString(R.string.stage3_common4);
						return getBaseActivity().getString(R.string.stage3_mono_common);
					}
				}else if ("redio".equals(key)){
					if((flg1_value>0 && flg1_value<10) || flg2_value>0 && flg2_value<10 ||(flg10_value==1)){
						damage=-1;
						return getBaseActivity().getString(R.string.stage3_common1);
					}else{
						//受かって監禁中
						if (flg3_value == 2)
							return getBaseActivity().getString(R.string.stage3_common4);
						return getBaseActivity().getString(R.string.stage3_redio_common);
					}
				}else if ("trash".equals(key)){
					if((flg1_value>0 && flg1_value<10) || flg2_value>0 && flg2_value<10 ||(flg10_value==1)){
						damage=-1;
						return getBaseActivity().getString(R.string.stage3_common1);
					}else{
						//受かって監禁中
						if (flg3_value == 2)
							return getBaseActivity().getString(R.string.stage3_common4);
						//飲み物をみた
						if (flg2_value==0)
							return getBaseActivity().getString(R.string.stage3_trash_0);
						return getBaseActivity().getString(R.string.stage3_trash_common);
					}
				} else if ("trashyes".equals(key)) {
					return getBaseActivity().getString(R.string.stage3_trash_1);
				} else if ("trashno".equals(key)) {
					return getBaseActivity().getString(R.string.stage3_common3);
				} else if ("trashhyes".equals(key)) {
					flg2_value = 1;
					return getBaseActivity().getString(R.string.stage3_trash_2);
				} else if ("trashhno".equals(key)) {
					flg_end = true;
					return getBaseActivity().getString(R.string.stage3_common2);
				}  else if ("wear".equals(key)){
					if((flg1_value>0 && flg1_value<10) || (flg2_value>0 && flg2_value!=2 && flg2_value<10) ||(flg10_value==1)){
						damage=-1;
						return getBaseActivity().getString(R.string.stage3_common1);
					}else{
						//受かって監禁中
						if (flg3_value == 2)
							return getBaseActivity().getString(R.string.stage3_common4);
						//洋服をみた
						if (flg2_value==2) {
							spriteDestroy(highScoreText);
							spriteDestroy(sisterStay);
							now_kikendo = false;
							flg2_value= 10;
							return getBaseActivity().getString(R.string.stage3_wear_0);
						}
						
						return getBaseActivity().getString(R.string.stage3_wear_common);
					}
				} else if ("bag".equals(key)){		
					if(flg1_value>0 && flg1_value<10|| flg2_value>0 && flg2_value<10 || (flg10_value==1)){
						damage=-1;
						return getBaseActivity().getString(R.string.stage3_common1);
					}else{
						//受かって監禁中
						if (flg3_value == 2)
							return getBaseActivity().getString(R.string.stage3_common4);
						return getBaseActivity().getString(R.string.stage3_bag_common);
					}
				}	
				else if ("tana".equals(key)){
					//受かって監禁中
					if (flg3_value == 2)
						return getBaseActivity().getString(R.string.stage3_common4);
					//監禁決定の場合
					if (flg3_value==4)
						return getBaseActivity().getString(R.string.stage3_tana_1);
					// tana opens only with flg1_value 11, flg2_value 10 and flg3_value 0;
					// otherwise it returns null, which the touch handler ignores.
					if (flg1_value== 11 && flg2_value== 10 && flg3_value==0 ) {
						flg3_value=1;
						return getBaseActivity().getString(R.string.stage3_tana_0);
					}
					else {
						return null;
					}
				} else if ("tanayes".equals(key)) {
					return getBaseActivity().getString(R.string.stage3_tana_2);
				} else if ("tanano".equals(key)) {
					return getBaseActivity().getString(R.string.stage3_common3);
				} else if ("tanahyes".equals(key)) {
					// tanahyes sets flg10_value 1 for the rest of the stage, so most objects keep
					// costing 1 until the countdown reaches 0; gameoverno then clears the stage
					// instead of ending it.
					flg3_value=5;
					flg10_value=1;
					return getBaseActivity().getString(R.string.stage3_tana_3);
				} else if ("tanahno".equals(key)) {
					flg_end = true;
					return getBaseActivity().getString(R.string.stage3_common2);
				}else if ("mado".equals(key)){
					//受かって監禁中
					if (flg3_value == 2) {
						flg3_value=3;
						return getBaseActivity().getString(R.string.stage3_mado_0);
					}else{					
						return null;
					}					
				} 
				else if ("gameoveryes".equals(key)) {
					flg_end = true;
					return getBaseActivity().getString(R.string.stage3_gameover2);
				}
				else if ("gameoverno".equals(key)) {
					// With flg10_value 1 from tanahyes, refusing at game over clears the stage;
					// otherwise it ends it.
					if(flg10_value==0){
						flg_end = true;
						return getBaseActivity().getString(R.string.stage3_gameover3);
					}else if(flg10_value==1){					
						flg_finish = true;					
						return getBaseActivity().getString(R.string.stage3_gameclear);
					}
				}
			} else if ("gameover".equals(position)) {
				return getBaseActivity().getString(R.string.stage3_gameover1);
			}

			return "<<値が取得できませんでした。>>;" + "none";

		default:
			// Hint values 91 to 94 provide only an intro (before) string; any other position gets
			// the fallback.
			if(selectStage==91){
				if ("before".equals(position)) {
					return getBaseActivity().getString(R.string.hint1_serif);
	
				}			
			}else if(selectStage==92){
				if ("before".equals(position)) {
					return getBaseActivity().getString(R.string.hint2_serif);
				}			
			}else if(selectStage==93){
				if ("before".equals(position)) {
					return getBaseActivity().getString(R.string.hint3_serif);
				}			
			}else if(selectStage==94){
				if ("before".equals(position)) {
					return getBaseActivity().getString(R.string.hint4_serif);
				}			
			}
			return "<<値が取得できませんでした。>>;" + "none";
		}
	}// getSerif

}
