/*
 * Checks how BobPopupMessage fills and answers its AlertDialog: each test shows a dialog, clicks
 * one button, and compares the dialog's texts and the recorded nativeClick values.
 */
package GarmeRix;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Instrumenting GarmeRix lets Robolectric apply ShadowBobPopupMessage to a class outside the
 * Android framework, so nativeClick records into its static list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowBobPopupMessage.class, instrumentedPackages = "GarmeRix")
public class BobPopupMessageTest {
	private final BobPopupMessage popup =
			new BobPopupMessage(Robolectric.buildActivity(Activity.class).setup().get());

	// Clicks the button which of the dialog shown last; returns its texts and what reached nativeClick
	private String click(int which) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The list is static and shared across tests, so it is emptied before each click.
		ShadowBobPopupMessage.clicks.clear();
		dialog.getButton(which).performClick();
		ShadowLooper.idleMainLooper();
		// Buttons -1, -2 and -3 are AlertDialog's positive, negative and neutral buttons, so the
		// string reads title, message, positive, negative, neutral, then the clicks, as in "Title
		// Text Yes No Later [-2]".
		return shadowOf(dialog).getTitle() + " " + shadowOf(dialog).getMessage() + " "
				+ dialog.getButton(-1).getText() + " " + dialog.getButton(-2).getText() + " "
				+ dialog.getButton(-3).getText() + " " + ShadowBobPopupMessage.clicks;
	}

	@Test
	public void showUsesStoredStrings() {
		popup.setString("Title", "Text", "Yes", "No", "Later");
		popup.show();
		assertEquals("Title Text Yes No Later [-2]", click(-2));
	}

	@Test
	public void showMessageUsesItsBundleAlone() {
		popup.setString("Title", "Text", "Yes", "No", "Later");
		Message msg = new Message();
		for (String key : new String[] {"title", "message", "t1", "t2", "t3"}) {
			msg.getData().putString(key, key);
		}
		popup.show(msg);
		assertEquals("title message t1 t2 t3 [-3]", click(-3));
		// The later show() must still use the setString values, so show(Message) leaves them
		// unchanged.
		popup.show();
		assertEquals("Title Text Yes No Later [-1]", click(-1));
	}
}
