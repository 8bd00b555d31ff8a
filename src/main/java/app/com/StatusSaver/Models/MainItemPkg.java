/*
 * Describes one entry of a main option list: its label, icon, option id, target class, layout
 * flags and an untyped extra value, serializable so that it can be passed along whole.
 */
package app.com.StatusSaver.Models;

import java.io.Serializable;

public class MainItemPkg implements IModel, Serializable {
    private String itemName;
    private int drawable;
    private int optionId;

    private boolean isExclusive = false;
    private boolean isSquare = true;
    private Class redirectClassName;
    private Object extra;

    /**
     * optionId comes before drawable and both are ints, so swapped arguments still compile; the
     * only constructor sets every field, which overrides the field defaults.
     */
    public MainItemPkg(String itemName, int optionId, int drawable, Class redirectClassName, boolean isExclusive,
                       boolean isSquare, Object extra){
        this.itemName = itemName;
        this.drawable = drawable;
        this.redirectClassName = redirectClassName;
        this.isExclusive = isExclusive;
        this.isSquare = isSquare;
        this.extra = extra;
        this.optionId = optionId;
    }

    public int getOptionId() {
        return optionId;
    }

    public boolean isSquare() {
        return isSquare;
    }

    /**
     * extra is untyped, so callers must know and cast the real type.
     */
    public Object getExtra() {
        return extra;
    }

    public void setExtra(Object extra) {
        this.extra = extra;
    }

    public boolean isExclusive() {
        return isExclusive;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public int getDrawable() {
        return drawable;
    }

    public void setDrawable(int drawable) {
        this.drawable = drawable;
    }

    public Class getRedirectClassName() {
        return redirectClassName;
    }

    public void setRedirectClassName(Class redirectClassName) {
        this.redirectClassName = redirectClassName;
    }
}
