package com.sylelix.innocommon.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.sylelix.innocommon.core.InnoConfig;
import com.sylelix.innocommon.bean.PointerTrack;
import com.sylelix.innocommon.bean.TouchPoint;
import com.sylelix.innocommon.storage.AppStore;

import java.math.BigDecimal;
import java.util.LinkedHashMap;

public class TouchListenerView extends RelativeLayout {

    private String sessionId;

    //    <sessionId,<pointerId,track>>
    private LinkedHashMap<String, LinkedHashMap<Integer, PointerTrack>> pointerTracks = new LinkedHashMap<>();

    public TouchListenerView(Context context) {
        super(context);
    }

    public void setTouchListener(Activity activity) {

        ViewGroup localView = (ViewGroup) activity.getWindow().getDecorView();

        if (localView.getChildAt(0) instanceof ViewGroup) {

            ViewGroup contentView = (ViewGroup) localView.getChildAt(0);

            if (!(contentView instanceof TouchListenerView)) {
                TypedArray ta = activity.getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowBackground});
                int windowBackgroundID = ta.getResourceId(0, 0);
                ta.recycle();
                contentView.setBackgroundResource(windowBackgroundID);

                localView.removeView(contentView);
                this.addView(contentView);
                localView.addView(this);
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(final MotionEvent event) {
        if (!InnoConfig.getOption().isUpTouch()) {
            return super.dispatchTouchEvent(event);
        }

        int action = event.getAction();

        CommonUtils.logWarning(event.getAction() + "===" + event.getX() + "===" + event.getY() + "===" + event.getTouchMajor() + "===" + System.currentTimeMillis());

        int count = event.getPointerCount();

        for (int z = 0; z < count; z++) {

            if (action == MotionEvent.ACTION_DOWN || pointerTracks.get(sessionId) == null) {
                // 新建会话
                sessionId = CommonUtils.generateUuid();
                pointerTracks.put(sessionId, new LinkedHashMap<Integer, PointerTrack>());
            }

            if (pointerTracks.get(sessionId).get(event.getPointerId(z)) == null) {
                PointerTrack pointerTrack = new PointerTrack(sessionId, event.getPointerId(z), System.currentTimeMillis());
                pointerTracks.get(sessionId).put(event.getPointerId(z), pointerTrack);
            }

            double value = new BigDecimal(event.getToolMajor(z)).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
            TouchPoint point = new TouchPoint(action, (int) event.getX(z), (int) event.getY(z), event.getPressure(z), value, System.currentTimeMillis());
            pointerTracks.get(sessionId).get(event.getPointerId(z)).getPoints().add(point);

            // 抬起或取消时保存（取消在最后一个触点后保存）
            if (action == MotionEvent.ACTION_UP || (action == MotionEvent.ACTION_CANCEL && z == count - 1)) {
                flushSession(sessionId);
            }

        }

        return super.dispatchTouchEvent(event);
    }

    private void flushSession(String sessionId) {
        StringBuffer buffer = new StringBuffer();
        LinkedHashMap<Integer, PointerTrack> tracks = pointerTracks.get(sessionId);

        buffer.append("[");
        int i = 0;
        for (PointerTrack track : tracks.values()) {
            buffer.append(track.toJson());
            if (i != tracks.size() - 1) {
                buffer.append("|");
            }
            i++;
        }
        buffer.append("]");
        pointerTracks.remove(sessionId);
        AppStore.saveTouch(buffer.toString());
    }
}
