package touch;

import android.view.MotionEvent;
import android.view.View;

import evvoro.mozahemyab.numberbook.CallBroadcastReceiver;

/**
 * Touch handler of the caller popup; index 1, the one the receiver uses, drags the popup.
 */
public final class IndexedTouchListener implements View.OnTouchListener {
    private final CallBroadcastReceiver receiver;
    private final int index;

    public IndexedTouchListener(CallBroadcastReceiver receiver, int index) {
        this.receiver = receiver;
        this.index = index;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        if (index != 1) {
            return false;
        }
        CallBroadcastReceiver r = receiver;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The offset of the finger from the popup's corner, kept while it moves.
                r.dragStartX = event.getRawX() - r.layoutParams.x;
                r.dragStartY = event.getRawY() - r.layoutParams.y;
                return true;
            case MotionEvent.ACTION_MOVE:
                r.layoutParams.x = (int) (event.getRawX() - r.dragStartX);
                r.layoutParams.y = (int) (event.getRawY() - r.dragStartY);
                CallBroadcastReceiver.windowManager.updateViewLayout(CallBroadcastReceiver.popupView, r.layoutParams);
                return true;
            default:
                return false;
        }
    }
}
