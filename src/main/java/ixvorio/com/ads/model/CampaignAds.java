/*
 * Plain mutable data holder for one campaign entry: text, link and image strings, type, position,
 * rating and two flags. Each value has a getter and a setter with no checks, so values are stored
 * and returned exactly as given, including null.
 */
package ixvorio.com.ads.model;

public class CampaignAds {
    private String sPackage ;
    private String sTitle ;
    private String sDecrition ;
    private String sLink ;
    private String sIcon ;
    private String sImage ;
    private String Ads_info ;
    private int postion ;
    private int iType ;
    private float rating;
    private boolean ShowRate ;
    private boolean Active ;

    /**
     * The accessors for Ads_info use the name AdsInfo rather than the field name.
     */
    public  String getAdsInfo(){
        return this.Ads_info ;
    }

    public  void setAdsInfo(String str){
        this.Ads_info = str ;
    }

    public boolean getActive(){
        return this.Active ;
    }

    public void setActive(boolean b){
        this.Active = b ;
    }




    public boolean getShowRate(){
        return  ShowRate ;
    }

    public void setShowRate( boolean b ){
        this.ShowRate = b ;
    }

    /**
     * The no-argument constructor leaves every string null, both ints and the rating zero, and
     * both flags false until setters run.
     */
    public CampaignAds(){}


    public String getsPackage() {
        return sPackage;
    }

    public void setsPackage(String sPackage) {
        this.sPackage = sPackage;
    }

    public String getsImage() {
        return sImage;
    }

    public void setsImage(String sImage) {
        this.sImage = sImage;
    }

    public String getsTitle() {
        return sTitle;
    }

    public void setsTitle(String sTitle) {
        this.sTitle = sTitle;
    }

    public String getsDecrition() {
        return sDecrition;
    }

    public void setsDecrition(String sDecrition) {
        this.sDecrition = sDecrition;
    }

    public String getsLink() {
        return sLink;
    }

    public void setsLink(String sLink) {
        this.sLink = sLink;
    }

    public String getsIcon() {
        return sIcon;
    }

    public void setsIcon(String sIcon) {
        this.sIcon = sIcon;
    }

    /**
     * getType and setType read and write iType, with the accessor names dropping the i prefix.
     */
    public int getType() {
        return iType;
    }

    public void setType(int iType) {
        this.iType = iType;
    }

    /**
     * The accessor names keep the field's spelling postion, so callers must use getPostion and
     * setPostion.
     */
    public int getPostion() {
        return postion;
    }

    public void setPostion(int postion) {
        this.postion = postion;
    }

    public float getRating() {
        return rating;
    }

    public void setRating(float rating) {
        this.rating = rating;
    }

}
