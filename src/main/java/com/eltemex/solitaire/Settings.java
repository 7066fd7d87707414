/*
 * Keeps the game's saved data in static fields (the sound flag, per-mode ranked times and scores,
 * a 64-slot array of counters and options, and four timestamps) and persists it to
 * SharedPreferences and to two private text files. initload must run first, since it stores the
 * Activity and preferences that load, save and dataDelete use. load reads the main file through
 * LoadSave and falls back to dataInit, which reads the preferences, if that fails. save writes the
 * preferences, then the main file, then the timestamp file. addScoreSave records a finished game
 * in the rankings and counters and then saves.
 */
package com.eltemex.solitaire;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;

import lib.eltemex.RKLib;

public class Settings {
	public static final int SCORE_MODE_MAX= 3;				// モード数
	public static final int SCORE_DAT_MAX= 10;				// 配列サイズ
	public static final int VOLUME_MAX= 5;					// 最大ボリューム
	public static final int VOLUME_SET= 2;					// 初期ボリューム
	private static final String filename= ".dat";			// セーブファイル
	private static final String filenameT= "tim.dat";		// セーブファイル
	/**
	 * Slot count of otherdata; the OTHERD indices below use 29 of them, and each slot is one line
	 * of the main file and one preference key.
	 */
	private static final int OTHER_DAT_MAX= 64;				// otherdata

	public static boolean soundEnabled= true;				// 音有効
	/**
	 * Indexed [mode][rank]; each score stays paired with the time at the same index in hightimes,
	 * and rank 0 holds the shortest time.
	 */
	public static int highscores[][]= new int[SCORE_MODE_MAX][SCORE_DAT_MAX];		// ハイスコア
	public static long tptime1, tptime2, tptime3, lasttime;	// とりあえずのセーブ用時間
	public static int hightimes[][]= new int[SCORE_MODE_MAX][SCORE_DAT_MAX];		// クリアタイム

	private static SharedPreferences sharedpre;
	private static Activity activity = null;

	/**
	 * Used only while the class initializes: each OTHERD field takes the current value and then
	 * bumps it, so the indices run 0, 1, 2 and so on in declaration order, and inserting a field
	 * shifts every later index.
	 */
	private static int other_d_num = 0;
	public static final int OTHERD_PLAY= other_d_num++;			// 全体プレイ回数
	public static final int OTHERD_HINT= other_d_num++;			// ヒント回数
	public static final int OTHERD_UNDO= other_d_num++;			// アンドゥ回数
	public static int OTHERD_OPT_REV= other_d_num++;				// オプションの表裏設定
	public static int OTHERD_OPT_AUTOC= other_d_num++;			// オプションの自動クリアの設定
	public static int OTHERD_OPT_LEFT= other_d_num++;			// オプションの左設定
	public static int OTHERD_OPT_1= other_d_num++;				// オプション
	public static int OTHERD_OPT_2= other_d_num++;				// オプション
	public static int OTHERD_OPT_3= other_d_num++;				// オプション
	/**
	 * Each mode block is seven consecutive slots (play, clear, best score, best time, three
	 * spares), so ONE_PLAY is 9 and THREE_PLAY is 16; addScoreSave adds 7*mode to a ONE index to
	 * reach the matching slot.
	 */
	public static final int OTHERD_ONE_PLAY= other_d_num++;		// 1モードのプレイ回数
	public static final int OTHERD_ONE_CLEAR= other_d_num++;		// 1モードのクリア回数
	public static final int OTHERD_ONE_SC_HIGH= other_d_num++;	// 1モードのハイスコア
	public static final int OTHERD_ONE_SC_TIME= other_d_num++;	// 1モードの最短時間
	public static final int OTHERD_E_EX1= other_d_num++;			// 1モードの予備
	public static final int OTHERD_E_EX2= other_d_num++;			// 1モードの予備
	public static final int OTHERD_E_EX3= other_d_num++;			// 1モードの予備
	public static final int OTHERD_THREE_PLAY= other_d_num++;		// 3モードのプレイ回数
	public static final int OTHERD_THREE_CLEAR= other_d_num++;	// 3モードのクリア回数
	public static final int OTHERD_THREE_SC_HIGH= other_d_num++;	// 3モードのハイスコア
	public static final int OTHERD_THREE_SC_TIME= other_d_num++;	// 3モードの最短時間
	public static final int OTHERD_T_EX1= other_d_num++;			// 3モードの予備
	public static final int OTHERD_T_EX2= other_d_num++;			// 3モードの予備
	public static final int OTHERD_T_EX3= other_d_num++;			// 3モードの予備
	public static final int OTHERD_MODEEND= other_d_num++;		// ここまで(区切り用)
	public static final int OTHERD_SERVER_DAILY= other_d_num++;	// サーバー連携
	public static final int OTHERD_SERVER_FLG= other_d_num++;		// サーバー連携
	public static final int OTHERD_SERVER_EFC= other_d_num++;		// サーバー連携
	public static final int OTHERD_GCENTER= other_d_num++;
	public static final int OTHERD_AD_INTER= other_d_num++;

