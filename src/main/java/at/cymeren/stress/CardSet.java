/*
 * Builds and tracks a 104-card, two-deck game in which cards of neighbouring rank are laid onto
 * two shared stacks. The call order is initialize, shuffle, handOut. After that, moveCard, stress
 * and the query methods keep three things in step: each card's location, locationIndex with the
 * top card's array index for each location, and the pack and stack counters. Moves return
 * LocationsToRefresh pairs, so the caller redraws just the affected spots.
 */
package at.cymeren.stress;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import java.util.Arrays;
import java.util.Random;

public class CardSet {
	
	// Constants

	static final int CARD_COUNT = 104;
	static final int CARD_PACKS = 2;
	static final int CARD_COLORS = 4;
	static final int CARD_VALUES = 13;
	/**
	 * Values start at this offset, so the thirteen ranks run from 2 to 14.
	 */
	static final int CARD_VALUES_OFFSET = 2;


	// Instances

	Context context;
	
	Card[]	cards	= new Card[CARD_COUNT];
	
	int packCount[] = new int[CARD_PACKS];
	/**
	 * Slot PLAYER_ONE counts the cards laid on STACK_LEFT and slot PLAYER_TWO those on
	 * STACK_RIGHT, whoever owned the cards.
	 */
	int stackCount[] = new int[CARD_PACKS];

	/**
	 * Indexed by Card location code, 0 to 12, which fits the thirteen entries. Each entry holds
	 * the array index of the card showing there, or -1 when the location is empty.
	 */
	int locationIndex[] = new int[CARD_VALUES];
		

	// Methods

	public CardSet(Context context) {
		this.context = context;
	}

	/**
	 * Resets the counters and all top indexes, then builds the cards in pack, suit, value order,
	 * so index 0 is pack 1, suit 1, value 2 and index 103 is pack 2, suit 4, value 14. Both packs
	 * share the drawables named card_<color>_<value>.
	 */
	public void initialize() {
		packCount[Player.PLAYER_ONE] = 0;
		packCount[Player.PLAYER_ONE] = 0;
		stackCount[Player.PLAYER_ONE] = 0;
		stackCount[Player.PLAYER_TWO] = 0;
		for(int i=0;i<CARD_VALUES;i++) {
			locationIndex[i] = -1;
		}
		
		int resource_id;
		int card_index = 0;
		Resources r = context.getResources();
		for(int pack=1;pack<=CARD_PACKS;pack++) {
			for(int color=1;color<=CARD_COLORS;color++) {
				for(int value=CARD_VALUES_OFFSET;value<CARD_VALUES+CARD_VALUES_OFFSET;value++) {
					resource_id = r.getIdentifier("card_" + color + "_" + value, "drawable", "at.cymeren.stress");
					cards[card_index] = new Card(pack, color, value, Card.IN_THE_BOX, Player.PLAYER_UNKNOWN, resource_id);
					card_index++;
				}
			}
		}
	}

	/**
	 * Fisher-Yates shuffle: i counts down from 104, k is drawn from 0 to i-1, then slot i-1 is
	 * swapped with slot k.
	 */
	public void shuffle() {
		Random generator = new Random();
		int k;
		for (int i=cards.length; i>1; ) {
			k = generator.nextInt(i);
			i--;
			Card tmp=cards[i];
			cards[i] = cards[k];
			cards[k] = tmp;
		}
	}

	/**
	 * The first half of the shuffled array, indices 0 to 51, goes to player one's pack and the
	 * rest to player two's, and both pack counters become 52.
	 */
	public void handOut() {
		for(int i=0; i < cards.length; i++) {
			if(i < cards.length/2) {
				cards[i].player = Player.PLAYER_ONE;
				cards[i].location = Card.ONE_PACK;
			} else {
				cards[i].player = Player.PLAYER_TWO;
				cards[i].location = Card.TWO_PACK;
			}
			locationIndex[Card.ONE_PACK] = 0;
			locationIndex[Card.TWO_PACK] = cards.length/2 + 1;
			packCount[Player.PLAYER_ONE] = cards.length/2;
			packCount[Player.PLAYER_TWO] = cards.length/2;
		}
	}

