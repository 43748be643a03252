/*
 * A press-and-hold button that records a voice clip through AudioRecorder and reports the result
 * to a RecordButtonListener. Pressing asks for storage and microphone permission and starts
 * recording once they are granted. Dragging beside or above the button marks the clip for
 * cancelling, and lifting the finger or a cancelled gesture stops and releases the recorder.
 * AudioRecorder's callbacks drive a centred popup showing volume, state and an elapsed-seconds
 * counter kept by timerHandler. A finished clip that exists on disk is passed to the listener with
 * its duration.
 */
package com.brinotia.inextricable.modules.audio.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brinotia.inextricable.R;
import com.brinotia.inextricable.modules.audio.AudioPlayer;
import com.brinotia.inextricable.modules.audio.AudioRecorder;
import com.brinotia.inextricable.modules.audio.AudioRecordCallback;
import com.brinotia.inextricable.utils.AppUtils;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.PermissionListener;

import java.io.File;
import java.util.List;

public class AudioRecordButton extends AppCompatButton {

    private final int minDuration = 50;
    private boolean recording;
    private RecordButtonListener audioListener;
    private View activityRootView;
    private boolean canRecord = true;//用户是否同意权限->是否可以录制
    /**
     * Whether the finger is on the button, from ACTION_DOWN to ACTION_UP or ACTION_CANCEL.
     */
    private boolean pressed;
    /**
     * Passed to AudioRecorder as its maximum recording length in initRecorder.
     */
    private final int maxDuration = 60;

    /**
     * Host callbacks. onRecordFinished receives the clip's file path and the time reported by the
     * recorder.
     */
    public interface RecordButtonListener {
        void onRecordStart();

        void onRecordFinished(String audioPath, int time);

        void onRecordCancel();

        void onRecordError();
    }

    /**
     * Message 1 adds one to the TextView's integer tag, shows it as seconds and reschedules itself
     * a second later, so the counter runs until message 1 is removed. A tag of 4 becomes 5, for
     * example. Other message codes are ignored.
     */
    @SuppressLint("HandlerLeak")
    Handler timerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    TextView timerView = (TextView) msg.obj;
                    // The tag must already hold an Integer; onStartRecord sets it to 0.
                    int time = (int) timerView.getTag();
                    ++time;
                    timerView.setText(time + " 秒");
                    timerView.setTag(time);

