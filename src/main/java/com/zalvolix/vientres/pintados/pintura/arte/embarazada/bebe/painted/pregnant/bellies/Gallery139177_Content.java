/*
 * Photo screen for this album: gives PhotoContentActivity the album's asset folder, its photo file
 * list and its title.
 */
package com.zalvolix.vientres.pintados.pintura.arte.embarazada.bebe.painted.pregnant.bellies;

public class Gallery139177_Content extends PhotoContentActivity {
    public Gallery139177_Content() {
        super("Gallery139177/gallery_772030_643516_139177", R.array.Gallery139177_photo_files, R.string.Gallery139177_activity_title);
    }
}