	/**
	 * move the top-most card from its current location to another location
	 * @param location	current location of top-most card
	 * @param location_new	new location of top-most card
	 * @return the two locations to refresh: the new location with the moved card, and the old location with its next card (or -1)
	 */
	public LocationsToRefresh[] moveCard(int location, int location_new) {
		LocationsToRefresh[] ltr = new LocationsToRefresh[2];
		
		int index = locationIndex[location];
		// The card is relocated before the old pack is searched, so findCard in the next step
		// cannot return the card just moved.
		cards[index].location = location_new;
		ltr[0] = new LocationsToRefresh(location_new, index);
		
		if(location == Card.ONE_PACK || location == Card.TWO_PACK) {
			// The pack's next card is the lowest array index still in that pack, or -1 once the
			// pack is empty.
			int index_next = findCard(location);
			ltr[1] = new LocationsToRefresh(location, index_next);
			locationIndex[location] = index_next;
			if(location == Card.ONE_PACK) {
				packCount[Player.PLAYER_ONE]--;
			} else {
				packCount[Player.PLAYER_TWO]--;
			}
		} else {
			ltr[1] = new LocationsToRefresh(location, -1);
			locationIndex[location] = -1;
		}
		
		if(location_new == Card.STACK_LEFT) {
			stackCount[Player.PLAYER_ONE]++;
		}
		if(location_new == Card.STACK_RIGHT) {
			stackCount[Player.PLAYER_TWO]++;
		}

		// Older cards on a stack keep their stack location, but the index now points only at the
		// newest card, which is the one later moves are matched against.
		locationIndex[location_new] = index;

		return ltr;
	}

	public int findCard(int location) {
		for(int i=0;i<cards.length;i++) {
			if(cards[i].location == location) {
				return i;
			}
		}
		return -1;
	}


	/**
	 * determine if a move is allowed
	 * @param location	from-location for move
	 * @return non-negative destination-location for move, -1 if no move allowed
	 */
	public int isMoveAllowed(int location) {
		// The from-location must hold a card, because its index is used directly.
		int locationIndex = this.locationIndex[location];
		// determine values of card on the stacks
		int locationIndexStackLeft = this.locationIndex[Card.STACK_LEFT];
		Log.i("Stress", "Location: " + location + ",Index: " + locationIndex + ",StackLeftIndex: " + locationIndexStackLeft);
		// Ranks are neighbours when they differ by 1, or by 12 so that 14 and 2 wrap around. For
		// example, a 14 against a left stack showing 2 gives |-12|, so the result is STACK_LEFT.
		int diff_left = cards[locationIndex].value - cards[locationIndexStackLeft].value;
		if(Math.abs(diff_left) == 1 || Math.abs(diff_left) == CARD_VALUES - 1) {
			return Card.STACK_LEFT;
		}
		else {
			int locationIndexStackRight = this.locationIndex[Card.STACK_RIGHT];
			int diff_right = cards[locationIndex].value - cards[locationIndexStackRight].value;
			if(Math.abs(diff_right) == 1 || Math.abs(diff_right) == CARD_VALUES - 1) {
				return Card.STACK_RIGHT;
			}
			else {
				// on ONE/TWO_PACK, if move to LEFT/RIGHT not allowed, move to a free location
				if(location == Card.ONE_PACK && this.locationIndex[Card.ONE_1] == -1) {
					return Card.ONE_1;
				}
				if(location == Card.ONE_PACK && this.locationIndex[Card.ONE_2] == -1) {
					return Card.ONE_2;
				}
				if(location == Card.ONE_PACK && this.locationIndex[Card.ONE_3] == -1) {
					return Card.ONE_3;
				}
				if(location == Card.ONE_PACK && this.locationIndex[Card.ONE_4] == -1) {
					return Card.ONE_4;
				}
				
				if(location == Card.TWO_PACK && this.locationIndex[Card.TWO_1] == -1) {
					return Card.TWO_1;
				}
				if(location == Card.TWO_PACK && this.locationIndex[Card.TWO_2] == -1) {
					return Card.TWO_2;
				}
				if(location == Card.TWO_PACK && this.locationIndex[Card.TWO_3] == -1) {
					return Card.TWO_3;
				}
				if(location == Card.TWO_PACK && this.locationIndex[Card.TWO_4] == -1) {
					return Card.TWO_4;
				}


			}
		}
		return -1;
	}
	
