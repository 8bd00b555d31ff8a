/*
 * Outcome of init-data parsing; result turns true only once extras are stored.
 */
package app.com.StatusSaver.Models;

import java.io.Serializable;

public class InitResultPkg implements IModel, Serializable {
    public boolean result = false;
}
