/*
 * Holds one playing card's changeable state: which deck it came from, its suit, its rank, where it
 * lies on the table, who owns it and its drawable id. CardSet creates and moves these objects, and
 * toString joins all six fields with slashes.
 */
package at.cymeren.stress;

/**
 * Location codes are used as indexes into CardSet.locationIndex and as the cases in
 * GameActivity.findViewByLocation, so they must stay within 0..12.
 */
public class Card {
	
	static final int IN_THE_BOX = 0;
	static final int ONE_1 = 1;
	static final int ONE_2 = 2;
	static final int ONE_3 = 3;
	static final int ONE_4 = 4;
	static final int ONE_PACK = 5;
	static final int TWO_1 = 6;
	static final int TWO_2 = 7;
	static final int TWO_3 = 8;
	static final int TWO_4 = 9;
	static final int TWO_PACK = 10;
	static final int STACK_LEFT = 11;
	static final int STACK_RIGHT = 12;

	/**
	 * CardSet.initialize sets pack to 1 or 2, color to 1 through 4 and value to 2 through 14, and
	 * sets player to PLAYER_UNKNOWN until handOut.
	 */
	int pack;
	int color;
	int value;
	int location;
	int player;
	
	int resource_id;

	public Card(int pack, int color, int value, int location, int player, int resource_id) {
		this.pack = pack;
		this.color = color;
		this.value = value;
		this.location = location;
		this.player = player;
		this.resource_id = resource_id;
	}

	@Override
	public String toString() {
		return pack + "/" + color + "/" + value + "/" + location + "/" + player + "/" + resource_id;
	}

}
