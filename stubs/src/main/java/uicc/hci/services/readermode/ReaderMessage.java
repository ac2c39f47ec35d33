// Stand-in for the uicc.hci API, which no registry serves: only the members that the applets call.
package uicc.hci.services.readermode;

import uicc.hci.framework.HCIException;
import uicc.hci.framework.HCIMessage;

public interface ReaderMessage extends HCIMessage {
	/** Sends the HCP command WR_XCHG_DATA: the timeout byte, then the given data. */
	void prepareAndSendWriteXchgDataCommand(byte timeout, byte[] data, short offset, short length) throws HCIException;
}
