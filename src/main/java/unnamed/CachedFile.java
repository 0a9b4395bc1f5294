package unnamed;

/**
 * A cached ad image: id is the image md5, filePath where it lies.
 */
public class CachedFile {
    public String id;
    public String filePath;
}
