// Stand-in for the uicc.hci API, which no registry serves: only the members that the applets call.
package uicc.hci.services.cardemulation;

import uicc.hci.framework.HCIException;
import uicc.hci.framework.HCIMessage;

public interface CardEmulationMessage extends HCIMessage {
	/** Sends the HCP event EVT_SEND_DATA with the given bytes. */
	void prepareAndSendSendDataEvent(byte[] buffer, short offset, short length) throws HCIException;
}
