/*
 * Photo screen for this album: gives PhotoContentActivity the album's asset folder, its photo file
 * list and its title.
 */
package com.zalvolix.vientres.pintados.pintura.arte.embarazada.bebe.painted.pregnant.bellies;

public class Gallery139174_Content extends PhotoContentActivity {
    public Gallery139174_Content() {
        super("Gallery139174/gallery_772030_643516_139174", R.array.Gallery139174_photo_files, R.string.Gallery139174_activity_title);
    }
}
