/*
 * Photo screen for this album: gives PhotoContentActivity the album's asset folder, its photo file
 * list and its title.
 */
package com.zalvolix.vientres.pintados.pintura.arte.embarazada.bebe.painted.pregnant.bellies;

public class Gallery139173_Content extends PhotoContentActivity {
    public Gallery139173_Content() {
        super("Gallery139173/gallery_772030_643516_139173", R.array.Gallery139173_photo_files, R.string.Gallery139173_activity_title);
    }
}
