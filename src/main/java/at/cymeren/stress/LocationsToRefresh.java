/*
 * Pairs a table location with a card index, where -1 means hide it.
 */
package at.cymeren.stress;

public class LocationsToRefresh {

	int location;
	int index;
		
	public LocationsToRefresh(int location, int index) {
		super();
		this.location = location;
		this.index = index;
	}
	
}
