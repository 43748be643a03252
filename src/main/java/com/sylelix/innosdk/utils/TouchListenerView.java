package com.sylelix.innosdk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.sylelix.innosdk.bean.TouchPoint;
import com.sylelix.innosdk.bean.TouchTrack;
import com.sylelix.innosdk.core.ConfigHolder;
import com.sylelix.innosdk.report.TouchReporter;

import java.math.BigDecimal;
import java.util.LinkedHashMap;

/**
 * Wraps an activity's content view so every touch in the window passes through here first. Touches
 * are grouped into sessions, one per gesture, and tracked per pointer id within each session.
 */
public class TouchListenerView extends RelativeLayout {

    private String currentSessionKey;
    //一个屏幕操作标示一个session
    private LinkedHashMap<String, LinkedHashMap<Integer, TouchTrack>> sessionRecords = new LinkedHashMap<>();

    public TouchListenerView(Context context) {
        super(context);
    }

    /**
     * Moves the decor view's first child under this view and puts this view in its place. A second
     * call does nothing because that child is then this view; nothing happens if the child is not
     * a ViewGroup.
     */
    public void setTouchListener(Activity activity) {
        ViewGroup windowDecorView = (ViewGroup) activity.getWindow().getDecorView();
        if (windowDecorView.getChildAt(0) instanceof ViewGroup) {
            ViewGroup view = (ViewGroup) windowDecorView.getChildAt(0);
            if (view instanceof TouchListenerView) {
                return;
            }

            // The theme's window background is copied onto the moved content view. getResourceId
            // returns 0 when the theme sets none.
            TypedArray a = activity.getTheme().obtainStyledAttributes(
                    new int[]{android.R.attr.windowBackground});
            int background = a.getResourceId(0, 0);
            a.recycle();

            view.setBackgroundResource(background);
            windowDecorView.removeView(view);
            this.addView(view);
            windowDecorView.addView(this);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While report is 3 or touch upload is off, the touch goes to the children unrecorded.
        if (ConfigHolder.getConfig().getReport() == 3 || !ConfigHolder.getConfig().isUpTouch()) {
            return super.dispatchTouchEvent(ev);
        }
        // getAction() keeps the pointer index bits, so only plain ACTION_DOWN, ACTION_UP and
        // ACTION_CANCEL match the checks below; other values are stored as they are.
        int action = ev.getAction();
        InnoUtils.log(ev.getAction() + "===" + ev.getX() + "===" + ev.getY() + "===" + ev.getTouchMajor() + "===" + System.currentTimeMillis());
        for (int i = 0; i < ev.getPointerCount(); i++) {
            // A new session also starts when the current key has no map, for example right after a
            // flush removed it.
            if (action == MotionEvent.ACTION_DOWN || sessionRecords.get(currentSessionKey) == null) {
                currentSessionKey = InnoUtils.newSessionId();
                sessionRecords.put(currentSessionKey, new LinkedHashMap<Integer, TouchTrack>());
            }
            if (sessionRecords.get(currentSessionKey).get(ev.getPointerId(i)) == null) {
                TouchTrack track = new TouchTrack(currentSessionKey, ev.getPointerId(i), System.currentTimeMillis());
                sessionRecords.get(currentSessionKey).put(ev.getPointerId(i), track);
            }
            // Rounded half-up to two decimals, e.g. 3.14159 becomes 3.14.
            double toolMajor = new BigDecimal(ev.getToolMajor(i)).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
            TouchPoint point = new TouchPoint(action, (int) ev.getX(i), (int) ev.getY(i), ev.getPressure(i), toolMajor, System.currentTimeMillis());
            sessionRecords.get(currentSessionKey).get(ev.getPointerId(i)).getPoints().add(point);

            // Flushing inside the loop means any later pointer in the same event would find no
            // session and open a new one, so a cancel, which may carry several pointers, is
            // flushed at its last one.
            if (action == MotionEvent.ACTION_UP || (action == MotionEvent.ACTION_CANCEL && i == ev.getPointerCount() - 1)) {//flush
                flushSession(currentSessionKey);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Builds the report from tracks in the order their pointers first appeared, e.g. two tracks
     * give "[a|b]". The session is removed before reporting.
     */
    private void flushSession(String sessionKey) {
        StringBuffer typeSB = new StringBuffer();
        LinkedHashMap<Integer, TouchTrack> recordsLinkedHashMap = sessionRecords.get(sessionKey);

        //各触点记录以 | 分隔，整体包在方括号中
        typeSB.append("[");
        int pos = 0;
        for (TouchTrack track : recordsLinkedHashMap.values()) {
            typeSB.append(track.toReportString());
            // No separator after the last track.
            if (pos != recordsLinkedHashMap.size() - 1) {
                typeSB.append("|");
            }
            pos++;
        }
        String finalStr = typeSB.append("]").toString();
        sessionRecords.remove(sessionKey);
        TouchReporter.report(finalStr);

    }
}
