// Stand-in for the uicc.hci API, which no registry serves: only the members that the applets call.
package uicc.hci.framework;

import clf.ContactlessFrontEnd;

public final class HCIDevice {
	/** The service that the contactless front end offers under this id: 2 reader, 3 card emulation. */
	public static HCIService getHCIService(short serviceId) throws HCIException {
		return ContactlessFrontEnd.current.service(serviceId);
	}
}
