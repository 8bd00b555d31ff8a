/*
 * Nearby list entry holding an icon, type, name and subtitle.
 */
package app.com.StatusSaver.Models;

public class NearByItemPkg extends ParentPkg {

    /**
     * Stays -1 when the no-argument constructor is used.
     */
    private int drawable = -1;

    private String subTitle;

    public void setSubTitle(String subTitle){
        this.subTitle = subTitle;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public int getDrawable() {
        return drawable;
    }

    private String type;
    private String name;

    public NearByItemPkg(){

    }

    public NearByItemPkg(int drawable, String type, String name){
        this.drawable = drawable;
        this.type = type;
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }
}
