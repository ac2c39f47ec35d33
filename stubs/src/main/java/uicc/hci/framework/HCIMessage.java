// Stand-in for the uicc.hci API, which no registry serves: only the members that the applets call.
package uicc.hci.framework;

/** A received HCP message: a header byte, whose two high bits give the type and six low bits the instruction, then data. */
public interface HCIMessage {
	byte getType();

	byte getInstruction();

	short getReceiveLength();

	/** Sends the HCP command ANY_GET_PARAMETER. */
	void prepareAndSendGetParameterCommand(byte parameter) throws HCIException;
}
