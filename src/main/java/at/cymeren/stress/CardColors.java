/*
 * Names the four suit codes, 1 to 4, that cards use.
 */
package at.cymeren.stress;

public class CardColors {
	
	static final int HERZ	= 1;
	static final int KARO	= 2;
	static final int PIK	= 3;
	static final int KREUZ	= 4;

}
