package com.eltemex.solitaire;

/**
 * One effect slot; flg 0 means the slot is free.
 */
public class EFC_DAT {
	public int flg;		//0…空き 1…赤 2…黒
	public int mark;	//0-3 スペード・ダイヤ・クローバー・ハート
	public int px;
	public int py;
	public int pctt;
}
