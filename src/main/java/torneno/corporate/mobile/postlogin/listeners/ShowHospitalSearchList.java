/*
 * Asks a listener to display hospital search results along with the search type and text that
 * produced them.
 */
package torneno.corporate.mobile.postlogin.listeners;

import torneno.corporate.mobile.common.responseDTO.HospitalListDTO;

public interface ShowHospitalSearchList {
    void showSearchedHospitalList(HospitalListDTO list,String type,String searchText);
}
