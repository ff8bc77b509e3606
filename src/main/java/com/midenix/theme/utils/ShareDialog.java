/*
 * Presents a row of share targets and sends a share intent, carrying an image file or plain text
 * plus a subject and body, to the app the user picks. Views are looked up in onCreate; the first
 * row always gets this dialog as its click listener, and each other row gets it only when its app
 * package is installed. onClick routes by view id to one opener per target. Each opener either
 * starts the share directly or goes through startShareActivity, which finds the matching activity
 * among those that accept the share intent. The dialog dismisses itself after any tap on a wired
 * row.
 */
package com.midenix.theme.utils;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.midenix.theme.wood.R;

import java.io.File;
import java.util.List;

public class ShareDialog extends AlertDialog implements View.OnClickListener {
    private LinearLayout mFacebook;
    private LinearLayout mWechat;
    private LinearLayout mLine;
    private LinearLayout mWhatsapp;
    private LinearLayout mVkontakte;
    /**
     * Path of the image to share; when it is empty or names a missing file, makeShareIntent falls
     * back to a text-only share.
     */
    private String mSharePath;
    private Context mContext;

    /**
     * Only stores the arguments; the views are looked up later in onCreate, so initView must not
     * run before setContentView.
     */
    public ShareDialog(Context context, String sharePath) {
        super(context);
        mContext = context;
        mSharePath = sharePath;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.super_dialog);
        initView();
    }

    public void initView(){
        mFacebook = (LinearLayout)findViewById(R.id.share_facebook_layout);
        mWechat = (LinearLayout)findViewById(R.id.share_wechat_layout);
        mLine = (LinearLayout)findViewById(R.id.share_line_layout);
        mWhatsapp = (LinearLayout)findViewById(R.id.share_whatsapp_layout);
        mVkontakte = (LinearLayout)findViewById(R.id.share_vk_layout);

        // This row is wired regardless of install state because openFaceBook has its own fallback
        // when the app is missing.
        mFacebook.setOnClickListener(this);

        // Rows whose package isn't installed keep their layout-defined visibility and get no
        // listener, so tapping them does nothing.
        if(ThemeUtils.isApkInstalled(mContext, ThemeUtils.PKGNAME_WECHAT)){
            mWechat.setOnClickListener(this);
            mWechat.setVisibility(View.VISIBLE);
        }

        if(ThemeUtils.isApkInstalled(mContext, ThemeUtils.PKGNAME_LINE)){
            mLine.setOnClickListener(this);
            mLine.setVisibility(View.VISIBLE);
        }

        if(ThemeUtils.isApkInstalled(mContext, ThemeUtils.PKGNAME_WHATSAPP)){
            mWhatsapp.setOnClickListener(this);
            mWhatsapp.setVisibility(View.GONE);
        }

        if(ThemeUtils.isApkInstalled(mContext, ThemeUtils.PKGNAME_VKONTAKTE)){
            mVkontakte.setOnClickListener(this);
            mVkontakte.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Every case dismisses after its opener returns; the openers swallow their own failures,
        // so the dialog closes even when nothing was launched.
        switch(v.getId()){
            case R.id.share_facebook_layout:
                openFaceBook(mContext,mSharePath);
                dismiss();
                break;

            case R.id.share_wechat_layout:
                openWechatFriends(mContext, mSharePath);
                dismiss();
                break;

            case R.id.share_line_layout:
                openLineFriends(mContext, mSharePath);
                dismiss();
                break;

            case R.id.share_whatsapp_layout:
                openWhatsAppFriends(mContext, mSharePath);
                dismiss();
                break;

            case R.id.share_vk_layout:
                openVkAppFriends(mContext, mSharePath);
                dismiss();
                break;
        }
    }

    private void openFaceBook(Context context, String sharePic) {
        // With the app installed, the share goes straight to it; otherwise the page at
        // FACEBOOK_URL opens in whatever handles ACTION_VIEW, and a failure there is silently
        // ignored.
        if (ThemeUtils.isApkInstalled(context, ThemeUtils.PKGNAME_FACEBOOK)) {
            startShareActivity(context, ThemeUtils.PKGNAME_FACEBOOK, sharePic);
        }else{
            try {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                browserIntent.setData(Uri.parse(ThemeUtils.FACEBOOK_URL));
                // NEW_TASK is required to start an activity from a context that may not be an
                // activity.
                browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(browserIntent);
            }catch(Exception e){
            }
        }
    }

    private void openLineFriends(Context context, String sharePic) {
        try {
            startShareActivity(context, ThemeUtils.PKGNAME_LINE, sharePic);
        } catch (Exception e) {
        }
    }

    private void openWhatsAppFriends(Context context, String sharePic) {
        try {
            startShareActivity(context, ThemeUtils.PKGNAME_WHATSAPP, sharePic);
        } catch (Exception e) {
        }
    }

    private void openWechatFriends(Context context, String sharePic) {
        try {
            Intent intent = makeShareIntent(context, sharePic);
            // This target is addressed by an explicit class name instead of a package query, so
            // the intent goes to that one screen; if that screen doesn't exist, the exception is
            // swallowed.
            intent.setClassName(ThemeUtils.PKGNAME_WECHAT, ThemeUtils.WECHAT_FRIENDS);
            context.startActivity(intent);
        } catch (Exception e) {
        }
    }

    private void openVkAppFriends(Context context, String sharePic) {
        try {
            startShareActivity(context, ThemeUtils.PKGNAME_VKONTAKTE, sharePic);
        } catch (Exception e) {
        }
    }

    /**
     * Resolves the share intent against the activities that can handle it, picks the first one
     * whose package equals pkgName, and pins the intent to that component so no chooser appears.
     */
    private void startShareActivity(Context context, String pkgName, String sharePic) {
        try {
            ResolveInfo targetAppInfo = null;
            Intent sendIntent = makeShareIntent(context, sharePic);
            List<ResolveInfo> apps = context.getPackageManager().queryIntentActivities(sendIntent, 0);
            int activityNum = apps.size();
            for (int i = 0; i < activityNum; i++) {
                ResolveInfo info = apps.get(i);
                if (pkgName.equals(info.activityInfo.packageName)) {
                    targetAppInfo = info;
                    break;
                }
            }

            // If no activity matched, targetAppInfo is still null and this line throws; the catch
            // below ends the call without starting anything.
            ActivityInfo ai = targetAppInfo.activityInfo;
            sendIntent.setComponent(new ComponentName(ai.applicationInfo.packageName, ai.name));
            context.startActivity(sendIntent);
        } catch (Exception e) {
        }
    }

    public static Intent makeShareIntent(Context context, String sharePic) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        File f = new File(sharePic);
        if (TextUtils.isEmpty(sharePic) || !f.exists()) {
            shareIntent.setType("text/plain");
        } else {
            Uri uri = Uri.fromFile(f);
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            shareIntent.setType("image/*");
        }
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.share_title));
        shareIntent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.share_content));
        return shareIntent;
    }
}
