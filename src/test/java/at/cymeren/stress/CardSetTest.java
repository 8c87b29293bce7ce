/*
 * Unit tests of CardSet under Robolectric. Each test edits card values through cards and
 * locationIndex to force the cases that isMoveAllowed, isMovePossible, isStress, moveCard and
 * stress must decide. The tests also check that CardSet's counters (packCount via getPackCount,
 * stackCount) stay in step with the cards counted per location.
 */
package at.cymeren.stress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The rules that the moves rest on. Each test deals as GameActivity.prepareGame does, with one
 * card on each stack, then gives the cards the values it needs.
 */
@RunWith(RobolectricTestRunner.class)
public class CardSetTest {

	/**
	 * Replaced before every test by deal, so no test sees another's moves.
	 */
	CardSet set;

	@Before
	public void deal() {
		set = new CardSet(RuntimeEnvironment.getApplication());
		set.initialize();
		set.shuffle();
		set.handOut();
		// Card.ONE_1 + i and Card.TWO_1 + i rely on each player's four place constants being
		// consecutive.
		for(int i=0;i<4;i++) {
			set.moveCard(Card.ONE_PACK, Card.ONE_1 + i);
			set.moveCard(Card.TWO_PACK, Card.TWO_1 + i);
		}
		set.moveCard(Card.ONE_PACK, Card.STACK_RIGHT);
		set.moveCard(Card.TWO_PACK, Card.STACK_LEFT);
	}

	/**
	 * Precondition: location holds a card, otherwise locationIndex gives -1 and the array access
	 * throws ArrayIndexOutOfBoundsException.
	 */
	void value(int location, int value) {
		set.cards[set.locationIndex[location]].value = value;
	}

	@Test
	public void cardFitsStackOneApartWith2And14JoinedLeftFirst() {
		// With 7 left and 9 right, an 8 is one from both stacks, and the left one wins. A 10 fits
		// only right, and a 7 is 0 and 2 away, so it gets -1.
		value(Card.STACK_LEFT, 7);
		value(Card.STACK_RIGHT, 9);
		value(Card.ONE_1, 8);
		assertEquals(Card.STACK_LEFT, set.isMoveAllowed(Card.ONE_1));
		value(Card.ONE_1, 10);
		assertEquals(Card.STACK_RIGHT, set.isMoveAllowed(Card.ONE_1));
		value(Card.ONE_1, 7);
		assertEquals(-1, set.isMoveAllowed(Card.ONE_1));

		// 2 and 14 count as neighbours both ways. The 14 in the second case cannot go on the left
		// 14, so it lands on the right 2.
		value(Card.STACK_LEFT, 14);
		value(Card.ONE_1, 2);
		assertEquals(Card.STACK_LEFT, set.isMoveAllowed(Card.ONE_1));
		value(Card.STACK_RIGHT, 2);
		value(Card.ONE_1, 14);
		assertEquals(Card.STACK_RIGHT, set.isMoveAllowed(Card.ONE_1));
	}

	@Test
	public void packCardGoesToFirstFreePlaceOfItsPlayer() {
		// With every card 10 and both stacks 3, no card is one apart from a stack, and each place
		// is full, so the pack card has nowhere to go.
		for(Card c : set.cards) {
			c.value = 10;
		}
		value(Card.STACK_LEFT, 3);
		value(Card.STACK_RIGHT, 3);
		assertEquals(-1, set.isMoveAllowed(Card.ONE_PACK));
		assertFalse(set.isMovePossible());

		// Two of player two's places are freed. The pack card takes TWO_2, the lower one, while
		// player one's places stay full.
		set.moveCard(Card.TWO_3, Card.STACK_LEFT);
		set.moveCard(Card.TWO_2, Card.STACK_LEFT);
		assertEquals(-1, set.isMoveAllowed(Card.ONE_PACK));
		assertEquals(Card.TWO_2, set.isMoveAllowed(Card.TWO_PACK));
		assertTrue(set.isMovePossible());
	}

	@Test
	public void moveFromPackShowsNextCardUntilEmpty() {
		// The pack shows its next card at the following index of cards, so the pack cards lie at
		// consecutive indices.
		int next = set.locationIndex[Card.ONE_PACK] + 1;
		LocationsToRefresh[] ltr = set.moveCard(Card.ONE_PACK, Card.STACK_LEFT);
		assertEquals(Card.ONE_PACK, ltr[1].location);
		assertEquals(next, ltr[1].index);
		assertEquals(next, set.locationIndex[Card.ONE_PACK]);
		assertEquals(set.getLocationCount(Card.ONE_PACK), set.getPackCount(Player.PLAYER_ONE));

		// The last move reports the pack with index -1, which marks an empty location.
		while(set.getPackCount(Player.PLAYER_ONE) > 0) {
			ltr = set.moveCard(Card.ONE_PACK, Card.STACK_LEFT);
		}
		assertEquals(-1, ltr[1].index);
		assertEquals(-1, set.locationIndex[Card.ONE_PACK]);
		assertEquals(0, set.getLocationCount(Card.ONE_PACK));
	}

	@Test
	public void stressGivesEveryStackCardToOtherPack() {
		// Each stack now holds two cards: the left has TWO_PACK's card and ONE_1, the right has
		// two cards from ONE_PACK. That gives the +4 below.
		set.moveCard(Card.ONE_1, Card.STACK_LEFT);
		set.moveCard(Card.ONE_PACK, Card.STACK_RIGHT);
		value(Card.STACK_RIGHT, 5);
		value(Card.STACK_LEFT, 6);
		// Stress needs equal tops: 5 against 6 is false, 5 against 5 is true.
		assertFalse(set.isStress());
		value(Card.STACK_LEFT, 5);
		assertTrue(set.isStress());

		int two = set.getPackCount(Player.PLAYER_TWO);
		set.stress(Player.PLAYER_ONE);
		assertEquals(two + 4, set.getPackCount(Player.PLAYER_TWO));
		assertEquals(set.getPackCount(Player.PLAYER_TWO), set.getLocationCount(Card.TWO_PACK));
		assertEquals(0, set.getLocationCount(Card.STACK_LEFT) + set.getLocationCount(Card.STACK_RIGHT));
		assertEquals(0, set.stackCount[0] + set.stackCount[1]);
		assertEquals(-1, set.locationIndex[Card.STACK_LEFT]);

		// Player one lays one card and gets back both stack cards: one - 1 + 2 = one + 1.
		int one = set.getPackCount(Player.PLAYER_ONE);
		set.moveCard(Card.ONE_PACK, Card.STACK_LEFT);
		set.moveCard(Card.TWO_PACK, Card.STACK_RIGHT);
		set.stress(Player.PLAYER_TWO);
		assertEquals(one + 1, set.getPackCount(Player.PLAYER_ONE));
		assertEquals(set.getPackCount(Player.PLAYER_ONE), set.getLocationCount(Card.ONE_PACK));
	}
}
