/*
 * Dialog that shows the description from an UpdateInfo. It uses the update-dialog layout without a
 * title bar and reads the info from the "INTENT_UPDATE_INFO" argument. If that argument is not an
 * UpdateInfo, the layout's own text stays in place. It binds no button actions.
 */
package com.brinotia.inextricable.modules.comment;

import android.app.DialogFragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.brinotia.data.common.entity.UpdateInfo;
import com.brinotia.inextricable.R;

import java.io.Serializable;

public class RequsetPermission extends DialogFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_update_dialog,container);
        // Must run in onCreateView, before the dialog window is shown, for the title feature
        // request to take effect.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        Serializable serializable = getArguments().getSerializable("INTENT_UPDATE_INFO");
        if (serializable instanceof UpdateInfo) {
            ((TextView) view.findViewById(R.id.tv_des)).setText("" + ((UpdateInfo) serializable).getDes());
        }
        return view;
    }
}
