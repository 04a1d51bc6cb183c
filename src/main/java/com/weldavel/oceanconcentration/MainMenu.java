/*
 * Runs the entry menu. The first time it opens in a process, it loads saved Settings and builds
 * the shared GameState. Its buttons open a dialog for a normal game at level 0 or 1, continue a
 * saved game, open the survival or challenge menu, or show about, deluxe info or a store link. A
 * normal game is configured and begun here before GameScreen opens. The continue button opens
 * GameScreen on the current state and is enabled only when GameState reports a saved game.
 */
package com.weldavel.oceanconcentration;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

public class MainMenu extends Activity
{
	/**
	 * Built once in onCreate and reused. Each of its buttons dismisses it after starting a game.
	 */
	private Dialog newGameDialog;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		GameApplication gApp = (GameApplication) this.getApplication();

		// Runs only when no GameState exists yet, so coming back to this menu keeps the current
		// game and settings.
		if (gApp.game == null)
		{
			gApp.settings.load(this);
			gApp.game = new GameState(gApp, this);
		}

		setContentView(R.layout.main);

		this.buildNewGameDialog();

		((Button) this.findViewById(R.id.gotoGameBtn))
				.setOnClickListener(this.gotoGameListener);
		((Button) this.findViewById(R.id.aboutBtn))
				.setOnClickListener(this.aboutListener);
		((Button) this.findViewById(R.id.loadSave))
				.setOnClickListener(this.loadSaveListener);
		((Button) this.findViewById(R.id.newSurvival))
				.setOnClickListener(this.survivalListener);
		((Button) this.findViewById(R.id.newChallengeBtn))
				.setOnClickListener(this.challengeListener);
		((Button) this.findViewById(R.id.deluxeInfoBtn))
				.setOnClickListener(this.deluxeListener);
		((Button) this.findViewById(R.id.btnFull)).setOnClickListener(StoreLinks.openStoreLink(this,"oceanmatchemfull"));
	}

	@Override
	protected void onResume()
	{
		GameApplication app = (GameApplication) this.getApplication();
		super.onResume();
		if (app != null)
		{
			// Checked on every resume, so the continue button reflects any save made during play.
			if (app.game != null)
			{
				((Button) this.findViewById(R.id.loadSave))
						.setEnabled(app.game.hasSavedGame());
			}
		}
	}

	private void buildNewGameDialog()
	{
		this.newGameDialog = new Dialog(this);
		this.newGameDialog.setContentView(R.layout.newgame);
		this.newGameDialog.setTitle("Choose new game type");
		this.newGameDialog.setCancelable(true);

		((Button) this.newGameDialog.findViewById(R.id.newEasybtn))
				.setOnClickListener(new OnClickListener()
				{
					public void onClick(View v)
					{
						// The easy button starts at level 0 and the full button at level 1. Both
						// use game type 0 and mode 0.
						startNewGame(0);
						newGameDialog.dismiss();
					}
				});

		((Button) this.newGameDialog.findViewById(R.id.newFullbtn))
				.setOnClickListener(new OnClickListener()
				{
					public void onClick(View v)
					{
						startNewGame(1);
						newGameDialog.dismiss();
					}
				});
	}

	private void startNewGame(int lvl)
	{
		GameApplication app = (GameApplication) this.getApplication();
		// newGameStarted is cleared here and set again before begin(), so its value is true by the
		// time the game starts.
		app.newGameStarted = false;

		app.game.setGameType(0);
		app.game.setStartLevel(lvl);

		app.loadRequested = false;
		app.newGameStarted = true;
		app.game.setMode(0);

		// begin() runs only after type, start level and mode are set.
		app.game.begin();

		Intent intent = new Intent();
		intent.setClass(this.getApplicationContext(), GameScreen.class);
		this.startActivity(intent);
	}

	private OnClickListener gotoGameListener = new OnClickListener()
	{
		public void onClick(View v)
		{
			MainMenu.this.newGameDialog.show();
		}
	};

	private OnClickListener loadSaveListener = new OnClickListener()
	{
		public void onClick(View v)
		{
			// Does no setup of its own: GameScreen starts the GameState as it currently is.
			Intent intent = new Intent();
			intent.setClass(MainMenu.this.getApplicationContext(),
					GameScreen.class);
			MainMenu.this.startActivity(intent);
		}
	};

	private OnClickListener aboutListener = new OnClickListener()
	{
		public void onClick(View v)
		{
			Intent intent = new Intent();
			intent.setClass(MainMenu.this.getApplicationContext(), About.class);
			MainMenu.this.startActivity(intent);

		}
	};

	private OnClickListener survivalListener = new OnClickListener()
	{
		public void onClick(View v)
		{
			((GameApplication) MainMenu.this.getApplication()).modeSelected = true;
			// The mode menu closes itself on resume unless modeSelected is true, so the flag is
			// set before the menu opens.
			Intent intent = new Intent();
			intent.setClass(MainMenu.this.getApplicationContext(), SurvivalMenu.class);
			MainMenu.this.startActivity(intent);

		}
	};

	private OnClickListener challengeListener = new OnClickListener()
	{
		public void onClick(View v)
		{
			((GameApplication) MainMenu.this.getApplication()).modeSelected = true;
			// Same flag as the survival button; ChallengeMenu clears it once a game starts.
			Intent intent = new Intent();
			intent.setClass(MainMenu.this.getApplicationContext(), ChallengeMenu.class);
			MainMenu.this.startActivity(intent);

		}
	};

	private OnClickListener deluxeListener = new OnClickListener()
	{
		public void onClick(View v)
		{
			Intent intent = new Intent();
			intent.setClass(MainMenu.this.getApplicationContext(), DeluxeScreen.class);
			MainMenu.this.startActivity(intent);

		}
	};
}
