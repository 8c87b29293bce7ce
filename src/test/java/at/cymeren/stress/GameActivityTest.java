/*
 * Robolectric tests drive OpeningActivity and GameActivity through button clicks and then check
 * CardSet and the shown views. Helpers stop the computer's Timer, redeal, and edit top-card values
 * or pack contents so that a click meets a chosen case: no fit, a fit, a draw, a stress or a win.
 * Toast texts and button labels are compared as the activity builds them.
 */
package at.cymeren.stress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import java.util.Arrays;
import java.util.TimerTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The jobs of the app, through its activities. Each GameActivity starts a Timer for the computer;
 * stopTimer cancels it, so that no autoPlay of an earlier game runs later.
 */
@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

	/**
	 * Cancels the game's Timer, waits for the Timer threads to end, then runs what they posted.
	 */
	static void stopTimer(GameActivity game) throws Exception {
		// cancel stops further runs, but a task already running may still post to the main looper,
		// hence the join and idle below.
		game.timer.cancel();
		// java.util.TimerThread is the JDK's thread class behind Timer; every such thread in the
		// JVM is joined, each for at most five seconds, so a stuck one cannot hang the test.
		for(Thread t : Thread.getAllStackTraces().keySet()) {
			if(t.getClass().getName().equals("java.util.TimerThread")) {
				t.join(5000);
			}
		}
		// Robolectric's main looper runs posted work only when idled; this flushes whatever the
		// timer posted before it stopped.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Starts a game with its computer stopped, then deals anew, so that no first computer move is
	 * in the state.
	 */
	static GameActivity startGame() throws Exception {
		// setup runs the activity's lifecycle up to resumed, so its timer is already running here.
		GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
		stopTimer(game);
		// A fresh deal discards any move the computer made before stopTimer.
		game.prepareGame();
		return game;
	}

	static Card top(GameActivity game, int location) {
		// Precondition: location is not empty, or locationIndex gives -1 and the array access
		// throws.
		return game.cardset.cards[game.cardset.locationIndex[location]];
	}

	/** Gives the card at location a value one above the left stack's (13 on 14). */
	static void fitLeft(GameActivity game, int location) {
		int left = top(game, Card.STACK_LEFT).value;
		// Example: a left top of 7 gives 8, a left top of 14 gives 13. If the value also fits the
		// right stack, the left stack still takes it first.
		top(game, location).value = left == 14 ? 13 : left + 1;
	}

	/** Gives the card at location a value that fits neither stack (-1 or a free place). */
	static void fitNowhere(GameActivity game, int location) {
		for(int v=2;v<=14;v++) {
			top(game, location).value = v;
			// A result below STACK_LEFT means -1 or a free place. If no value from 2 to 14
			// qualifies, the card is left at 14.
			if(game.cardset.isMoveAllowed(location) < Card.STACK_LEFT) {
				return;
			}
		}
	}

	/** Leaves only the top card in pack; the others go to the other pack. */
	static void keepOnlyTop(GameActivity game, int pack, int other) {
		CardSet set = game.cardset;
		for(Card c : set.cards) {
			// Only the location field changes, so locationIndex and the top card stay put.
			// packCount is then recounted from the locations, since it is not updated by these
			// edits.
			if(c.location == pack && c != top(game, pack)) {
				c.location = other;
			}
		}
		set.packCount[Player.PLAYER_ONE] = set.getLocationCount(Card.ONE_PACK);
		set.packCount[Player.PLAYER_TWO] = set.getLocationCount(Card.TWO_PACK);
	}

	static String text(Activity activity, int id) {
		// Assumes id is a Button; any other view makes the cast throw ClassCastException.
		return ((Button)activity.findViewById(id)).getText().toString();
	}

	/** What player two's places and pack show; any computer move changes it. */
	static int[] playerTwo(CardSet set) {
		// The end of copyOfRange is exclusive, hence + 1. The copy lets a snapshot be compared
		// with later states.
		return Arrays.copyOfRange(set.locationIndex, Card.TWO_1, Card.TWO_PACK + 1);
	}

	@Test
	public void startOpensGameAtOnce() {
		// The opening screen starts GameActivity by itself on creation, before any click.
		ActivityController<OpeningActivity> controller = Robolectric.buildActivity(OpeningActivity.class).setup();
		OpeningActivity opening = controller.get();
		assertEquals("Spielen", text(opening, R.id.bPlay));
		// getNextStartedActivity removes the intent it returns, so it is checked only once.
		Intent started = shadowOf(opening).getNextStartedActivity();
		assertEquals(GameActivity.class.getName(), started.getComponent().getClassName());

		// A recreated opening screen, as after rotation, starts no second game.
		controller.recreate();
		assertNull(shadowOf(controller.get()).getNextStartedActivity());
	}

	@Test
	public void playStartsGameAgain() {
		OpeningActivity opening = Robolectric.buildActivity(OpeningActivity.class).setup().get();
		// Drains the intent started on creation, so the next one can only come from the click.
		shadowOf(opening).getNextStartedActivity();
		opening.findViewById(R.id.bPlay).performClick();
		Intent started = shadowOf(opening).getNextStartedActivity();
		assertEquals(GameActivity.class.getName(), started.getComponent().getClassName());
	}

	@Test
	public void dealHandsOutAllCardsAndShowsCounts() throws Exception {
		GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
		stopTimer(game);
		CardSet set = game.cardset;
		int shown = 0;
		for(Card c : set.cards) {
			assertNotEquals("drawable of " + c, 0, c.resource_id);
			assertNotEquals(Card.IN_THE_BOX, c.location);
		}
		// Covers every location from ONE_1 to STACK_RIGHT, packs included. The 104 below means no
		// card stays in the box.
		for(int location=Card.ONE_1;location<=Card.STACK_RIGHT;location++) {
			shown += set.getLocationCount(location);
			View v = game.findViewByLocation(location);
			assertEquals(set.locationIndex[location] == -1 ? View.INVISIBLE : View.VISIBLE, v.getVisibility());
			if(set.locationIndex[location] != -1) {
				assertNotNull(v.getBackground());
			}
		}
		assertEquals(104, shown);
		assertEquals(set.getPackCount(Player.PLAYER_ONE), set.getLocationCount(Card.ONE_PACK));
		// A pack button shows pack count, then the cards counted at that location.
		assertEquals(set.getPackCount(Player.PLAYER_ONE) + "/" + set.getLocationCount(Card.ONE_PACK), text(game, R.id.bOnePack));
		assertEquals(set.getPackCount(Player.PLAYER_TWO) + "/" + set.getLocationCount(Card.TWO_PACK), text(game, R.id.bTwoPack));
		assertEquals("" + set.getLocationCount(Card.STACK_LEFT), text(game, R.id.bStackLeft));
		assertEquals("" + set.getLocationCount(Card.STACK_RIGHT), text(game, R.id.bStackRight));
		assertTrue(set.isMovePossible());
	}

	@Test
	public void moveTakesCardToStackOrFreePlaceOrLeavesIt() throws Exception {
		GameActivity game = startGame();
		CardSet set = game.cardset;

		fitNowhere(game, Card.ONE_2);
		int[] before = set.locationIndex.clone();
		game.findViewById(R.id.bOne2).performClick();
		// A card that fits nowhere leaves every location as it was.
		assertTrue(Arrays.equals(before, set.locationIndex));

		fitLeft(game, Card.ONE_1);
		Card card = top(game, Card.ONE_1);
		// stackCount[PLAYER_ONE] is the left stack's count, as the label check below shows.
		int stack = set.stackCount[Player.PLAYER_ONE];
		game.findViewById(R.id.bOne1).performClick();
		assertEquals(Card.STACK_LEFT, card.location);
		assertEquals(View.INVISIBLE, game.findViewById(R.id.bOne1).getVisibility());
		assertEquals("" + (stack + 1), text(game, R.id.bStackLeft));

		fitNowhere(game, Card.ONE_PACK);
		// A card that still fits afterwards, so that no draw follows.
		fitLeft(game, Card.ONE_2);
		// The pack card fits no stack, so it fills ONE_1, freed by the move above.
		card = top(game, Card.ONE_PACK);
		int pack = set.getPackCount(Player.PLAYER_ONE);
		game.findViewById(R.id.bOnePack).performClick();
		assertEquals(Card.ONE_1, card.location);
		assertEquals(View.VISIBLE, game.findViewById(R.id.bOne1).getVisibility());
		assertEquals((pack - 1) + "/" + (pack - 1), text(game, R.id.bOnePack));
	}

	@Test
	public void drawLaysPackCardsOnStacksUntilMovePossible() throws Exception {
		GameActivity game = startGame();
		CardSet set = game.cardset;
		// Everything is 10 except the left top, 3, and the pack top, 4. The 4 goes left, and then
		// no card is one from 4 or from the right stack's 10.
		for(Card c : set.cards) {
			c.value = 10;
		}
		int p = set.locationIndex[Card.ONE_PACK];
		top(game, Card.STACK_LEFT).value = 3;
		set.cards[p].value = 4;
		set.cards[p + 2].value = 9;
		int left = set.stackCount[Player.PLAYER_ONE];
		int right = set.stackCount[Player.PLAYER_TWO];
		int toasts = ShadowToast.shownToastCount();

		game.findViewById(R.id.bOnePack).performClick();

		// The draw lays player one's next card, p + 1, on the left and player two's pack card on
		// the right. It stops once p + 2, a 9, fits the new 10s, so the left grows by 2 and the
		// right by 1.
		assertEquals("Nix geht mehr, Karten werden nachgezogen", ShadowToast.getTextOfLatestToast());
		assertEquals(toasts + 1, ShadowToast.shownToastCount());
		assertEquals(set.cards[p + 1], top(game, Card.STACK_LEFT));
		assertEquals(set.cards[p + 2], top(game, Card.ONE_PACK));
		assertEquals("" + (left + 2), text(game, R.id.bStackLeft));
		assertEquals("" + (right + 1), text(game, R.id.bStackRight));

		// A draw that takes a pack's last card ends the game.
		keepOnlyTop(game, Card.TWO_PACK, Card.ONE_PACK);
		for(Card c : set.cards) {
			c.value = 10;
		}
		top(game, Card.STACK_LEFT).value = 3;
		// The 4 goes left, nothing else fits, and the draw must take player two's only card.
		top(game, Card.ONE_PACK).value = 4;
		game.findViewById(R.id.bOnePack).performClick();
		assertEquals(0, set.getPackCount(Player.PLAYER_TWO));
		assertEquals("Spieler Player Two (Computer) hat gewonnen!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void computerMovesByItsTimer() throws Exception {
		// Here the timer is not stopped, so the computer plays on its own.
		ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
		GameActivity game = controller.get();
		CardSet set = game.cardset;
		// The computer may already have emptied TWO_1. The guard avoids top on -1, and fitLeft
		// gives the computer a sure move.
		if(set.locationIndex[Card.TWO_1] != -1) {
			fitLeft(game, Card.TWO_1);
		}
		int[] before = playerTwo(set);
		long end = System.currentTimeMillis() + 5000;
		// Polls for up to five seconds, idling the main looper so the timer's posted moves run,
		// until any of player two's locations changes.
		while(Arrays.equals(before, playerTwo(set)) && System.currentTimeMillis() < end) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertFalse(Arrays.equals(before, playerTwo(set)));

		// The computer stops with its screen.
		controller.destroy();
		try {
			// Timer.schedule throws IllegalStateException once the Timer is cancelled, so reaching
			// fail means destroy left it running.
			game.timer.schedule(new TimerTask() {
				@Override
				public void run() {
				}
			}, 0);
			fail("the timer still runs");
		} catch(IllegalStateException e) {
		}
	}

	@Test
	public void stressGivesStacksToOtherPackOnlyOnEqualTops() throws Exception {
		GameActivity game = startGame();
		CardSet set = game.cardset;
		int one = set.getPackCount(Player.PLAYER_ONE);
		int two = set.getPackCount(Player.PLAYER_TWO);
		int stacks = set.getLocationCount(Card.STACK_LEFT) + set.getLocationCount(Card.STACK_RIGHT);

		// Tops one apart are not a stress, so both pack counts must stay.
		fitLeft(game, Card.STACK_RIGHT);
		game.findViewById(R.id.bOneStress).performClick();
		assertEquals(one, set.getPackCount(Player.PLAYER_ONE));
		assertEquals(two, set.getPackCount(Player.PLAYER_TWO));

		top(game, Card.STACK_RIGHT).value = top(game, Card.STACK_LEFT).value;
		game.findViewById(R.id.bOneStress).performClick();
		// After the stress, new stack cards are laid: left ones from player one's pack, right ones
		// from player two's. Player two gets every earlier stack card less those it laid again.
		int left = set.getLocationCount(Card.STACK_LEFT);
		int right = set.getLocationCount(Card.STACK_RIGHT);
		assertEquals(one - left, set.getPackCount(Player.PLAYER_ONE));
		assertEquals(two + stacks - right, set.getPackCount(Player.PLAYER_TWO));
		assertEquals(set.getPackCount(Player.PLAYER_TWO), set.getLocationCount(Card.TWO_PACK));
		assertEquals("" + left, text(game, R.id.bStackLeft));
		assertEquals("" + right, text(game, R.id.bStackRight));
		assertTrue(set.isMovePossible());
	}

	@Test
	public void newGameDealsAgain() throws Exception {
		GameActivity game = startGame();
		fitLeft(game, Card.ONE_1);
		game.findViewById(R.id.bOne1).performClick();
		// The card object from before the new game, to prove that cards was refilled.
		Card first = game.cardset.cards[0];

		game.findViewById(R.id.bHelpLeft).performClick();

		CardSet set = game.cardset;
		assertNotSame(first, set.cards[0]);
		assertEquals(View.VISIBLE, game.findViewById(R.id.bOne1).getVisibility());
		assertEquals(4, set.getLocationCount(Card.ONE_1) + set.getLocationCount(Card.ONE_2) + set.getLocationCount(Card.ONE_3) + set.getLocationCount(Card.ONE_4));
		// 48 is player one's cards after its four places, less those its pack laid on the right
		// stack.
		assertEquals(48 - set.stackCount[Player.PLAYER_TWO], set.getPackCount(Player.PLAYER_ONE));
		assertEquals(set.getPackCount(Player.PLAYER_ONE) + "/" + set.getPackCount(Player.PLAYER_ONE), text(game, R.id.bOnePack));
	}

	@Test
	public void emptyingOwnPackWins() throws Exception {
		GameActivity game = startGame();
		// Player one's pack keeps one card that fits left, so the click empties it.
		keepOnlyTop(game, Card.ONE_PACK, Card.TWO_PACK);
		fitLeft(game, Card.ONE_PACK);
		game.findViewById(R.id.bOnePack).performClick();
		assertEquals("Spieler Player One (You) hat gewonnen!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void drawOfLastPackCardWins() throws Exception {
		GameActivity game = startGame();
		keepOnlyTop(game, Card.TWO_PACK, Card.ONE_PACK);
		// With equal tops, player two's stress gives the stacks to player one, and refilling the
		// stacks takes player two's last card.
		top(game, Card.STACK_RIGHT).value = top(game, Card.STACK_LEFT).value;
		game.findViewById(R.id.bTwoStress).performClick();
		assertEquals(0, game.cardset.getPackCount(Player.PLAYER_TWO));
		assertEquals("Spieler Player Two (Computer) hat gewonnen!", ShadowToast.getTextOfLatestToast());

		// After the win neither the computer's timer nor a Stress reaches the empty pack.
		game.autoPlay();
		top(game, Card.STACK_RIGHT).value = top(game, Card.STACK_LEFT).value;
		// A stress by player one on equal tops would give cards to player two's pack, yet its
		// count stays 0 after the win.
		game.findViewById(R.id.bOneStress).performClick();
		assertEquals(0, game.cardset.getPackCount(Player.PLAYER_TWO));
	}
}