	public static int otherdata[]= new int[OTHER_DAT_MAX];		// 確保しとく領域
/********************************************************************/
	/* 初期化 */
	public static void init(Activity act) {
		Settings.activity= act;
	}

	public static void initload(Activity act, SharedPreferences spref) {
		Settings.activity= act;
		sharedpre= spref;
		load();
	}

	/**
	 * After the clear, dataInit reads back only defaults, so ranking slots become -1 and counters
	 * 0; the files keep their contents until save rewrites them.
	 */
	public static void dataDelete() {
		sharedpre.edit().clear().commit();
		dataInit();
		lasttime=tptime1=tptime2=tptime3=0;
	}

	/**
	 * Ranking slots default to -1, which addScore treats as empty, and counters default to 0; the
	 * three option slots are then forced to fixed values whatever was stored, and soundEnabled is
	 * set rather than read.
	 */
	public static void dataInit() {
		soundEnabled= true;
		for (int a=0 ; a<SCORE_MODE_MAX ; a++) {
			for (int b=0 ; b<SCORE_DAT_MAX ; b++) {
				highscores[a][b] = sharedpre.getInt("highscores"+a+"_"+b, -1);
				hightimes[a][b]= sharedpre.getInt("hightimes"+a+"_"+b, -1);
			}
		}
		for (int a=0 ; a<OTHER_DAT_MAX ; a++) {
			otherdata[a]= sharedpre.getInt("otherdata"+a, 0);
		}
		otherdata[OTHERD_OPT_REV]= 1;
		otherdata[OTHERD_OPT_AUTOC]= 1;
		otherdata[OTHERD_OPT_LEFT]= 0;
	}

	/**
	 * The two reads are independent; the timestamp file must hold four lines of longs, and a
	 * missing file, a short file or a bad number zeroes all four values.
	 */
	public static void load() {
		boolean success= false;

		Log.d("settings", "load");
		FileInputStream in= null;
		try {
			in = activity.openFileInput(filename);
			Log.d("settings", "loadsave");
			success= LoadSave(new InputStreamReader(in), false);
		} catch (IOException e) {
		} catch (NumberFormatException e) {
		}
		// LoadSave may have filled part of the arrays before failing; dataInit overwrites all of
		// them, so no half-loaded state remains.
		if (!success) {
			Log.d("settings", "not file");
			dataInit();
		}

		success= true;
		BufferedReader br= null;
		try {
			in = activity.openFileInput(filenameT);
			br= new BufferedReader(new InputStreamReader(in));

			lasttime= Long.parseLong(br.readLine());
			tptime1= Long.parseLong(br.readLine());
			tptime2= Long.parseLong(br.readLine());
			tptime3= Long.parseLong(br.readLine());
		} catch (IOException e) {
			success= false;
		} catch (NumberFormatException e) {
			success= false;
		} finally {
			try {
				if (br != null) {
					br.close();
				}
			} catch (IOException e) {
			}
		}
		if (!success) {
			lasttime=tptime1=tptime2=tptime3=0;
		}
	}

