/*
 * Declares the one operation a gallery presenter must support, loading phone albums.
 */
package h2h.telenor.toolkit.customGallery;

public interface PhotosPresenter {
    void getPhoneAlbums(int id);
}
