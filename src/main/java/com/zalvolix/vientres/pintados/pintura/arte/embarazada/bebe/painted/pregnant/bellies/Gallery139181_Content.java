/*
 * Photo screen for this album: gives PhotoContentActivity the album's asset folder, its photo file
 * list and its title.
 */
package com.zalvolix.vientres.pintados.pintura.arte.embarazada.bebe.painted.pregnant.bellies;

public class Gallery139181_Content extends PhotoContentActivity {
    public Gallery139181_Content() {
        super("Gallery139181/gallery_772030_643516_139181", R.array.Gallery139181_photo_files, R.string.Gallery139181_activity_title);
    }
}