	/**
	 * True if any pack or slot card has a destination. Callers use it to decide when both packs
	 * must each flip a card onto the stacks.
	 */
	public boolean isMovePossible() {
		
		// check all packs and free locations
		if(isMoveAllowed(Card.ONE_PACK) != -1) { return true; }
		if(isMoveAllowed(Card.ONE_1) != -1) { return true; }
		if(isMoveAllowed(Card.ONE_2) != -1) { return true; }
		if(isMoveAllowed(Card.ONE_3) != -1) { return true; }
		if(isMoveAllowed(Card.ONE_4) != -1) { return true; }
		if(isMoveAllowed(Card.TWO_PACK) != -1) { return true; }
		if(isMoveAllowed(Card.TWO_1) != -1) { return true; }
		if(isMoveAllowed(Card.TWO_2) != -1) { return true; }
		if(isMoveAllowed(Card.TWO_3) != -1) { return true; }
		if(isMoveAllowed(Card.TWO_4) != -1) { return true; }
		
		return false;
	}
	
	/**
	 * Stress applies when the top cards of both stacks have the same value, such as two 9s.
	 */
	public boolean isStress() {
		// determine values of card on the stacks
		int locationIndex1 = this.locationIndex[Card.STACK_LEFT];
		int locationIndex2 = this.locationIndex[Card.STACK_RIGHT];
		if(cards[locationIndex1].value == cards[locationIndex2].value) {
			return true;
		}
		return false;
	}

	/**
	 * The player who calls stress hands every card on both stacks to the other player. For
	 * PLAYER_ONE they all go to TWO_PACK and player two's counter grows by their number, and then
	 * both stacks are emptied and hidden.
	 */
	public LocationsToRefresh[] stress(int player_index) {
		LocationsToRefresh[] ltr = new LocationsToRefresh[2];
		int location_new = 0;
		if(player_index == Player.PLAYER_ONE) {
			location_new = Card.TWO_PACK;
		} else {
			location_new = Card.ONE_PACK;
		}
		int i, c = 0; 
		for(i=0;i<cards.length;i++) {
			if(cards[i].location == Card.STACK_LEFT || cards[i].location == Card.STACK_RIGHT) {
				cards[i].location = location_new;
				if(player_index == Player.PLAYER_ONE) {
					cards[i].player = Player.PLAYER_TWO;
				} else {
					cards[i].player = Player.PLAYER_ONE;
				}
				c++;
			}
		}
		if(player_index == Player.PLAYER_ONE) {
			packCount[Player.PLAYER_TWO] = packCount[Player.PLAYER_TWO] + c;
		} else {
			packCount[Player.PLAYER_ONE] = packCount[Player.PLAYER_ONE] + c;
		}
		stackCount[Player.PLAYER_ONE] = 0;
		stackCount[Player.PLAYER_TWO] = 0;
		locationIndex[Card.STACK_LEFT] = -1;
		locationIndex[Card.STACK_RIGHT] = -1;
		ltr[0] = new LocationsToRefresh(Card.STACK_LEFT, -1);
		ltr[1] = new LocationsToRefresh(Card.STACK_RIGHT, -1);
		return ltr;
	}
	
	public int getPackCount(int player_index) {
		return packCount[player_index];
	}

	/**
	 * Counts the cards actually at a location, unlike packCount, which is updated step by step;
	 * showCount prints both.
	 */
	public int getLocationCount(int location) {
		int c =0;
		for(int i=0;i<cards.length;i++) {
			if(cards[i].location == location) {
				c++;
			}
		}
		return c;
	}

	@Override
	public String toString() {
		return "CardSet [cards=" + Arrays.toString(cards) + "]";
	}

}
