package unnamed;

public final class GlideOptions {

    /**
     * Keys use Glide's GIF option names, so Glide's GIF decoder reads these values.
     */
    public static final ic1<cc1> decodeFormat =
            ic1.oooo0o0oo00oo("com.bumptech.glide.load.resource.gif.GifOptions.DecodeFormat",
                    cc1.ooo0oo00ooooo);

    /**
     * Defaults to false, so animation stays on unless a request sets it.
     */
    public static final ic1<Boolean> disableAnimation =
            ic1.oooo0o0oo00oo("com.bumptech.glide.load.resource.gif.GifOptions.DisableAnimation",
                    false);
}
