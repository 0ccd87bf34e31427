/*
 * Plays whole stages through the UI under Robolectric and checks what the running scene shows and
 * which stage reached is saved. The coordinate arrays are camera points of the things in each
 * room, and each stage test taps them in a fixed order of talks, yes/no answers and view swaps.
 * Winning chains end on the stage's clear image with the saved score one higher; losing chains end
 * on gameover.png with the score unchanged.
 */
package jp.gr.teammoko.game.adv.imocho;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;

import java.lang.reflect.Field;
import java.util.List;

import org.andengine.audio.music.Music;
import org.andengine.entity.sprite.Sprite;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class GameTest extends GameTestBase {
	// Stages 1 and 3: the room, front and back view
	static final float[] DESK = {75, 625}, CABINET = {235, 635}, BED = {375, 545}, BEAR = {80, 305},
			MONO = {235, 245}, TRASH = {272, 715}, WEAR = {395, 315}, BAG = {385, 555}, TANA = {390, 120};
	// Stage 2: the classroom, front and back view
	static final float[] TV = {240, 305}, MYDESK = {110, 507}, DESK1 = {100, 695}, DESK2 = {400, 695},
			DOOR = {430, 375}, BB2 = {165, 340}, TEACH = {45, 430}, DESK4 = {155, 540};

	private void talk(float[] point) {
		talk(point[0], point[1]);
	}

	/**
	 * SPUtil needs the new activity's context; the score is saved after the title is up, and the
	 * next START tap builds the stage select from it.
	 */
	private void setHighScore(int score) {
		start();
		SPUtil.getInstance(activity).setHighScore(score);
	}

	@Test
	public void startShowsTitleWithBannerAndInterstitial() {
		start();
		assertTrue(scene() instanceof InitialScene);
		for (String asset : new String[] {"back/rouka.jpg", "girl/smile2.png", "initial_title.png",
				"button/top_privacy.png", "button/top_start.png", "button/top_sns.png", "button/top_app.png",
				"button/top_hint.png"}) {
			assertTrue(asset, shows(asset));
		}
		assertEquals(View.VISIBLE, activity.findViewById(R.id.privateBanner).getVisibility());
		assertEquals("Interstitial ad shown", ShadowLog.getLogsForTag("Ads").get(0).msg);
	}

	@Test
	public void stageSelectOpensStagesByTheSavedScore() throws Exception {
		// Scores 1 to 4 cover each unlock: stage 2 opens at 2, stage 3 at 3, and the
		// congratulation image shows only at 4.
		for (int score = 1; score <= 4; score++) {
			setHighScore(score);
			tap(START);
			assertTrue(scene() instanceof MainScene);
			assertEquals(score >= 2, shows("select/stage2.png"));
			assertEquals(score < 2, shows("select/stage2_none.png"));
			assertEquals(score >= 3, shows("select/stage3.png"));
			assertEquals(score < 3, shows("select/stage3_none.png"));
			assertEquals(score > 3, shows("cong.png"));
			assertTrue(music("mainMusic").isPlaying());
			assertEquals(View.INVISIBLE, activity.findViewById(R.id.privateBanner).getVisibility());
		}
		setHighScore(1);
		tap(START);
		// 240, 410 is the stage 2 button (150 + 130 * 2, as in startStage); while locked, the tap
		// must leave stage select as it was.
		tap(240, 410);
		assertTrue("a locked stage is not touchable", shows("select/stage2_none.png"));
	}

	/** Finds the key and the diary, reading the bear's letter first or not, and answers no. */
	private void stage1Chain(boolean bearsLetter) {
		start();
		startStage(1);
		assertOneBackground();
		talk(MONO);
		// Four talks with the bear, then a yes, happen only in the branch that reads its letter.
		for (int i = 0; bearsLetter && i < 4; i++) {
			talk(BEAR);
		}
		if (bearsLetter) {
			answer(true);
		}
		// Each arrow swaps front and back view; the check after it proves the old background was
		// replaced, not stacked.
		arrow();
		assertOneBackground();
		talk(WEAR);
		talk(BAG);
		answer(true);
		arrow();
		talk(CABINET);
		answer(true);
		answer(true);
		// This last no decides the ending: after the letter it clears the stage, without it the
		// game is over.
		answer(false);
	}

	/** Each view swap and the help screen replace the room's background. */
	private void assertOneBackground() {
		// Only sprites whose asset path starts with back/ count, so buttons and the character do
		// not.
		List<Sprite> backgrounds = sprites("back/");
		assertEquals(1, backgrounds.size());
		assertFalse(backgrounds.get(0).isDisposed());
	}

	@Test
	public void stage1WinningChainSavesScoreThatSurvivesRestart() {
		stage1Chain(true);
		// No text contains << once the conversation has ended, so the next tap shows the clear
		// image.
		assertFalse(texts().contains("<<"));
		tap(NOWHERE);
		assertTrue(shows("stage/clear1.png"));
		tap(NOWHERE);
		assertTrue(scene() instanceof InitialScene);
		// restart destroys and rebuilds the activity, so the score must come from the preferences.
		restart();
		assertEquals(2, highScore());
		tap(START);
		assertTrue(shows("select/stage2.png"));
	}

	@Test
	public void stage1ConfrontingWithoutTheBearsLetterIsGameOver() {
		stage1Chain(false);
		assertTrue(shows("gameover.png"));
		tap(NOWHERE);
		assertTrue(scene() instanceof InitialScene);
		assertEquals(1, highScore());
	}

	@Test
	public void stage2WinningChainRaisesTrustAndSavesScore() {
		setHighScore(2);
		startStage(2);
		// Stage 2 starts with trust 12; the winning chain raises it to 18.
		assertTrue(texts().contains("妹の信頼度：12"));
		talk(MYDESK);
		talk(MYDESK);
		talk(MYDESK);
		answer(true);
		// A stray tap while the yes/no choice is open; counting the yes sprites would show a
		// second choice as 2.
		tap(NOWHERE);
		assertEquals("the damage timer lets a tap beside the choice add none", 1, sprites("stage/b_yes.png").size());
		answer(true);
		talk(DESK1);
		answer(true);
		arrow();
		talk(BB2);
		talk(TEACH);
		answer(true);
		answer(true);
		talk(DESK4);
		talk(DESK4);
		talk(DESK4);
		answer(true);
		answer(true);
		answer(true);
		talk(DOOR);
		answer(true);
		assertTrue(texts().contains("妹の信頼度：18"));
		assertFalse(texts().contains("<<"));
		tap(NOWHERE);
		assertTrue(shows("stage/clear2.png"));
		tap(NOWHERE);
		assertEquals(3, highScore());
	}

	@Test
	public void stage2TrustClampedAtZeroEndsTheGame() {
		setHighScore(2);
		startStage(2);
		talk(TV);
		// Six talks with DESK2 after the TV bring trust to 0, which stays shown as 0 and ends the
		// stage.
		for (int i = 0; i < 6; i++) {
			talk(DESK2);
		}
		assertTrue(texts().contains("妹の信頼度：0"));
		assertTrue(shows("gameover.png"));
		tap(NOWHERE);
		assertTrue(scene() instanceof InitialScene);
		assertEquals(2, highScore());
	}

	private void findTheScarf() {
		setHighScore(3);
		startStage(3);
		talk(TRASH);
		answer(true);
		answer(true);
		talk(DESK);
		// The desk starts a counter shown at 5; the stage 3 tests lower it by talking until it
		// reads 0.
		assertTrue(texts().contains("妹に見つかるまで：5"));
	}

	@Test
	public void stage3AnsweringNoAfterTheShelfClearsTheStage() {
		findTheScarf();
		arrow();
		talk(WEAR);
		arrow();
		talk(BED);
		answer(true);
		answer(true);
		talk(BED);
		talk(BEAR);
		talk(BEAR);
		answer(true);
		arrow();
		talk(TANA);
		answer(true);
		answer(true);
		// Five talks take the counter from 5 to 0, which brings up the final question.
		for (int i = 0; i < 5; i++) {
			talk(WEAR);
		}
		assertTrue(texts().contains("妹に見つかるまで：0"));
		// No after the shelf wins, while the same no without the shelf loses in the next test.
		answer(false);
		assertFalse(texts().contains("<<"));
		tap(NOWHERE);
		assertTrue(shows("stage/clear3.png"));
		tap(NOWHERE);
		assertEquals(4, highScore());
	}

	@Test
	public void stage3AnsweringNoBeforeTheShelfIsGameOver() {
		findTheScarf();
		for (int i = 0; i < 5; i++) {
			talk(BED);
		}
		answer(false);
		assertTrue(shows("gameover.png"));
		tap(NOWHERE);
		assertEquals(3, highScore());
	}

	@Test
	public void backKeyLeavesStageSelectThenTheActivity() {
		start();
		tap(START);
		// From stage select the back key returns to the title; a second press on the title
		// finishes the activity.
		key();
		assertTrue(scene() instanceof InitialScene);
		assertFalse(activity.isFinishing());
		key();
		assertTrue(activity.isFinishing());
	}

	private void key() {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		idle(0.2);
	}

	@Test
	public void pauseStopsTheMusic() throws Exception {
		start();
		tap(START);
		controller.pause();
		assertFalse(music("mainMusic").isPlaying());
	}

	private Music music(String name) throws Exception {
		// The music is in a private MainScene field, so it is read by reflection from the running
		// scene; any other scene makes get throw.
		Field field = MainScene.class.getDeclaredField(name);
		field.setAccessible(true);
		return (Music) field.get(scene());
	}
}
