/*
 * Shows an Android alert dialog with a title, a message and up to three buttons, and hands the
 * clicked button back to native code through a static native method. The texts come either from
 * fields stored by setString before calling show(), or from the data bundle of a Message. Both
 * paths attach one listener to all three buttons, so native code tells the buttons apart only by
 * the value it receives.
 */
package GarmeRix;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Message;

public class BobPopupMessage 
{
	// Constructor
	public BobPopupMessage(Context context)
	{
		m_context = context;
	}
	private Context m_context;

	// Sets the strings to be used and shown
	public void setString(String title, String message, String t1, String t2, String t3)
	{
		mTitle = title;
		mMessage = message;
		mPositive = t1;
		mNegative = t2;
		mNeutral = t3;
	}
	private String mTitle;
	private String mMessage;
	private String mPositive;
	private String mNegative;
	private String mNeutral;

	// Displays a popup message using Android UI
	public void show()
	{
        // This overload uses whatever setString last stored; until it is called, every text field
        // is null.
        AlertDialog.Builder builder = new AlertDialog.Builder(m_context);
        builder.setTitle(mTitle);
        builder.setMessage(mMessage);
        
        DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				// The value is the DialogInterface button constant for positive, negative or
				// neutral, passed through unchanged.
				nativeClick(which);
			}
		};
        
        builder.setPositiveButton(mPositive, clickListener);
        builder.setNegativeButton(mNegative, clickListener);
        builder.setNeutralButton(mNeutral, clickListener);
        // Building and showing a dialog must happen on a thread with a Looper, normally the UI
        // thread.
        builder.show();
	}
	
	/**
	 * Reads the texts from the bundle under the keys "title", "message", "t1", "t2" and "t3"; this
	 * overload does not read or change the stored fields.
	 */
	public void show(Message msg)
	{
        AlertDialog.Builder builder = new AlertDialog.Builder(m_context);
        builder.setTitle(msg.getData().getString("title"));
        builder.setMessage(msg.getData().getString("message"));
        
        DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				nativeClick(which);
			}
		};
        
        builder.setPositiveButton(msg.getData().getString("t1"), clickListener);
        builder.setNegativeButton(msg.getData().getString("t2"), clickListener);
        builder.setNeutralButton(msg.getData().getString("t3"), clickListener);
        builder.show();
	}
	
	// Passes the clicked button back to native code
	private native static void nativeClick(int which);
}
