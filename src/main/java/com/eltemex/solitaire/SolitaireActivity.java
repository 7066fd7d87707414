/*
 * Starts the game, loads saved settings once, sets up graphics and assets each time a surface is
 * created, and maps the back button to state changes. Whichever of getStartScreen and
 * onSurfaceCreated runs first while firstTimeCreate is set loads Settings, and firstTimeSettings
 * stops the other from loading again.
 */
package com.eltemex.solitaire;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;

import ralvira.framework.Screen;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import lib.eltemex.RKGameActivity;
import lib.eltemex.RKGraphic;
import lib.eltemex.RKLib;

public class SolitaireActivity extends RKGameActivity {
	SharedPreferences spref;
	/**
	 * firstTimeSettings stops onSurfaceCreated from loading settings a second time after
	 * getStartScreen has loaded them.
	 */
	boolean firstTimeSettings= true;
	/**
	 * Stays true until the first surface creation finishes; after that, new surfaces only reload
	 * assets, and backPush starts responding.
	 */
	boolean firstTimeCreate= true;

	Handler handler = new Handler();

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public Screen getStartScreen() {
		if (firstTimeCreate) {
			firstTimeSettings= false;

			Settings.initload(this, spref= getSharedPreferences("gamedat", MODE_PRIVATE));
		}
		return new FirstLoadScreen(this);
	}

	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		super.onSurfaceCreated(gl, config);

		RKLib.PackageSet(getPackageName(), isDebuggable());
		RKGraphic.Init();
		gDat.init();

		if (firstTimeCreate) {
			if (firstTimeSettings) {
				firstTimeSettings= false;
				Settings.initload(this, spref= getSharedPreferences("gamedat", MODE_PRIVATE));
			}

			Assets.f_load(this);
			firstTimeCreate= false;
		} else {
			Assets.reload();
		}
	}

	@Override
	public void backPush() {
		if (firstTimeCreate) return;
		screen.backpush();
		// From the main menu, back closes the activity. Game, score and option return to the main
		// menu. A message returns to the main menu during the tutorial and to options otherwise.
		switch (gDat.now_state) {
		case gDat.GMSTATE_MAINMENU:
			finish();
			break;
		case gDat.GMSTATE_GAME:
			gDat.pushState(gDat.GMSTATE_MAINMENU);
			break;
		case gDat.GMSTATE_MSG:
			if (gDat.tuto) {
				gDat.pushState(gDat.GMSTATE_MAINMENU);
			} else {
				gDat.pushState(gDat.GMSTATE_OPTION);
			}
			break;
		case gDat.GMSTATE_SCORE:
		case gDat.GMSTATE_OPTION:
			gDat.pushState(gDat.GMSTATE_MAINMENU);
			break;
		}
	}

	public boolean onPrepareOptionsMenu(Menu menu) {
		// The menu is rebuilt each time it opens, so the single item with id 1 never appears
		// twice.
		menu.clear();
		menu.add(0, 1, 1, "More apps.");

		return super.onCreateOptionsMenu(menu);
	}
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 1:
			startActivity(new Intent(Intent.ACTION_VIEW, RKLib.url));
			return false;
		}
		return true;
	}

	private boolean isDebuggable() {
		PackageManager manager = getPackageManager();
		ApplicationInfo info;
		// A failed package lookup counts as not debuggable.
		try {
			info = manager.getApplicationInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
		if ((info.flags & ApplicationInfo.FLAG_DEBUGGABLE) == ApplicationInfo.FLAG_DEBUGGABLE) {
			return true;
		}
		return false;
	}

	@Override
	public void onPause() {
		// Music is paused before the base pause and resumed after the base resume.
		Assets.pauseMusic();
		super.onPause();
	}
	@Override
	public void onResume() {
		super.onResume();
		Assets.resumeMusic();
	}

	public void firebaseLogPush(int mode, int qno, int score) {
	}
}
