/*
 * Shows a bottom-anchored dialog that animates two images when it is built and, when its OK button
 * is tapped, sends an inactive-theme broadcast, logs an analytics event, opens a tracked store
 * link, sets the local apply-theme flag and closes. All setup runs in the constructor, so the
 * views and animations are ready before show is called. ThemeUtils supplies the broadcast, the
 * link launch and the preference write.
 */
package com.midenix.theme.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;

import com.midenix.theme.wood.R;
import com.umeng.analytics.MobclickAgent;

public class DownloadDialog extends Dialog implements android.view.View.OnClickListener{
    private Handler mHandler = new Handler();
    ImageView mRotateImage;
    ImageView mLogoImage;

    public DownloadDialog(Context context) {
        super(context, R.style.Dialog);
        setContentView(R.layout.activity_introduction);
        // Window settings come after setContentView so the dialog spans the full width, sits at
        // the bottom and takes its height from the layout's content.
        getWindow().setWindowAnimations(R.style.popup_menu_dialog_anim);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        Button okBtn = (Button)findViewById(R.id.dialog_ok_button);
        okBtn.setOnClickListener(this);

        mRotateImage = (ImageView)findViewById(R.id.introduction_id_9);
        mLogoImage = (ImageView)findViewById(R.id.introduction_id_3);

        Animation animationRotateCenter = AnimationUtils.loadAnimation(context,R.anim.rotate_center); //animation load
        mRotateImage.startAnimation(animationRotateCenter);  //to add animation to image

        Animation animationInFromBottom = AnimationUtils.loadAnimation(context,R.anim.slide_in_from_bottom); //animation load
        mLogoImage.startAnimation(animationInFromBottom);  //to add animation to image

        // The menu key dismisses the dialog; returning false lets the dialog's own key handling
        // still run for every key, so back keeps its usual behaviour.
        setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if(keyCode == KeyEvent.KEYCODE_MENU){
                    DownloadDialog.this.dismiss();
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.dialog_ok_button:
                // The inactive broadcast goes out first and the local flag is set to true only
                // after the link has been handed off; if no app can open the link, goToMarket
                // shows a toast and the steps after it still run.
                ThemeUtils.sendInactiveThemeFlagBroadcast(getContext());
                MobclickAgent.onEvent(getContext(),"click_download_ok_button");
                ThemeUtils.goToMarket(getContext(),"https://app.adjust.com/TRACKER_TOKEN");
                ThemeUtils.activeApplyThemeFlag(getContext());
                dismiss();
                break;
        }
    }
}
