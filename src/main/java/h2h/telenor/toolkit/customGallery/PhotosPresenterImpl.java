/*
 * Links a PhotosFragment to a PhotosInteractorImpl. The constructor stores the fragment and then
 * builds an interactor bound to this presenter. Album requests are passed straight on to that
 * interactor.
 */
package h2h.telenor.toolkit.customGallery;

public final class PhotosPresenterImpl implements PhotosPresenter {
    public PhotosFragment photosFragment;
    public final PhotosInteractorImpl interactor;

    public final PhotosFragment getPhotosFragment() {
        return this.photosFragment;
    }

    public final void setPhotosFragment(PhotosFragment photosFragment) {
        this.photosFragment = photosFragment;
    }

    public final PhotosInteractorImpl getInteractor() {
        return this.interactor;
    }

    @Override
    public void getPhoneAlbums(int limit) {
        this.interactor.getPhoneAlbums(limit);
    }

    public PhotosPresenterImpl(PhotosFragment photosFragment) {
        super();
        this.photosFragment=photosFragment;
        // The fragment is assigned before this line, so it is already set if the interactor reads
        // it back through this presenter while being built.
        this.interactor = new PhotosInteractorImpl(this);
    }
}
