/*
 * Runs one game screen. onCreate wires the card buttons to MyOnClickListener, deals through
 * prepareGame and starts a timer that lets player two act. Moves by the human and by the computer
 * go through the same onClick: it asks CardSet for a destination, applies moveCard, redraws with
 * refreshLocations and checks for an empty pack. While neither side can move, it flips one card
 * from each pack onto the stacks. The cardset field is the one game state shared by the listener,
 * the timer callback and the count labels.
 */
package at.cymeren.stress;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import java.util.Timer;
import java.util.TimerTask;

public class GameActivity extends Activity {

	Player[] players = new Player[2];
	/**
	 * Built with this activity as its Context, which initialize uses to look up the drawables.
	 */
	CardSet cardset = new CardSet(this);
	/**
	 * Lets the computer move. onDestroy cancels it.
	 */
	Timer timer;
	
	Button bOne1;
	Button bOne2;
	Button bOne3;
	Button bOne4;
	Button bOnePack;
	Button bTwo1;
	Button bTwo2;
	Button bTwo3;
	Button bTwo4;
	Button bTwoPack;
	Button bStackLeft;
	Button bStackRight;
	Button bHelpLeft;
	Button bOneStress;
	Button bTwoStress;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.game);

        players[Player.PLAYER_ONE] = new Player(Player.PLAYER_ONE, "Player One (You)");
        players[Player.PLAYER_TWO] = new Player(Player.PLAYER_TWO, "Player Two (Computer)");
        
        bOne1 = (Button)findViewById(R.id.bOne1);
        bOne1.setOnClickListener(new MyOnClickListener());
        bOne2 = (Button)findViewById(R.id.bOne2);
        bOne2.setOnClickListener(new MyOnClickListener());
        bOne3 = (Button)findViewById(R.id.bOne3);
        bOne3.setOnClickListener(new MyOnClickListener());
        bOne4 = (Button)findViewById(R.id.bOne4);
        bOne4.setOnClickListener(new MyOnClickListener());
        bOnePack = (Button)findViewById(R.id.bOnePack);
        bOnePack.setOnClickListener(new MyOnClickListener());
        
        bTwo1 = (Button)findViewById(R.id.bTwo1);
        bTwo1.setOnClickListener(new MyOnClickListener());
        bTwo2 = (Button)findViewById(R.id.bTwo2);
        bTwo2.setOnClickListener(new MyOnClickListener());
        bTwo3 = (Button)findViewById(R.id.bTwo3);
        bTwo3.setOnClickListener(new MyOnClickListener());
        bTwo4 = (Button)findViewById(R.id.bTwo4);
        bTwo4.setOnClickListener(new MyOnClickListener());
        bTwoPack = (Button)findViewById(R.id.bTwoPack);
        bTwoPack.setOnClickListener(new MyOnClickListener());
        
        // The stack buttons get no click listener; they only show the top card and its count.
        bStackLeft = (Button)findViewById(R.id.bStackLeft);
        bStackRight = (Button)findViewById(R.id.bStackRight);
        
        // The help button deals a fresh game.
        bHelpLeft = (Button)findViewById(R.id.bHelpLeft);
        bHelpLeft.setOnClickListener(new MyOnClickListener());
        
        bOneStress = (Button)findViewById(R.id.bOneStress);
        bOneStress.setOnClickListener(new MyOnClickListener());
        
        bTwoStress = (Button)findViewById(R.id.bTwoStress);
        bTwoStress.setOnClickListener(new MyOnClickListener());
        
        prepareGame();

      // let the computer player move every 3 seconds on the UI thread
      timer = new Timer();
      // The TimerTask runs on the Timer's own thread. This Handler, made on the UI thread, posts
      // autoPlay back to that thread, since views may only change there.
      final Handler handler = new Handler();
      TimerTask doAsyncTask = new TimerTask() {
          @Override
          public void run() {
              handler.post(new Runnable() {
                  @Override
                  public void run() {                
                      autoPlay();
                  }
              });
          }
      };
      // A delay of 0 lets player two try a move right after the deal.
      timer.schedule(doAsyncTask, 0, 3000);
      

    }
    
    public void autoPlay() {
		// Once a pack is empty the game is over, and the computer moves no more.
		if(cardset.getPackCount(Player.PLAYER_ONE) == 0 || cardset.getPackCount(Player.PLAYER_TWO) == 0) {
			return;
		}
		// Destinations are codes 1 to 12, so > 0 means the same as != -1. Player two tries its
		// pack first, then slots 1 to 4, and plays by sending a tap on that button to a fresh
		// listener.
		if(cardset.isMoveAllowed(Card.TWO_PACK)>0) {
			new MyOnClickListener().onClick(bTwoPack);
		} else if(cardset.isMoveAllowed(Card.TWO_1)>0) {
			new MyOnClickListener().onClick(bTwo1);
		} else if(cardset.isMoveAllowed(Card.TWO_2)>0) {
			new MyOnClickListener().onClick(bTwo2);
		} else if(cardset.isMoveAllowed(Card.TWO_3)>0) {
			new MyOnClickListener().onClick(bTwo3);
		} else if(cardset.isMoveAllowed(Card.TWO_4)>0) {
			new MyOnClickListener().onClick(bTwo4);
		}
    }
    
    /**
     * Deals four cards into each player's slots, then keeps flipping one card from each pack onto
     * the stacks until some move exists. Here player one's pack feeds STACK_RIGHT, while the
     * redraws in onClick feed it to STACK_LEFT.
     */
    public void prepareGame() {
        cardset.initialize();
        
        cardset.shuffle();
        
        cardset.handOut();
        
        refreshLocations(cardset.moveCard(Card.ONE_PACK, Card.ONE_1));
        refreshLocations(cardset.moveCard(Card.ONE_PACK, Card.ONE_2));
        refreshLocations(cardset.moveCard(Card.ONE_PACK, Card.ONE_3));
        refreshLocations(cardset.moveCard(Card.ONE_PACK, Card.ONE_4));
        refreshLocations(cardset.moveCard(Card.TWO_PACK, Card.TWO_1));
        refreshLocations(cardset.moveCard(Card.TWO_PACK, Card.TWO_2));
        refreshLocations(cardset.moveCard(Card.TWO_PACK, Card.TWO_3));
        refreshLocations(cardset.moveCard(Card.TWO_PACK, Card.TWO_4));

        do {
	        refreshLocations(cardset.moveCard(Card.ONE_PACK, Card.STACK_RIGHT));
	        refreshLocations(cardset.moveCard(Card.TWO_PACK, Card.STACK_LEFT));

        } while(!cardset.isMovePossible());
        
        showCount();
    }
    
    public void refreshLocations(LocationsToRefresh[] ltr) {
    	View currentView;

    	for(int i=0;i<ltr.length;i++) {

        	// An index of -1 means the location is now empty, so its view is hidden; otherwise the
        	// view shows that card's drawable.
        	if(ltr[i].index == -1) {
        		currentView = findViewByLocation(ltr[i].location);
        		currentView.setVisibility(View.INVISIBLE);
        	} else {
	        	currentView = findViewByLocation(ltr[i].location);
	    		currentView.setBackgroundResource(cardset.cards[ltr[i].index].resource_id);
	    		currentView.setVisibility(View.VISIBLE);
        	}
        }
    }
    
    /**
     * The cases are the Card location codes. IN_THE_BOX and any unknown code give null,
     * which refreshLocations would dereference.
     */
    public View findViewByLocation(int location) {
    	View foundView;
    	switch (location) {
    		case Card.ONE_1: { foundView = findViewById(R.id.bOne1); break; }
    		case Card.ONE_2: { foundView = findViewById(R.id.bOne2); break; }
    		case Card.ONE_3: { foundView = findViewById(R.id.bOne3); break; }
    		case Card.ONE_4: { foundView = findViewById(R.id.bOne4); break; }
    		case Card.ONE_PACK: { foundView = findViewById(R.id.bOnePack); break; }
    		case Card.TWO_1: { foundView = findViewById(R.id.bTwo1); break; }
    		case Card.TWO_2: { foundView = findViewById(R.id.bTwo2); break; }
    		case Card.TWO_3: { foundView = findViewById(R.id.bTwo3); break; }
    		case Card.TWO_4: { foundView = findViewById(R.id.bTwo4); break; }
    		case Card.TWO_PACK: { foundView = findViewById(R.id.bTwoPack); break; }
    		case Card.STACK_LEFT: { foundView = findViewById(R.id.bStackLeft); break; }
    		case Card.STACK_RIGHT: { foundView = findViewById(R.id.bStackRight); break; }
    		default: {foundView = null;}
    	}
    	return foundView;
    }
    
    public void showCount() {
        // Shows the pack counter beside the counted cards in the pack, for example 47/47 after
        // four cards are dealt to the slots and one is flipped.
        bOnePack.setText(cardset.getPackCount(Player.PLAYER_ONE) + "/" + cardset.getLocationCount(Card.ONE_PACK));
        bTwoPack.setText(cardset.getPackCount(Player.PLAYER_TWO) + "/" + cardset.getLocationCount(Card.TWO_PACK));
        // The stack labels show how many cards were laid there since the last stress.
        bStackLeft.setText("" + cardset.stackCount[Player.PLAYER_ONE]);
        bStackRight.setText("" + cardset.stackCount[Player.PLAYER_TWO]);
    }

    public void gameOver(int player_index) {
		Toast.makeText(GameActivity.this, "Spieler " + players[player_index].name + " hat gewonnen!", Toast.LENGTH_LONG).show();
    }

    /**
     * A player who empties their pack wins, after a move or a draw. Player one's pack is checked
     * first.
     * @return true if the game is over
     */
    public boolean checkGameOver() {
		if(cardset.getPackCount(Player.PLAYER_ONE) == 0) {
			gameOver(Player.PLAYER_ONE);
			return true;
		}
		if(cardset.getPackCount(Player.PLAYER_TWO) == 0) {
			gameOver(Player.PLAYER_TWO);
			return true;
		}
		return false;
    }
    
    public class MyOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			LocationsToRefresh[] ltr;
			int location = -1;

			// Restarts the game; the timer keeps running.
			if(v.getId() == R.id.bHelpLeft) {
				prepareGame();
			}
			else
			if(v.getId() == R.id.bOneStress) {
				// A stress call only works while nobody has won and both stacks show equal values.
				if(!checkGameOver() && cardset.isStress()) {
					ltr = cardset.stress(Player.PLAYER_ONE);
					refreshLocations(ltr);
					
			        try {
			            // Blocks the UI thread for one second before the stacks are refilled; only
			            // player one's stress pauses.
			            Thread.currentThread().sleep(1000);//sleep for 1000 ms
			        } catch (InterruptedException ie) {
			        	ie.printStackTrace();
			        }
			        
					// Each round lays one card from each pack, player one's on the left and player
					// two's on the right, until some move is possible. An emptied pack ends the
					// game at once.
					do {
					    ltr = cardset.moveCard(Card.ONE_PACK, Card.STACK_LEFT);
					    refreshLocations(ltr);

					    ltr = cardset.moveCard(Card.TWO_PACK, Card.STACK_RIGHT);
					    refreshLocations(ltr);
					    if(checkGameOver()) {
					    	return;
					    }

					} while(!cardset.isMovePossible());
					
					showCount();				
				}
			}
			else
			if(v.getId() == R.id.bTwoStress) {
				// Works like player one's stress without the pause, and the stack cards go to
				// player one's pack.
				if(!checkGameOver() && cardset.isStress()) {
					ltr = cardset.stress(Player.PLAYER_TWO);
					refreshLocations(ltr);
					
					do {
					    ltr = cardset.moveCard(Card.ONE_PACK, Card.STACK_LEFT);
					    refreshLocations(ltr);

					    ltr = cardset.moveCard(Card.TWO_PACK, Card.STACK_RIGHT);
					    refreshLocations(ltr);
					    if(checkGameOver()) {
					    	return;
					    }

					} while(!cardset.isMovePossible());
					
					showCount();				
				}
			}
			else
			{
		        // Maps the tapped button to its location; any other id gives -1, and the tap is
		        // ignored.
		        switch (v.getId()) {
		        	case R.id.bOne1: {location = Card.ONE_1; break;}
		        	case R.id.bOne2: {location = Card.ONE_2; break;}
		        	case R.id.bOne3: {location = Card.ONE_3; break;}
		        	case R.id.bOne4: {location = Card.ONE_4; break;}
		        	case R.id.bOnePack: {location = Card.ONE_PACK; break;}
		        	case R.id.bTwo1: {location = Card.TWO_1; break;}
		        	case R.id.bTwo2: {location = Card.TWO_2; break;}
		        	case R.id.bTwo3: {location = Card.TWO_3; break;}
		        	case R.id.bTwo4: {location = Card.TWO_4; break;}
		        	case R.id.bTwoPack: {location = Card.TWO_PACK; break;}
		        	default: {location = -1;}
		        }
		        
		        if(location != -1) {
					// A move is made only when a destination exists, so a tap on a card that fits
					// nowhere does nothing.
					int moveAllowed = cardset.isMoveAllowed(location);
					if(moveAllowed!=-1) {
						ltr = cardset.moveCard(location, moveAllowed);
						refreshLocations(ltr);
						if(checkGameOver()) {
							return;
						}
						// When nothing fits after the move, both packs flip a card and the toast
						// announces the redraw. This repeats until some move exists or a pack runs
						// out.
						while(!cardset.isMovePossible()) {
							
							Toast.makeText(GameActivity.this, "Nix geht mehr, Karten werden nachgezogen", Toast.LENGTH_SHORT).show();
	
							ltr = cardset.moveCard(Card.ONE_PACK, Card.STACK_LEFT);
							refreshLocations(ltr);
	
							ltr = cardset.moveCard(Card.TWO_PACK, Card.STACK_RIGHT);
							refreshLocations(ltr);
							if(checkGameOver()) {
								return;
							}
						}
	
						showCount();
					}
		        }
			}
			
		}
    	
    }
    
	@Override
	public void onAttachedToWindow() {
	        super.onAttachedToWindow();
	        Window window = getWindow();
	        window.setFormat(PixelFormat.RGBA_8888);
	}

	@Override
	protected void onDestroy() {
		// Cancelling the timer stops further posts of autoPlay to a destroyed activity.
		timer.cancel();
		super.onDestroy();
	}
}
