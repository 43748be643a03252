/*
 * Asks the server for the latest release and compares it with the running version code. A newer
 * code opens UpdateFragment as a dialog, carrying the UpdateInfo. An equal or older code shows an
 * up-to-date toast, except on MainActivity. Network errors are ignored.
 */
package com.brinotia.inextricable.utils;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.brinotia.data.BuildConfig;
import com.brinotia.data.common.entity.UpdateInfo;
import com.brinotia.data.network.ApiWrapper;
import com.brinotia.inextricable.MainActivity;
import com.brinotia.inextricable.modules.comment.UpdateFragment;

import io.reactivex.functions.Consumer;

public class CheckUpdateUtils {

    public static void checkUpdate(AppCompatActivity activity) {
        ApiWrapper.getInstance().checkUpdate()
                .subscribe(new Consumer<UpdateInfo>() {
                    @Override
                    public void accept(UpdateInfo updateInfo) throws Exception {
                        // Uses VERSION_CODE from the com.brinotia.data BuildConfig. For example,
                        // local 5 against server 6 shows the dialog; 6 against 6 does not.
                        if (BuildConfig.VERSION_CODE < updateInfo.getCode()) {
                            showUpdateDialog(activity, updateInfo);
                        } else {
                            // On MainActivity the up-to-date result is silent; other screens get
                            // the toast.
                            if (!(activity instanceof MainActivity)) {
                                ToastUtils.showToast(activity, "已是最新版本^_^");
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    // Failures are swallowed, so the user sees nothing when the check fails.
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    private static void showUpdateDialog(AppCompatActivity activity, UpdateInfo updateInfo) {
        UpdateFragment updateFragment = new UpdateFragment();
        Bundle bundle = new Bundle();
        // UpdateFragment reads the info back from its arguments under "INTENT_UPDATE_INFO".
        bundle.putSerializable("INTENT_UPDATE_INFO", updateInfo);
        updateFragment.setArguments(bundle);
        updateFragment.show(activity.getSupportFragmentManager(), "update");
    }
}
