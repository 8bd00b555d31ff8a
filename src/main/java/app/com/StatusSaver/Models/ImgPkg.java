/*
 * Holds one image, quote or video item, either read from server JSON or built from a local file.
 * The getters for thumbnail, WebP path and counts choose or fill in values rather than returning
 * the raw fields.
 */
package app.com.StatusSaver.Models;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.File;

public class ImgPkg extends ParentPkg {
    /**
     * Gson fills annotated fields from the JSON key named in SerializedName, so renaming a Java
     * field keeps the mapping, while changing the annotation string changes which key is read.
     */
    @Expose
    @SerializedName("img_id")
    private String imgId;
    @Expose
    @SerializedName("cat_id")
    private String catId;
    @Expose
    @SerializedName("category_id")
    private String category_id;
    /**
     * This field and the other fields without Expose are left out by a Gson instance that is set
     * to require Expose; they are set through setters or the file constructor.
     */
    private String type;
    @Expose
    @SerializedName("img_desc")
    private String img_desc;


    @Expose
    @SerializedName("img_name")
    private String imgName;
    @Expose
    @SerializedName("img_path_full")
    private String imgPathFull;
    @Expose
    @SerializedName("img_path_full_webp")
    private String imgPathFullWebP;

    @Expose
    @SerializedName("img_path_thumbnail")
    private String imgPathThumbnail;
    @Expose
    @SerializedName("img_path_thumbnail_webp")
    private String imgPathThumbnailWebP;


    @Expose
    @SerializedName("video_path")
    private String videoPath;

    private String from_to_time;

    @Expose
    @SerializedName("quote")
    private String quote_str;

    @Expose
    @SerializedName("img_tags")
    private String imgTags;
    @Expose
    @SerializedName("src_id")
    private String src_id;
    @Expose
    @SerializedName("img_auther")
    private String imgAuther;
    @Expose
    @SerializedName("img_source")
    private String imgSource;

    @Expose
    @SerializedName("img_total_view")

    private String imgTotalView;
    @Expose
    @SerializedName("img_total_dwnld")
    private String imgTotalDwnld;

    @Expose
    @SerializedName("img1")
    private String img1;

    @Expose
    @SerializedName("img2")
    private String img2;

    @Expose
    @SerializedName("thumb_img1")
    private String thumb_img1;

    @Expose
    @SerializedName("thumb_img2")
    private String thumb_img2;

    private int sr_no;
    private String notification_msg;
    private String notification_title;
    private File file;
    /**
     * -1 marks an unknown duration until the two-argument constructor or setDuration replaces it.
     */
    private int duration = -1;

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    /**
     * Leaves every field at its default, including duration at -1 and file as null.
     */
    public ImgPkg() {

    }

    public void setQuote_str(String quote_str) {
        this.quote_str = quote_str;
    }

    public String getQuote_str() {
        return quote_str;
    }

    public String getNotification_title() {
        return notification_title;
    }

    public void setNotification_title(String notification_title) {
        this.notification_title = notification_title;
    }

    /**
     * An empty or null WebP path falls back to imgPathFull; for example, an empty WebP path and a
     * full path of a.jpg give a.jpg, and both empty give whatever imgPathFull holds.
     */
    public String getImgPathFullWebP() {
        if (android.text.TextUtils.isEmpty(imgPathFullWebP))
            return getImgPathFull();

        return imgPathFullWebP;
    }

    public String getNotification_msg() {
        return notification_msg;
    }

    public void setNotification_msg(String notification_msg) {
        this.notification_msg = notification_msg;
    }

    public String getImg_desc() {
        return img_desc;
    }

    public String getSrc_id() {
        return src_id;
    }

    public String getImgId() {
        return imgId;
    }

    public void setImgId(String imgId) {
        this.imgId = imgId;
    }

    public String getCatId() {
        return catId;
    }

    public void setCatId(String catId) {
        this.catId = catId;
    }

    public String getImgName() {
        return imgName;
    }

    public void setImgName(String imgName) {
        this.imgName = imgName;
    }

    public String getImgPathFull() {
        return imgPathFull;
    }

    public void setImgPathFull(String imgPathFull) {
        this.imgPathFull = imgPathFull;
    }

    /**
     * A thumbnail without http in it wins first; otherwise a non-empty WebP thumbnail is used;
     * otherwise the raw thumbnail is returned, even if it is null. For example, a.jpg with b.webp
     * gives a.jpg, while a thumbnail containing http with b.webp gives b.webp.
     */
    public String getImgPathThumbnail() {
        if(!TextUtils.isEmpty(imgPathThumbnail) && !imgPathThumbnail.contains("http"))
            return imgPathThumbnail;


        if(!TextUtils.isEmpty(imgPathThumbnailWebP))
            return imgPathThumbnailWebP;

        return imgPathThumbnail;
    }

    public void setImgPathThumbnail(String imgPathThumbnail) {
        this.imgPathThumbnail = imgPathThumbnail;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public String getImgTags() {
        return imgTags;
    }

    public void setImgTags(String imgTags) {
        this.imgTags = imgTags;
    }

    public String getImgAuther() {
        return imgAuther;
    }

    public void setImgAuther(String imgAuther) {
        this.imgAuther = imgAuther;
    }

    public String getImgSource() {
        return imgSource;
    }

    public void setImgSource(String imgSource) {
        this.imgSource = imgSource;
    }

    /**
     * The getter itself writes "0" into an empty or null field, so later reads and Java
     * serialization of this object also see 0.
     */
    public String getImgTotalView() {
        if (TextUtils.isEmpty(imgTotalView))
            imgTotalView = "0";
        return imgTotalView;
    }

    public void setImgTotalView(String imgTotalView) {
        this.imgTotalView = imgTotalView;
    }

    /**
     * Same rule as the view count: an empty value is stored back as "0".
     */
    public String getImgTotalDwnld() {
        if (TextUtils.isEmpty(imgTotalDwnld))
            imgTotalDwnld = "0";

        return imgTotalDwnld;
    }

    public void setImgTotalDwnld(String imgTotalDwnld) {
        this.imgTotalDwnld = imgTotalDwnld;
    }

    public void setSr_no(int sr_no) {
        this.sr_no = sr_no;
    }

    public int getSr_no() {
        return sr_no;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public String getImg1() {
        return img1;
    }

    public String getImg2() {
        return img2;
    }

    public String getThumb_img1() {
        return thumb_img1;
    }

    public String getThumb_img2() {
        return thumb_img2;
    }

    /**
     * Used for local media: only file and duration are set, and every server field stays null.
     */
    public ImgPkg(int duration, File file) {
        this.duration = duration;
        this.file = file;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getFrom_to_time() {
        return from_to_time;
    }

    public void setFrom_to_time(String from_to_time) {
        this.from_to_time = from_to_time;
    }
}
