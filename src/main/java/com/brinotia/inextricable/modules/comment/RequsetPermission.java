package com.brinotia.inextricable.modules.comment;

import android.app.DialogFragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.brinotia.inextricable.R;

public class RequsetPermission extends DialogFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        inflater.inflate(R.layout.view_update_dialog,container);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getArguments().getSerializable("INTENT_UPDATE_INFO");

        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
