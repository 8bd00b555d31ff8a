/*
 * Reports a selected item together with its position and the list it came from.
 */
package app.com.StatusSaver.interfaces;

import app.com.StatusSaver.Models.ImgPkg;

import java.util.ArrayList;

public interface OnItemSelectListner {
    public void OnItemSelect(ImgPkg object,int position,ArrayList<ImgPkg> list);
}
