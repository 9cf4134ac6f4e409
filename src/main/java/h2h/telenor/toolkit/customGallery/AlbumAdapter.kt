/*
 * Shows each GalleryAlbums entry as a RecyclerView row with its cover, title, photo count and a
 * count of selected photos. The rows read the shared malbumList by adapter position. Tapping a row
 * inside a PhotosFragment updates that fragment's title, swaps its image grid to an
 * ImageGridAdapter built from the tapped album's id, and toggles the dropdown.
 */
package h2h.telenor.toolkit.customGallery

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import h2h.telenor.toolkit.R
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import unnamed.ViewIds2
import unnamed.hk
import unnamed.ns

class AlbumAdapter() : RecyclerView.Adapter<AlbumAdapter.AlbumViewHolder>() {
    lateinit var ctx: Context
    var malbumList: ArrayList<GalleryAlbums> = arrayListOf()
    /**
     * Set only by the secondary constructor; binding a row after using the no-argument constructor
     * throws, because the lateinit property is never initialised.
     */
    lateinit var currentFragment: Fragment

    constructor(
        albumList: ArrayList<GalleryAlbums> = arrayListOf(),
        currentFragment: Fragment,
    ) : this() {
        malbumList = albumList
        this.currentFragment = currentFragment
    }

    class AlbumViewHolder(v: View): RecyclerView.ViewHolder(v) {
        val albumThumbnail: ImageView = v.findViewById(ViewIds2.albumthumbnail)
        val albumTitle: TextView = v.findViewById(ViewIds2.albumtitle)
        val photosCount: TextView = v.findViewById(ViewIds2.photoscount)
        val selectedCount: TextView = v.findViewById(ViewIds2.selectedcount)
        val albumFrame: FrameLayout = v.findViewById(ViewIds2.albumFrame)
    }

    override fun getItemCount(): Int {
        return malbumList.size
    }

    override fun onBindViewHolder(holder: AlbumViewHolder, position: Int) {

        // Counts the photos flagged as selected in this album, e.g. two of five selected gives 2.
        val selectedCount = malbumList[holder.adapterPosition].albumPhotos.count {
            it.isSelected
        }
        // The badge stays hidden for album id 0 even when it has selections, e.g. id 0 with 3
        // selected shows nothing.
        if(selectedCount <= 0 || malbumList[holder.adapterPosition].id == 0)
            holder.selectedCount.goneIfNot()
        else{
            holder.selectedCount.visibleIfNot()
            holder.selectedCount.text = selectedCount.toString()
        }
        holder.albumTitle.text = malbumList[holder.adapterPosition].name
        holder.photosCount.text = malbumList[holder.adapterPosition].albumPhotos.size.toString()

        // Load the album cover image, posting the request back to the UI thread
        doAsync {
            uiThread {
                // By the time this runs the row may have moved or been detached, so a missing
                // position (such as -1) skips loading instead of indexing out of range.
                val album = malbumList.getOrNull(holder.adapterPosition) ?: return@uiThread
                hk.u(currentFragment).t(album.coverUri)
                    .a(
                        ns().d().W(
                            R.drawable.ic_link_cont_default_img_1_5x
                        )
                    ).v0(holder.albumThumbnail)
            }
        }

        holder.albumFrame.setOnClickListener {
            // Clicks do nothing unless the host fragment is a PhotosFragment.
            if(currentFragment is PhotosFragment){
                (currentFragment as PhotosFragment).updateTitle(malbumList[holder.adapterPosition])
                (currentFragment as PhotosFragment).view!!
                    .findViewById<FastScrollRecyclerView>(ViewIds2.imageGrid).adapter =
                    ImageGridAdapter((currentFragment as PhotosFragment).photoList, malbumList[holder.adapterPosition].id)
                (currentFragment as PhotosFragment).toggleDropdown()

            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AlbumViewHolder {
        ctx = parent.context
        val inflator = LayoutInflater.from(parent.context)
        // Passing false lets the RecyclerView attach the row itself.
        val v = inflator.inflate(R.layout.album_item, parent, false)

        return AlbumViewHolder(v)
    }
}
