/*
 * Receives the list of status items once they have been loaded.
 */
package app.com.StatusSaver.interfaces;

import app.com.StatusSaver.Models.ImgPkg;

import java.util.ArrayList;

public interface OnWhatsAppStatusLoadListner {
    public void OnLoadedStatus(final ArrayList<ImgPkg> list);
}
