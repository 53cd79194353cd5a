// Stand-in for the Meitu SDK's ImageInfo (image format codes).
package com.meitu.core.imageloader;

public class ImageInfo {
    public enum ImageFormat { JPEG, PNG, WEBP }
}
