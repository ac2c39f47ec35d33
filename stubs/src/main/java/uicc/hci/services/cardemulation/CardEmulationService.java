// Stand-in for the uicc.hci API, which no registry serves: only the members that the applets call.
package uicc.hci.services.cardemulation;

import uicc.hci.framework.HCIService;

public interface CardEmulationService extends HCIService {
}
