/*
 * Opened when the user taps a push notification. The intent's data string is parsed as JSON, and
 * its message id and rom type are reported to JPush as an opened notification. The extras string
 * then goes to JpushNotificationHelper, and the activity finishes. If there is no data, the data
 * is empty, or the JSON fails to parse, the activity stays open on an empty TextView.
 */
package com.brinotia.inextricable.common.jpush;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import org.json.JSONException;
import org.json.JSONObject;

public class JpushClickActivity extends AppCompatActivity {

    private static final String TAG = JpushClickActivity.class.getSimpleName();
    /**
     * Field names read from the notification payload JSON.
     */
    private static final String KEY_MSG_ID = "msg_id";
    private static final String KEY_ROM_TYPE = "rom_type";
    private static final String KEY_N_TITLE = "n_title";
    private static final String KEY_N_CONTENT = "n_content";
    private static final String KEY_N_EXTRAS = "n_extras";

    private TextView contentView;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView= new TextView(this);
        setContentView(contentView);
        handleNotificationClick();
    }

    private void handleNotificationClick() {
        Log.d(TAG, "用户点击打开了通知");
        if (getIntent().getData() != null) {
            String data = getIntent().getData().toString();
            Log.w(TAG, "msg content is " + data);
            if (!TextUtils.isEmpty(data)) {
                try {

                    JSONObject jsonObject = new JSONObject(data);
                    String messageId = jsonObject.optString(KEY_MSG_ID);
                    // optInt yields 0 when the key is missing or not numeric, and the byte cast
                    // keeps only the low 8 bits of the value.
                    byte romType = (byte) jsonObject.optInt(KEY_ROM_TYPE);
                    jsonObject.optString(KEY_N_TITLE);
                    jsonObject.optString(KEY_N_CONTENT);
                    String extras = jsonObject.optString(KEY_N_EXTRAS);
                    /**
                     * 打开通知，上报点击率
                     */
                    JPushInterface.reportNotificationOpened(this, messageId, romType);

                    JpushNotificationHelper.handleExtras(this, extras);
                    finish();
                } catch (JSONException e) {
                    Log.w(TAG, "parse notification error");
                }

            }
        }
    }

    /**
     * Maps the rom type code to a push channel name. Codes 1, 2, 3 and 8 each get their own name,
     * and 0 or any other value falls back to "jpush".
     */
    private String getPushChannelName(byte romType) {
        String romName;
        switch (romType) {
            case 1:
                romName = "xiaomi";
                break;
            case 2:
                romName = "huawei";
                break;
            case 3:
                romName = "meizu";
                break;
            case 8:
                romName = "fcm";
                break;
            case 0:
            default:
                romName = "jpush";


        }
        return romName;
    }


}
