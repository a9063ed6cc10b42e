/*
 * Moves the floating popup with the finger by rewriting the receiver's window layout parameters on
 * each move. ACTION_DOWN stores the grab offset in the receiver and ACTION_MOVE reads it back, so
 * every drag must begin with a down event.
 */
package touch;

import android.view.MotionEvent;
import android.view.View;

import evvoro.mozahemyab.numberbook.CallBroadcastReceiver;

/**
 * Drags the caller popup with the finger.
 */
public final class PopupDragListener implements View.OnTouchListener {
    private final CallBroadcastReceiver receiver;

    public PopupDragListener(CallBroadcastReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        CallBroadcastReceiver r = receiver;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The offset of the finger from the popup's corner, kept while it moves.
                r.dragStartX = event.getRawX() - r.layoutParams.x;
                r.dragStartY = event.getRawY() - r.layoutParams.y;
                return true;
            case MotionEvent.ACTION_MOVE:
                // Example: with the popup at (0, 0), a down at (200, 120) stores offset (200,
                // 120), and a move to (250, 210) then places the popup at (50, 90).
                r.layoutParams.x = (int) (event.getRawX() - r.dragStartX);
                r.layoutParams.y = (int) (event.getRawY() - r.dragStartY);
                CallBroadcastReceiver.windowManager.updateViewLayout(CallBroadcastReceiver.popupView, r.layoutParams);
                return true;
            // Other actions, such as ACTION_UP, are not consumed and return false.
            default:
                return false;
        }
    }
}