                    Message message = Message.obtain();
                    message.what = 1;
                    message.obj = timerView;
                    timerHandler.sendMessageDelayed(message, 1000);
                    break;
            }

        }
    };

    public AudioRecordButton(Context context) {
        super(context);
    }

    /**
     * The XML constructor wires the recorder, the touch handling and the popup callbacks, then
     * sets the idle label.
     */
    public AudioRecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initRecorder();
        setTextColor(getResources().getColor(R.color.colorText333));
        setText("按住 说话");
    }

    private void initRecorder() {

        AudioRecorder.getInstance(getContext()).setMaxDuration(maxDuration);
        // Clips are saved in a "duaudio" folder at the external storage root, which is created if
        // it is missing.
        File file = new File(Environment.getExternalStorageDirectory(), "duaudio");
        if (!file.exists()) {
            file.mkdirs();
        }

        AudioRecorder.getInstance(getContext()).setAudioSavePath(file.getAbsolutePath());
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The listener returns false below, which leaves the button's own touch handling
                // in place, so it still gets its normal press feedback.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:

                       // When nobody is logged in, the press opens the login screen instead of
                       // recording, and the label does not change.
                       if(!AppUtils.logined()){
                           AppUtils.toLoginActivity(getContext());
                       }else {
                           AudioPlayer.getInstance().stopPlay();//停止播放语音播放
                           // Recording starts only from the permission-granted callback, and only
                           // while the finger is still down.
                           pressed = true;
                           getPer();
                           setText("松开手指   发送语音");
                       }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        // A parent or a dialog took the gesture: the clip is marked for dropping,
                        // and the recorder stopped and released as when the finger lifts.
                        AudioRecorder.getInstance(getContext()).willCancelRecord();
                    case MotionEvent.ACTION_UP:
                        pressed = false;
                        if (canRecord) {
                            AudioRecorder.getInstance(getContext()).stopRecord();
                            AudioRecorder.getInstance(getContext()).destroyRecord();
                            setText("按住 说话");
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (canRecord) {
                            // Each move decides again, so the finger can drag out of range to mark
                            // the clip for cancelling and drag back to resume before lifting.
                            if (isTouchOutside(event)) {
                                AudioRecorder.getInstance(getContext()).willCancelRecord();
                            } else {
                                AudioRecorder.getInstance(getContext()).continueRecord();
                            }
                        }
                        break;
                    default:
                        break;
                }
                return false;

            }
        });

        AudioRecorder.getInstance(getContext()).setAudioRecordListener(new AudioRecordCallback() {

            private ImageView stateImage;
            private TextView stateText;
            private PopupWindow popupWindow;
            private TextView timerView;
            private TextView stateTimeView;

            @Override
            public void initTipView() {
                // Keeps references to the popup's views for the later callbacks. The popup is 800
                // by 800 pixels and centred on getActivityRootView().
                View view = View.inflate(getContext(), R.layout.popup_audio_wi_vo, null);
                stateImage = view.findViewById(R.id.rc_audio_state_image);
                stateText = view.findViewById(R.id.rc_audio_state_text);
                timerView = view.findViewById(R.id.rc_audio_timer);
                stateTimeView = view.findViewById(R.id.rc_audio_state_time);
                popupWindow = new PopupWindow(view, 800, 800);
                popupWindow.showAtLocation(getActivityRootView(), Gravity.CENTER, 0, 0);
                popupWindow.setFocusable(true);
                popupWindow.setOutsideTouchable(false);
                popupWindow.setTouchable(false);
            }

            @Override
            public void setRecordingTipView() {
                // The popupWindow checks cover callbacks that arrive before initTipView or after
                // destroyTipView.
                if (popupWindow != null) {
                    stateImage.setVisibility(View.VISIBLE);
                    stateImage.setImageResource(R.mipmap.ic_volume_1);
                    stateText.setVisibility(View.VISIBLE);
                    stateText.setText(R.string.voice_rec);
                    stateText.setBackgroundResource(R.drawable.transparent);
                    timerView.setVisibility(View.GONE);
                }
            }

            @Override
            public void setVolumeLowTipView() {
                // A low-volume warning also clears recording and stops the seconds counter.
                recording = false;
                timerHandler.removeMessages(1);
                if (popupWindow != null) {
                    stateImage.setVisibility(View.VISIBLE);
                    stateImage.setImageResource(R.mipmap.ic_volume_wraning);
                    stateText.setVisibility(View.VISIBLE);
                    stateText.setText(R.string.voice_small);
                    stateText.setBackgroundResource(R.drawable.transparent);
                    timerView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onStartRecord() {
                // Needs initTipView to have run at least once. stateTimeView is not null-checked and
                // is not cleared in destroyTipView.
                stateTimeView.setText("0 秒");
                stateTimeView.setTag(0);
                recording = true;
                // recording was set just above, so setTime schedules the first tick one second
                // later.
                setTime(stateTimeView);
            }

            @Override
            public void onAudioDBChanged(int amplitude) {
                if (stateImage != null) {
                    // The remainder picks one of five volume icons. An amplitude of 7 gives 2 and
                    // the third icon; a negative amplitude such as -3 gives -3 and falls to the
                    // default first icon.
                    switch (amplitude % 5) {
                        case 0:
                            stateImage.setImageResource(R.mipmap.ic_volume_1);
                            break;
                        case 1:
                            stateImage.setImageResource(R.mipmap.ic_volume_2);
                            break;
                        case 2:
                            stateImage.setImageResource(R.mipmap.ic_volume_3);
                            break;
                        case 3:
                            stateImage.setImageResource(R.mipmap.ic_volume_4);
                            break;
                        case 4:
                            stateImage.setImageResource(R.mipmap.ic_volume_5);
                            break;
                        default:
                            stateImage.setImageResource(R.mipmap.ic_volume_1);
                            break;
                    }

                }
            }

            @Override
            public void setAudioShortTipView() {
                // Changes only the icon and the text, keeping the visibility set by earlier
                // states.
                if (popupWindow != null) {
                    stateImage.setImageResource(R.mipmap.ic_volume_wraning);
                    stateText.setText(R.string.voice_short);
                }
            }

            @Override
            public void setCancelTipView() {
                // The cancel state uses a different text background drawable from the other
                // states.
                if (popupWindow != null) {
                    timerView.setVisibility(View.GONE);
                    stateImage.setVisibility(View.VISIBLE);
                    stateImage.setImageResource(R.mipmap.ic_volume_cancel);
                    stateText.setVisibility(View.VISIBLE);
                    stateText.setText(R.string.voice_cancel);
                    stateText.setBackgroundResource(R.drawable.corner_voice_style);
                }
            }

            @Override
            public void onFinishWithSlk(Uri uri, int time, String slk) {

            }

            @Override
            public void onFinish(Uri uri, int time) {
                // Nothing changes unless the Uri points to an existing file; otherwise the counter
                // and the popup keep their state until destroyTipView.
                if (uri != null) {
                    File file = new File(uri.getPath());
                    if (file.exists()) {
                        recording = false;
                        timerHandler.removeMessages(1);
                        if (AudioRecordButton.this.audioListener != null) {
                            // The listener is told before the popup switches to its finished
                            // state.
                            AudioRecordButton.this.audioListener.onRecordFinished(file.getPath(), time);
                        }

                        if (popupWindow != null) {
                            stateImage.setVisibility(View.VISIBLE);
                            stateImage.setImageResource(R.mipmap.ic_sound_send);
                            stateText.setVisibility(View.VISIBLE);
                            stateText.setText(R.string.voice_finish);
                            stateText.setBackgroundResource(R.drawable.transparent);
                            timerView.setVisibility(View.GONE);
                        }
                    }
                }

            }

            @Override
            public void setTimeoutTipView(int time) {

                if (popupWindow != null) {

                }

            }

            @Override
            public void destroyTipView() {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                    // Clearing these fields makes the popupWindow checks in the other callbacks
                    // skip their work until initTipView runs again.
                    popupWindow = null;
                    stateImage = null;
                    stateText = null;
                    timerView = null;
                    // Every outcome (sent, cancelled, too short, failed) ends here, so the
                    // seconds stop with the popup.
                    timerHandler.removeMessages(1);
                }
            }
        });
    }


    /**
     * Starts the seconds counter when recording is set. Otherwise it sends message 0, which
     * timerHandler ignores.
     */
    private void setTime(TextView timerView) {

        new RecordTimer(timerView);

        if (recording) {
            Message timerMessage = Message.obtain();
            timerMessage.what = 1;
            timerMessage.obj = timerView;
            timerHandler.sendMessageDelayed(timerMessage, 1000);
        } else {
            timerHandler.sendEmptyMessage(0);
        }

    }

    private class RecordTimer implements Runnable {

        public RecordTimer(TextView timerView) {

        }

        @Override
        public void run() {
        }
    }

    /**
     * Requests two permissions. Only the granted callback sets canRecord and starts recording, if
     * the press is not over by then.
     */
    private void getPer() {
        AndPermission.with(getContext())

                .permission(Permission.STORAGE,
                        Permission.MICROPHONE)                                  // 申请多个权限。
                .callback(new PermissionListener() {

                    @Override
                    public void onSucceed(int requestCode, List<String> strings) {
                        if (!pressed) {
                            return;
                        }
                        // canRecord is set before startRecord so the move and lift handlers act on
                        // this press.
                        canRecord = true;
                        AudioRecorder.getInstance(getContext()).startRecord();
                    }

                    @Override
                    public void onFailed(int requestCode, List<String> strings) {
                    }
                })
                .start();
    }

    /**
     * 判断触摸点是否在View外面
     *
     * @param ev
     * @return
     */
    private boolean isTouchOutside(MotionEvent ev) {
        // A touch counts as outside when it is left or right of the button, or more than 40 pixels
        // above its top; a touch below the bottom edge never counts. For a button at x 100 with
        // width 300, rawX 450 is outside; with its top at y 1500, rawY 1470 is still inside.
        int[] location = new int[2];
        getLocationOnScreen(location);
        return ev.getRawX() < location[0]
                || ev.getRawX() > location[0] + getWidth()
                || ev.getRawY() < location[1] - 40;
    }

    public void setAudioListener(RecordButtonListener audioListener) {
        this.audioListener = audioListener;
    }

    public View getActivityRootView() {
        // Falls back to the button's own root view when no activity root view was set.
        return (activityRootView == null) ? getRootView() : activityRootView;
    }

    public void setActivityRootView(View view) {
        this.activityRootView = view;
    }
}
