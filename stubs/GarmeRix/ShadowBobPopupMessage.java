package GarmeRix;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Stand-in for the game's native library: records each value that nativeClick gets. */
@Implements(BobPopupMessage.class)
public class ShadowBobPopupMessage {
	public static final List<Integer> clicks = new ArrayList<>();

	@Implementation
	protected static void nativeClick(int which) {
		clicks.add(which);
	}
}
