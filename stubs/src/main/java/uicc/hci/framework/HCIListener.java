// Stand-in for the uicc.hci API, which no registry serves: only the members that the applets call.
package uicc.hci.framework;

import javacard.framework.Shareable;

public interface HCIListener extends Shareable {
	/** Called by the HCI framework with an event that the listener has switched on. */
	void onCallback(byte event, HCIMessage message);
}