	/**
	 * The same values go to the preferences and to the main file, in the line order LoadSave
	 * expects; errors writing either file are swallowed.
	 */
	public static void save() {
		SharedPreferences.Editor editor= sharedpre.edit();

		editor.putBoolean("soundEnabled", soundEnabled);

		for (int a=0 ; a<SCORE_MODE_MAX ; a++) {
			for (int b=0 ; b<SCORE_DAT_MAX ; b++) {
				editor.putInt("highscores"+a+"_"+b, highscores[a][b]);
				editor.putInt("hightimes"+a+"_"+b, hightimes[a][b]);
			}
		}
		for (int a=0 ; a<OTHER_DAT_MAX ; a++) {
			editor.putInt("otherdata"+a, otherdata[a]);
		}

		editor.commit();

		FileOutputStream out= null;
		try {
			out= activity.openFileOutput(filename, Context.MODE_PRIVATE);
			WriteSave(new OutputStreamWriter(out), false);
		} catch (IOException e) {
		}

		timeSave();
	}

	public static void timeSave() {
		BufferedWriter bw= null;
		try {
			FileOutputStream out= activity.openFileOutput(filenameT, Context.MODE_PRIVATE);
			bw= new BufferedWriter(new OutputStreamWriter(out));
			bw.write(Long.toString(lasttime)); bw.write("\n");
			bw.write(Long.toString(tptime1)); bw.write("\n");
			bw.write(Long.toString(tptime2)); bw.write("\n");
			bw.write(Long.toString(tptime3)); bw.write("\n");
		} catch (IOException e) {
		} finally {
			try {
				if (bw != null) {
					bw.close();
				}
			} catch (IOException e) {
			}
		}
	}

/********************************************************************/
	/* ｾｰﾌﾞﾌｧｲﾙ読み込み */
	private static boolean LoadSave(Reader fd, boolean sdc) {
		// Expects one value per line: the sound flag, four check lines only when sdc is set, ten
		// score/time pairs for each mode, then 64 otherdata values, which makes 125 lines without
		// sdc. A missing line makes parseInt throw, so a short file returns false.
		boolean success= true;
		BufferedReader br= null;
		int taltal;
		int read_[]= new int[4];

		try {
			br= new BufferedReader(fd);

			soundEnabled= Boolean.parseBoolean(br.readLine());
			if (sdc) {
				for (int a=0 ; a<4 ; a++) {
					read_[a]= Integer.parseInt(br.readLine());
				}
			}
			for (int a=0 ; a<SCORE_MODE_MAX ; a++) {
				for (int b=0 ; b<SCORE_DAT_MAX ; b++) {
					highscores[a][b]= Integer.parseInt(br.readLine());
					hightimes[a][b]= Integer.parseInt(br.readLine());
				}
			}
			for (int a=0 ; a<OTHER_DAT_MAX ; a++) {
				otherdata[a]= Integer.parseInt(br.readLine());
			}

		} catch (IOException e) {
			success= false;
			e.printStackTrace();
		} catch (NumberFormatException e) {
			success= false;
			e.printStackTrace();
		} finally {
			try {
				if (br != null) {
					br.close();
				}
			} catch (IOException e) {
			}
		}
		// Only the second check line is compared with the fixed checksum; the other three are read
		// and ignored.
		if (success) {
			if (sdc) {
				taltal= checksum();
				if (taltal != read_[1]) success= false;
			}
		}
		return success;
	}

