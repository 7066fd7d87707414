package ralvira.framework;

import android.view.KeyEvent;

import java.util.List;

import lib.eltemex.CPoint;

/**
 * Touches and keys gathered on the UI thread. touchLoop, once a frame, moves each pointer's flag
 * on: 0 went down this frame, 2 held, 1 released this frame, -1 none.
 */
public interface Input {
    public List<KeyEvent> getKeyEvents();

    public void touchLoop();

    public CPoint getTouchPos(int pointer);

    public int getTouchFlg(int pointer);

    public int getTouchCount();
}
