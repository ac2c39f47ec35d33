// Stand-in for the uicc.hci API, which no registry serves: only the members that the applets call.
package uicc.hci.framework;

public interface HCIService {
	void register(HCIListener listener) throws HCIException;

	/** Switches one event on: every event starts off, and an event that is off is not delivered. */
	void activateEvent(byte event) throws HCIException;
}
