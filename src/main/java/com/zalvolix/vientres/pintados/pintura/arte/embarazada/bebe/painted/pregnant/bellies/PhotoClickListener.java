package com.zalvolix.vientres.pintados.pintura.arte.embarazada.bebe.painted.pregnant.bellies;

/**
 * Receives taps on the photo thumbnails of an index screen.
 */
public interface PhotoClickListener {
    /**
     * The position is the index of the tapped thumbnail in the album grid.
     */
    void onItemClick(int position);
}
