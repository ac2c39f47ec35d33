// Stand-in for the uicc.hci API, which no registry serves: only the members that the applets call.
package uicc.hci.framework;

import javacard.framework.CardRuntimeException;

public class HCIException extends CardRuntimeException {
	public HCIException(short reason) {
		super(reason);
	}

	public static void throwIt(short reason) throws HCIException {
		throw new HCIException(reason);
	}
}
