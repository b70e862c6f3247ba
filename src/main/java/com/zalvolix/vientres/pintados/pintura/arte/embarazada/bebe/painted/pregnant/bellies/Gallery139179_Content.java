/*
 * Photo screen for this album: gives PhotoContentActivity the album's asset folder, its photo file
 * list and its title.
 */
package com.zalvolix.vientres.pintados.pintura.arte.embarazada.bebe.painted.pregnant.bellies;

public class Gallery139179_Content extends PhotoContentActivity {
    public Gallery139179_Content() {
        super("Gallery139179/gallery_772030_643516_139179", R.array.Gallery139179_photo_files, R.string.Gallery139179_activity_title);
    }
}
