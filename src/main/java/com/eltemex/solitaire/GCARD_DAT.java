package com.eltemex.solitaire;

/**
 * One card slot; GM_DAT marks an unused slot with num -1 and px -1.
 */
public class GCARD_DAT {
	public int	num;	//0-52
	public int	px;		//card_pos
	public int	py;
	public boolean	rev;	//reverse on
	public int	flg;	//0x40表示on
	public int	fctt;
}