	/* ｾｰﾌﾞﾌｧｲﾙ書き込み */
	private static void WriteSave(Writer fd, boolean sdc) {
		BufferedWriter bw= null;
		int taltal, taltal_7, talt_2, talt_3;

		// With sdc the second check line holds the checksum itself, and the other three are
		// rearranged or partly randomized from it.
		taltal= checksum();
		try {
			bw= new BufferedWriter(fd);
			bw.write(Boolean.toString(soundEnabled)); bw.write("\n");
			if (sdc) {
				taltal_7= (taltal%10000)*1000+(taltal/10000);
				bw.write(Integer.toString(taltal_7)); bw.write("\n");
				bw.write(Integer.toString(taltal)); bw.write("\n");
				talt_2= (taltal/1000)*1000+RKLib.rand(1000);
				bw.write(Integer.toString(talt_2)); bw.write("\n");
				talt_3= (taltal%10000)*1000+RKLib.rand(1000);
				bw.write(Integer.toString(talt_3)); bw.write("\n");
			}
			for (int a=0 ; a<SCORE_MODE_MAX ; a++) {
				for (int b=0 ; b<SCORE_DAT_MAX ; b++) {
					bw.write(Integer.toString(highscores[a][b])); bw.write("\n");
					bw.write(Integer.toString(hightimes[a][b])); bw.write("\n");
				}
			}
			for (int a=0 ; a<OTHER_DAT_MAX ; a++) {
				bw.write(Integer.toString(otherdata[a])); bw.write("\n");
			}
		} catch (IOException e) {
		} finally {
			try {
				if (bw != null) {
					bw.close();
				}
			} catch (IOException e) {
			}
		}
	}

	/* スコア追加 */
	public static void addScore(int mode, int time, int score) {
		// Entries are ranked by shortest time, and equal times are ordered by the higher score.
		// The new entry goes in the first slot it beats, and the later slots shift down, dropping
		// the tenth. Example: with times 30, 45, -1, a time of 40 lands in slot 1 and 45 moves to
		// slot 2; if ten times under 40 are already stored, nothing changes.
		for (int a=0 ; a<SCORE_DAT_MAX ; a++) {
			if (hightimes[mode][a] > time || hightimes[mode][a] == -1
				 || (hightimes[mode][a] == time && highscores[mode][a] < score)) {
				for (int b= SCORE_DAT_MAX-1; b>a; b--) {
					hightimes[mode][b]= hightimes[mode][b-1];
					highscores[mode][b]= highscores[mode][b-1];
				}
				hightimes[mode][a]= time;
				highscores[mode][a]= score;
				break;
			}
		}
	}

	/**
	 * Saves whether or not the game was cleared. Only a clear updates the rankings, bumps the
	 * mode's clear counter and can set a new best time, and the return value reports only that
	 * last case. For mode 1 the offset 7 maps ONE_CLEAR (10) to THREE_CLEAR (17).
	 */
	public static boolean addScoreSave(int mode, int time, int score, boolean clear) {
		boolean newb = false;
		if (clear) {
			Settings.addScore(mode, time, score);
			Settings.addOther(OTHERD_ONE_CLEAR+(7*mode), 1);
			// A best time of 0 or less is none yet.
			if (Settings.getOther(OTHERD_ONE_SC_TIME+(7*mode)) <= 0 ||
				time < Settings.getOther(OTHERD_ONE_SC_TIME+(7*mode))) {
				Settings.setOther(OTHERD_ONE_SC_TIME+(7*mode), time);
				newb = true;
			}
		}
		save();
		return newb;
	}

	/* スコア取得 */
	public static int getScore(int mode, int no) {
		return highscores[mode][no];
	}

	/* 時間取得 */
	public static int getTime(int mode, int no) {
		return hightimes[mode][no];
	}

	/* データ加算 */
	public static void addOther(int no, int num) {
		// Indices of 64 and above are ignored.
		if (OTHER_DAT_MAX > no) {
			otherdata[no]+= num;
		}
	}

	/* データ設定 */
	public static void setOther(int no, int num) {
		if (OTHER_DAT_MAX > no) {
			otherdata[no]= num;
		}
	}

	/* データ取得 */
	public static int getOther(int no) {
		// Unlike addOther and setOther, this read has no bounds check.
		return otherdata[no];
	}

	/* データチェック用の固定値 */
	private static int checksum() {
		// The same constant is used for both writing and reading, so the check only catches a
		// second check line that has been altered or shifted.
		return 1644825;
	}
}
