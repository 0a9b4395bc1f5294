package unnamed;

/**
 * One page of a splash ad group; localPath1..3 hold the cached image for adType 1..3.
 */
public class AdScrollItem {
    public String backgroundColor;
    public String backgroundImgUrl;
    public String backgroundImgMd5;
    public String jumpLink;
    public String localPath1;
    public String localPath2;
    public String localPath3;
}
