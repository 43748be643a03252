/*
 * A press-to-talk voice button: pressing it asks for storage and microphone permission, and if the
 * finger is still down when the grant arrives, the AudioRecorder starts and a handler counts
 * elapsed seconds once per second. Sliding the finger off the sides or well above the button asks
 * the recorder to cancel, sliding back resumes it, and lifting the finger or a system cancel stops
 * and destroys the recording. The recorder reports back through the callback set in initRecorder,
 * which draws a 186 dp popup over the activity root with recording, volume, cancel, too-short,
 * low-volume and finished states, and passes the finished file to the AudioRecordListener. The
 * recording, pressed, elapsedSeconds and timeText fields are shared by the touch listener, the
 * permission callback, the recorder callback and the timer handler.
 */
package com.brinotia.inextricable.modules.audio.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.PopupWindowCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.iflytek.cloud.SpeechRecognizer;
import com.brinotia.inextricable.R;
import com.brinotia.inextricable.modules.audio.AudioRecordCallback;
import com.brinotia.inextricable.modules.audio.AudioRecorder;
import com.brinotia.inextricable.utils.AppUtils;
import com.brinotia.inextricable.utils.ViewUtil;
import com.brinotia.inextricable.utils.ToastUtils;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.PermissionListener;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Touches are handled by an OnTouchListener that never calls performClick, hence the lint
 * suppression.
 */
@SuppressLint("ClickableViewAccessibility")
public class AudioRecordButtonLuckyBag extends FrameLayout {

    private SpeechRecognizer speechRecognizer;

    /**
     * Checked on ACTION_MOVE before choosing between cancel and continue; it starts true and a
     * permission grant sets it true again.
     */
    private boolean canRecord = true;

    /**
     * One limit serves two places: it is the recorder's max duration and the handler's cut-off,
     * which stops recording once the count passes it.
     */
    private final int maxSeconds = 60;
    private TextView statusText;
    private TextView timeText;

    private boolean initialized = false;
    /**
     * Number of timer ticks in the current recording; setTime resets it to 0 and each what=1
     * message adds one.
     */
    private int elapsedSeconds = 0;

    private String engine = "cloud";
    private HashMap<String, String> params = new LinkedHashMap<>();

    private AudioRecordListener audioListener;
    /**
     * Anchor for the tip popup; while it is null, getActivityRootView falls back to this view's
     * root view.
     */
    private View activityRootView;

    public AudioRecordButtonLuckyBag(Context context) {
        super(context);
    }


    /**
     * Wires the recorder and the touch listener before inflating the label, so a button built from
     * XML is live at once.
     */
    public AudioRecordButtonLuckyBag(Context context, AttributeSet attrs) {
        super(context, attrs);
        initRecorder();

        View view = inflate(context, R.layout.btn_lucky_record, null);
        addView(view);
        statusText = view.findViewById(R.id.tv_record_status);
        setText("按住 说话");
    }

    /**
     * A null text leaves the current label as it is.
     */
    public void setText(String text) {
        if (null != text) {
            statusText.setText(text);
        }
    }


