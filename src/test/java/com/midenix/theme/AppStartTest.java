/*
 * Checks the launch screen that AppStart.launch builds: the activity and application types, the
 * side images' 3D transforms, and the single native ad. It also checks the two ways out, the open
 * button and back through the exit dialog.
 */
package com.midenix.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.midenix.theme.template.HelloActivity;
import com.midenix.theme.template.MainActivity;
import com.midenix.theme.utils.ThemeApplication;
import com.midenix.theme.wood.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launchScreenOpensAsAndroidStartsIt() throws Exception {
        Activity activity = AppStart.launch();
        assertTrue(activity instanceof HelloActivity);
        assertTrue(RuntimeEnvironment.getApplication() instanceof ThemeApplication);

        // The left image is scaled to 85% and turned 15 degrees about Y, and the right one turns
        // the opposite way, by -15.
        View left = activity.findViewById(R.id.leftRot);
        assertEquals(0.85f, left.getScaleX(), 0.001f);
        assertEquals(15f, left.getRotationY(), 0.001f);
        assertEquals(-15f, activity.findViewById(R.id.rightRot).getRotationY(), 0.001f);

        ViewGroup ads = (ViewGroup) activity.findViewById(R.id.adViewContainer);
        // Exactly one ad view sits in the container, showing the served ad's title.
        assertEquals(1, ads.getChildCount());
        assertEquals("Sponsored app", ((TextView) ads.findViewById(R.id.adsTitle)).getText().toString());

        // Open starts MainActivity and finishes the launch screen.
        activity.findViewById(R.id.openBtn).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backOpensTheExitDialogWhoseContinueCloses() throws Exception {
        Activity activity = AppStart.launch();
        // Back does not finish at once. It shows a SweetAlertDialog, and only its confirm button
        // finishes the activity.
        activity.onBackPressed();
        SweetAlertDialog dialog = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        assertTrue(activity.isFinishing());
    }
}
