/*
 * Holds a player's slot, 0 or 1, which indexes the count arrays, plus a display name.
 */
package at.cymeren.stress;

public class Player {
	static final int PLAYER_ONE		= 0;
	static final int PLAYER_TWO		= 1;
	static final int PLAYER_UNKNOWN	= -1;
	
	int	player;
	String name;
	
	public Player(int player, String name) {
		super();
		this.player = player;
		this.name = name;
	}

}