    private void initRecorder() {
        AudioRecorder.getInstance(getContext()).setMaxDuration(maxSeconds);
        // Clips are saved in a "duaudio" folder at the external storage root, created with its
        // parents if absent.
        File dir = new File(Environment.getExternalStorageDirectory(), "duaudio");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        AudioRecorder.getInstance(getContext()).setAudioSavePath(dir.getAbsolutePath());
        setOnTouchListener(new AudioPressToSpeekListener());
        // The callback keeps the popup and its child views in its own fields, so each tip method
        // below only draws when initTipView has built them.
        AudioRecorder.getInstance(getContext()).setAudioRecordListener(new AudioRecordCallback() {
            private PopupWindow popupWindow;
            private ImageView stateImage;
            private TextView stateText;
            private TextView timerText;



            @Override
            public void initTipView() {
                View view = View.inflate(getContext(), R.layout.popup_audio_wi_vo, null);
                stateImage = view.findViewById(R.id.rc_audio_state_image);
                stateText = view.findViewById(R.id.rc_audio_state_text);
                timerText = view.findViewById(R.id.rc_audio_timer);
                // timeText is the outer field, not one of this callback's; destroyTipView does not
                // clear it, and it is the label the timer handler writes to.
                timeText = view.findViewById(R.id.rc_audio_state_time);

                ViewUtil.getScreenWidth(getContext());
                ViewUtil.getScreenHeight(getContext());

                popupWindow = new PopupWindow(view, ViewUtil.dpToPx(186), ViewUtil.dpToPx(186));

                // Centered horizontally, shown above the root view
                int axisX = Math.abs(getActivityRootView().getWidth() - popupWindow.getWidth()) / 2;
                // With a 1080 px wide root and a 558 px popup (186 dp at density 3), axisX is
                // (1080 − 558) / 2 = 261; Math.abs keeps it non-negative if the popup is wider. A
                // y offset of minus the root's height lifts the popup from the root's bottom edge
                // to its top.
                int axisY = -getActivityRootView().getHeight();
                PopupWindowCompat.showAsDropDown(popupWindow, getActivityRootView(), axisX,
                        axisY, Gravity.START);

                popupWindow.setFocusable(true);
                popupWindow.setOutsideTouchable(false);
                // Not touchable, so the popup takes no touch events of its own.
                popupWindow.setTouchable(false);

            }

            @Override
            public void setTimeoutTipView(final int time) {
                if (popupWindow != null) {
                }
            }

            @Override
            public void setRecordingTipView() {
                // Restores the normal recording look, undoing the cancel image and the rounded
                // background set by setCancelTipView.
                if (popupWindow != null) {
                    stateImage.setVisibility(View.VISIBLE);
                    stateImage.setImageResource(R.mipmap.ic_volume_1);
                    stateText.setVisibility(View.VISIBLE);
                    stateText.setText(R.string.voice_rec);
                    stateText.setBackgroundResource(R.drawable.transparent);
                    timerText.setVisibility(GONE);
                }
            }

            @Override
            public void onAudioDBChanged(int voiceValue) {
                if (null != stateImage) {
                    // Each step of 5 is one volume level: 0–4 gives level 1, 12 / 5 = 2 gives
                    // level 3, 20–24 gives level 5, and 25 or more falls to default and shows
                    // level 1 again. Small negatives divide to 0 and also show level 1.
                    switch (voiceValue / 5) {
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
                if (null != popupWindow) {
                    stateImage.setImageResource(R.mipmap.ic_volume_wraning);
                    stateText.setText(R.string.voice_short);
                }
            }

            @Override
            public void setCancelTipView() {
                // Shows the cancel image and rounded background while the recorder is told a
                // cancel is pending.
                if (popupWindow != null) {
                    timerText.setVisibility(GONE);
                    stateImage.setVisibility(View.VISIBLE);
                    stateImage.setImageResource(R.mipmap.ic_volume_cancel);
                    stateText.setVisibility(View.VISIBLE);
                    stateText.setText(R.string.voice_cancel);
                    stateText.setBackgroundResource(R.drawable.corner_voice_style);
                }
            }

            @Override
            public void destroyTipView() {
                // Once the fields are null, later tip calls (which check popupWindow, or
                // stateImage for volume) do nothing until initTipView runs again; pending ticks
                // are removed so the count stops.
                if (popupWindow != null) {
                    popupWindow.dismiss();
                    popupWindow = null;
                    stateImage = null;
                    stateText = null;
                    timerText = null;

                    if (timerHandler != null) {
                        timerHandler.removeMessages(1);
                    }
                }
            }

            @Override
            public void onStartRecord() {

                // Shows zero before the first tick, which arrives one second after setTime
                // schedules it.
                timeText.setText(0 + " 秒");
                timeText.setTag(0);

            }

            @Override
            public void setVolumeLowTipView() {
                // Low volume ends the count whether or not a popup exists: recording is cleared
                // and pending ticks are removed.
                recording = false;
                timerHandler.removeMessages(1);
                if (null != popupWindow) {
                    stateImage.setVisibility(View.VISIBLE);
                    stateImage.setImageResource(R.mipmap.ic_volume_wraning);
                    stateText.setVisibility(View.VISIBLE);
                    stateText.setText(R.string.voice_small);
                    stateText.setBackgroundResource(R.drawable.transparent);
                    timerText.setVisibility(GONE);
                }
            }

            @Override
            public void onFinishWithSlk(Uri uri, int duration, String slk) {
                // Only a non-null uri naming an existing file counts as finished; otherwise this
                // method does nothing.
                if (uri != null) {
                    File file = new File(uri.getPath());
                    if (file.exists()) {
                        recording = false;
                        timerHandler.removeMessages(1);
                        if (audioListener != null) {
                            // The listener gets the file's path rather than the uri, with duration
                            // and slk passed through unchanged.
                            audioListener.onRecordFinish(file.getPath(), duration, slk);
                        }
                        if (popupWindow != null) {
                            stateImage.setVisibility(View.VISIBLE);
                            stateImage.setImageResource(R.mipmap.ic_sound_send);
                            stateText.setVisibility(View.VISIBLE);
                            stateText.setText(R.string.voice_finish);
                            stateText.setBackgroundResource(R.drawable.transparent);
                            timerText.setVisibility(GONE);
                        }
                    }
                }
            }

            @Override
            public void onFinish(Uri uri, int duration) {

            }

        });
    }


    /**
     * Updates the elapsed-seconds label once per second while recording.
     */
    @SuppressLint("HandlerLeak")
    Handler timerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // Without a label there is no tick: the count stops and nothing is
                    // rescheduled.
                    if (timeText != null) {
                        elapsedSeconds++;
                        // Trace: the first tick, 1 s after start, shows 1; tick 60 shows 60; tick
                        // 61 makes the count 61 > 60, so the recorder is stopped about 61 s in and
                        // no further message is sent.
                        if (elapsedSeconds > maxSeconds) {
                            AudioRecorder.getInstance(getContext()).stopRecord();
                            ToastUtils.showToast(getContext(), "最多录制60秒哦");
                        } else {
                            Message message = Message.obtain();
                            timeText.setText(elapsedSeconds + " 秒");

                            // 需要handlr重复执行。
                            message.what = 1;
                            message.obj = timeText;

                            // Each tick schedules the next, so counting runs until a
                            // removeMessages(1) in the recorder callback or the 60 s cut-off.
                            timerHandler.sendMessageDelayed(message, 1000);
                        }
                    }

                    break;
                default:
                    break;
            }
        }
    };

    private void setTime(TextView recordTime) {
        Logger.d(recordTime + " begin");
        if (recordTime != null) {
            // recording is set true only by the permission grant; the else branch sends what=0,
            // which handleMessage drops through its default case.
            if (recording) {
                Message message = Message.obtain();

                // 需要handlr重复执行。
                message.what = 1;
                message.obj = recordTime;

                // Reset before the first tick so every recording counts from zero.
                elapsedSeconds = 0;
                timerHandler.sendMessageDelayed(message, 1000);
            } else {
                timerHandler.sendEmptyMessage(0);
            }
        }
    }

    private boolean recording;
    // whether the finger is on the button, from ACTION_DOWN to ACTION_UP or ACTION_CANCEL
    private boolean pressed;

    /**
     * The recorder starts only from the grant callback below, so the first press may end before a
     * permission screen returns.
     */
    private void getPer() {
        AndPermission.with(getContext())
                .permission(Permission.STORAGE, Permission.MICROPHONE)
                .callback(new PermissionListener() {
                    @Override
                    public void onSucceed(int requestCode, List<String> list) {
                        // Granted once the press is over (the permission screen took it): nothing
                        // is recorded until the next press.
                        if (!pressed) {
                            return;
                        }
                        // recording must be true before setTime, which only schedules ticks when
                        // it is set.
                        canRecord = true;
                        AudioRecorder.getInstance(getContext()).startRecord();
                        recording = true;
                        // timeText stays null until a tip view has been inflated; in that case
                        // setTime does nothing and no count runs.
                        setTime(timeText);
                        if (audioListener != null) {
                            audioListener.onRecordStart();
                        }
                    }

                    @Override
                    public void onFailed(int requestCode, List<String> list) {
                    }
                }).start();
    }

    public void setAudioListener(AudioRecordListener audioListener) {
        this.audioListener = audioListener;
    }

    /**
     * Drives the recorder from one press: down requests permission, move toggles cancel, and up or
     * cancel ends it.
     */
    private class AudioPressToSpeekListener implements View.OnTouchListener {


        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // pressed is not set and no permission request is made, so nothing can start
                    // recording for this press.
                    if (!AppUtils.logined()) {
                        AppUtils.toLoginActivity(getContext());
                        return false;
                    }

                    // Set before getPer so that a grant delivered straight away still sees the
                    // press as active.
                    pressed = true;
                    getPer();
                    setText("松开 发送");
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (canRecord) {
                        // See isTouchOutside for where the cancel zone begins.
                        if (isTouchOutside(event)) {
                            AudioRecorder.getInstance(getContext()).willCancelRecord();
                        } else {
                            AudioRecorder.getInstance(getContext()).continueRecord();
                        }
                    }
                    break;
                // Case order has no effect in a switch. Only ACTION_UP and ACTION_CANCEL stop and
                // release the recorder; every other action lands here.
                default:
                    break;
                case MotionEvent.ACTION_CANCEL:
                    // The system took the press (a scrolling parent, a dialog): its clip is
                    // dropped, then the press ends as on lifting the finger.
                    AudioRecorder.getInstance(getContext()).willCancelRecord();
                case MotionEvent.ACTION_UP:
                    pressed = false;
                    // Stop and destroy run on every release, even when permission is still pending
                    // and nothing has started; pressed being false makes a later grant skip
                    // recording.
                    AudioRecorder.getInstance(getContext()).stopRecord();
                    AudioRecorder.getInstance(getContext()).destroyRecord();

                    setText("按住 说话");

                    recording = false;
                    break;
            }
            // Consuming every event keeps the rest of the gesture routed to this listener.
            return true;
        }

    }

    /**
     * Compares raw screen coordinates with the button's screen position. With the button at x =
     * 100, width 200 and top y = 800, a raw x of 350 (> 300) or a raw y of 759 (< 760) counts as
     * outside; moving below the button never does.
     */
    private boolean isTouchOutside(MotionEvent event) {
        int[] location = new int[2];
        getLocationOnScreen(location);
        return event.getRawX() < location[0] || event.getRawX() > location[0] + getWidth()
                || event.getRawY() < location[1] - 40;
    }

    /**
     * The popup is anchored to this view, so setting a root lets it center over a chosen activity
     * root instead of the window's.
     */
    public View getActivityRootView() {
        if (activityRootView == null) {
            return getRootView();
        } else {
            return activityRootView;
        }
    }

    public void setActivityRootView(View activityRootView) {
        this.activityRootView = activityRootView;
    }

    /**
     * This class calls onRecordStart when a grant arrives during a press, and onRecordFinish with
     * the saved file path, duration and slk string.
     */
    public interface AudioRecordListener {
        void onRecordPrepare();

        void onRecordFinish(String path, int time, String slk);

        void onRecordStart();

        void onRecordCancel();
    }

    private class NoopRunnable implements Runnable {

        public NoopRunnable(TextView textView) {

        }

        @Override
        public void run() {
        }

    }
}
