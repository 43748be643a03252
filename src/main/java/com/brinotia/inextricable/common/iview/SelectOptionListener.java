/*
 * Click listener whose switch has only a default branch, so every click returns with nothing done.
 */
package com.brinotia.inextricable.common.iview;

import android.content.Context;
import android.view.View;

public class SelectOptionListener implements View.OnClickListener {
    Context context;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                return;
        }
    }


}
